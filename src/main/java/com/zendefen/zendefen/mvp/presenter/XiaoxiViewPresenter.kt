/*
 * Fetches a single message-view result through XiaoxiViewModel for a given uid, id and password
 * and hands it to the attached view, with no paging or stored state.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.XiaoxiViewContract
import com.zendefen.zendefen.mvp.model.XiaoxiViewModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class XiaoxiViewPresenter : BasePresenter<XiaoxiViewContract.View>(), XiaoxiViewContract.Presenter {

    private val mModel: XiaoxiViewModel by lazy { XiaoxiViewModel() }

    override fun requestXiaoxiViewRes(uid: Long, id: Int,  password: String) {

        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mModel.requestXiaoxiViewRes(uid, id, password).subscribe({ bean ->
            mRootView?.run {
                dismissLoading()
                setXiaoxiViewRes(bean)
            } }, { throwable ->
            mRootView?.run {
                // The loading indicator is also dismissed when the request fails, before the error
                // is shown.
                dismissLoading()
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
