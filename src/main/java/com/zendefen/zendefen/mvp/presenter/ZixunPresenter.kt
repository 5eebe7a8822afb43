/*
 * Fetches the news category data through a lazily created model, shows a loading state while
 * waiting, and passes either the result or a translated error and code to the attached view.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.ZixunContract
import com.zendefen.zendefen.mvp.model.ZixunModel
import com.zendefen.zendefen.mvp.model.bean.ZixunCatBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

class ZixunPresenter : BasePresenter<ZixunContract.View>(), ZixunContract.Presenter {
    private val zixunModel by lazy { ZixunModel() }
    override fun getZixunCatData() {
        checkViewAttached()
        mRootView?.showLoading()
       var disposable=  zixunModel.getZixunCatData().subscribe({
            // mRootView is read with safe calls, so if the view is gone when the result arrives,
            // nothing is shown.
            mRootView?.run {
                dismissLoading()
                showZixunCat(it)
            }
        },{
            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
        })
        addSubscription(disposable)
    }
}
