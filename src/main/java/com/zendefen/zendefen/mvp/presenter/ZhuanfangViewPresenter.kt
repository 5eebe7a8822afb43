/*
 * Loads one article's content by its Long id. It shows loading, requests the data from
 * ZhuanfangViewModel, and on success dismisses loading and gives the result to setViewcontent; a
 * failure goes through ExceptionHandle to showError, and the disposable is registered with
 * addSubscription.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.ZhuanfangViewContract
import com.zendefen.zendefen.mvp.model.ZhuanfangViewModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class ZhuanfangViewPresenter : BasePresenter<ZhuanfangViewContract.View>(), ZhuanfangViewContract.Presenter {

    private val zhuanfangViewModel by lazy { ZhuanfangViewModel() }


    override fun loadViewcontent(id: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = zhuanfangViewModel.requestZhuanfangViewData(id)
                .subscribe({
                    // mRootView?.run skips the update when no view is attached by the time the
                    // reply arrives.
                    mRootView?.run {
                        //请求成功
                        dismissLoading()
                        //更新数据
                        setViewcontent(it)
                    }
                },{
                    mRootView?.run {
                        //请求失败
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


}
