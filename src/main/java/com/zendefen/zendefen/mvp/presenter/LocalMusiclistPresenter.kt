/*
 * Fetches banner data through LocalMusiclistModel and hands it to the attached view.
 * requestBannerData shows a loading state and subscribes to the model's result. On success or
 * failure it dismisses loading, then passes either the data or a handled error message and code to
 * the view.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.LocalMusiclistContract
import com.zendefen.zendefen.mvp.model.LocalMusiclistModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class LocalMusiclistPresenter : BasePresenter<LocalMusiclistContract.View>(), LocalMusiclistContract.Presenter {

    private var nextPageUrl: String? = null

    /**
     * Created on first access, so no model exists until the first request.
     */
    private val localMusiclistModel by lazy {
        LocalMusiclistModel()
    }

    override fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // The three arguments reach the model unchanged, and the disposable is handed to
        // addSubscription below.
        val disposable = localMusiclistModel.requestBannerData(category,qukuaibianhao,dan)
            .subscribe({
                mRootView?.apply {
                    dismissLoading()
                    setBannerData(it)
                }
            },{
                mRootView?.apply {
                    dismissLoading()
                    // Arguments are evaluated left to right, so errorCode is read only after
                    // handleException has run on this throwable.
                    showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }


}
