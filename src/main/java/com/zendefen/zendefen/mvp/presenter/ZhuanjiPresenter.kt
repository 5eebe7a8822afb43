/*
 * Loads a paged list for its view. requestZhuanjilistData fetches the first page, passing an empty
 * string and 0 as arguments, and on success builds nextPageUrl from the response's current_page.
 * loadMoreData then requests that URL, appends the page's data through setMoreData and advances
 * nextPageUrl again, so it makes no request before a first page has arrived.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.ZhuanjiContract
import com.zendefen.zendefen.mvp.model.ZhuanjiModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class ZhuanjiPresenter : BasePresenter<ZhuanjiContract.View>(), ZhuanjiContract.Presenter {

    private val model by lazy { ZhuanjiModel() }

    /**
     * Null until the first page arrives; loadMoreData skips the request while it is null.
     */
    private var nextPageUrl:String?=null


    override fun requestZhuanjilistData() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.requestZhuanjilistData("",0)
                .subscribe({
                    // Only the page number in the next URL changes: a reply with current_page 3
                    // gives a next URL ending in page=4.
                    mRootView?.run {
                        //请求成功
                        dismissLoading()
                        //更新数据
                        nextPageUrl = "shiting/zhuanjilist?state=klsadseflaasdfasd121we223sch&page=" + (it.current_page+1)
                        setZhuanjilistData(it)
                    }
                },{
                    mRootView?.run {
                        //请求失败
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun loadMoreData() {
        val disposable = nextPageUrl?.let {
            model.loadMoreData(it).subscribe({
                mRootView?.run {
                    //请求成功
                    nextPageUrl = "shiting/zhuanjilist?state=klsadseflaasdfasd121we223sch&page=" + (it.current_page+1)
                    //更新数据
                    setMoreData(it.data)
                }
            },{
                mRootView?.apply {
                    //请求失败
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            })
        }
        // Registers a subscription only when a request was actually made.
        if (disposable!=null){
            addSubscription(disposable)
        }
    }

}
