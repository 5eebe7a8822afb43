/*
 * Requests banner data from MainModel and forwards it to the attached view. Loading is shown
 * before subscribing and dismissed in both the success and error callbacks. Errors reach the view
 * as a handled message plus code.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.MainContract
import com.zendefen.zendefen.mvp.model.MainModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {

    private val mainModel by lazy {
        MainModel()
    }

    override fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // category, qukuaibianhao and dan are passed straight through to the model.
        val disposable = mainModel.requestBannerData(category,qukuaibianhao,dan)
            .subscribe({
                mRootView?.apply {
                    dismissLoading()
                    setBannerData(it)
                }
            },{
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }


}
