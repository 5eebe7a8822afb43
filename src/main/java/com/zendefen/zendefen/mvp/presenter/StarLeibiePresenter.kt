/*
 * Fetches the star category list once and hands it to the view, showing loading while the request
 * runs. Failures go through ExceptionHandle to showError, and the subscription is registered with
 * the base presenter through addSubscription.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.StarLeibieContract
import com.zendefen.zendefen.mvp.model.StarLeibieModel
import com.zendefen.zendefen.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class StarLeibiePresenter : BasePresenter<StarLeibieContract.View>(), StarLeibieContract.Presenter {

    private val starLeibieModel: StarLeibieModel by lazy {
        StarLeibieModel()
    }

    /**
     * 获取明星大类表所有数据
     */
    override fun getStarLeibieData() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = starLeibieModel.getStarLeibieData()
                .subscribe(Consumer {bean->
                    mRootView?.apply {
                        dismissLoading()
                        // The response bean goes to the view unchanged, and no paging state is
                        // kept.
                        showStarLeibie(bean)
                    }
                }, Consumer {e->
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}
