/*
 * Loads a paged message list through XiaoxiDataModel. requestXiaoxiData stores uid and password
 * for later calls. Both methods set the next page from the page number the response reports, not
 * from the argument passed in. loadMoreData relies on these stored values, so it should follow a
 * first request.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.XiaoxiDataContract
import com.zendefen.zendefen.mvp.model.XiaoxiDataModel
import com.zendefen.zendefen.mvp.model.bean.xiaoxi.XiaoxiData
import com.zendefen.zendefen.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class XiaoxiDataPresenter : BasePresenter<XiaoxiDataContract.View>(), XiaoxiDataContract.Presenter {

    private val xiaoxiDataModel: XiaoxiDataModel by lazy { XiaoxiDataModel() }

    //页码
    private var page: Int = 0

    private var uid : Long= 0L

    private var password:String = "PASSWORD_PLACEHOLDER"

    override fun requestXiaoxiData(uid: Long, password: String, page: Int) {

        this.uid = uid
        this.password = password

        checkViewAttached()
        mRootView?.showLoading()
        val disposable = xiaoxiDataModel.requestXiaoxiList(uid, password, page).subscribe(Consumer { it:XiaoxiData  ->
            mRootView?.run {
                dismissLoading()
                // Example: a response with p equal to 3 makes the next loadMoreData call request
                // page 4.
                this@XiaoxiDataPresenter.page = it.p+1
                setXiaoxiList(it.list)
            }

        }, Consumer { throwable:Throwable ->
            mRootView?.run {
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun loadMoreData() {
        val disposable = xiaoxiDataModel.loadMoreData(uid,password,page).subscribe(Consumer { it:XiaoxiData  ->
            mRootView?.run {
                // This follows the same rule as the first request. If the request fails the page
                // stays unchanged, so the same page is requested again.
                page = it.p+1
                setXiaoxiListMore(it.list)
            }
        }, Consumer { throwable:Throwable ->
            mRootView?.run {
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })

        if (disposable != null) {
            addSubscription(disposable)
        }
    }

}
