/*
 * Sends login requests through LoginModel and reports the result to the attached view.
 * Mobile-and-password login and code-based login follow the same path. Each shows loading and
 * subscribes to the model. It then dismisses loading and calls either showLoginRes with the result
 * or showError with an ExceptionHandle message and code.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.LoginContract
import com.zendefen.zendefen.mvp.model.LoginModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    private val loginModel by lazy {
        LoginModel()
    }

    override fun getLoginRes(mobile: String, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Mobile and password go to the model as given; nothing here checks them, so empty strings
        // are sent too.
        val disposable = loginModel.getLoginRes(mobile,password)
            .subscribe({
                mRootView?.apply {
                    dismissLoading()
                    showLoginRes(it)
                }
            },{
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }

    //微信登录：拿微信给的 code 到后台换用户
    override fun getWxLoginRes(code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Success and error handling match getLoginRes, so the view gets the same showLoginRes
        // call whichever login route produced it.
        addSubscription(loginModel.getWxLoginRes(code).subscribe({
            mRootView?.apply { dismissLoading(); showLoginRes(it) }
        }, {
            mRootView?.apply { dismissLoading(); showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode) }
        }))
    }

}
