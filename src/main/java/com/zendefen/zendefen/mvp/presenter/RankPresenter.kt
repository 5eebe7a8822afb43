/*
 * Fetches a ranking list from a caller-supplied URL through RankModel. It shows and dismisses
 * loading around the request. On success it passes the response's itemList to the view. On failure
 * it passes a handled error.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.RankContract
import com.zendefen.zendefen.mvp.model.RankModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class RankPresenter : BasePresenter<RankContract.View>(), RankContract.Presenter {

    private val rankModel by lazy {
        RankModel()
    }

    override fun requestRankList(apiUrl: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // apiUrl is forwarded as is; this presenter does not build it.
        val disposable = rankModel.requestRankList(apiUrl)
            .subscribe({
                mRootView?.apply {
                    dismissLoading()
                    // Only itemList reaches the view; other response fields are dropped.
                    setRankList(it.itemList)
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
