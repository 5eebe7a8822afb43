/*
 * Fetches a category's article list page by page. requestZhuanfangData loads the first page for a
 * catid and remembers that catid, and loadMoreData follows nextPageUrl, appending each later page
 * through setMoreData. Both success paths rebuild nextPageUrl from the stored catid and the
 * response's current_page. loadMoreData therefore has to follow a successful first request, or it
 * does nothing.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.ZhuanfangContract
import com.zendefen.zendefen.mvp.model.ZhuanfangModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class ZhuanfangPresenter : BasePresenter<ZhuanfangContract.View>(), ZhuanfangContract.Presenter {

    private val zhuanfangModel by lazy { ZhuanfangModel() }

    private var nextPageUrl:String?=null

    /**
     * Category of the last first-page request; loadMoreData reads it when building the next page's
     * URL.
     */
    private var catid:Int = 0

    override fun requestZhuanfangData(catid: Int) {
        this.catid = catid
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = zhuanfangModel.requestZhuanfangData(catid)
                .subscribe({
                    // For catid 5 and a reply with current_page 1, the next URL ends in
                    // catid=5&page=2.
                    mRootView?.run {
                        //请求成功
                        dismissLoading()
                        //更新数据
                        nextPageUrl = "index/zhuixingzuarticlelist/state/seifn23kxliSEw3ksjlsdfS235?catid="+catid+"&page=" + (it.current_page+1)
                        setZhuanfangData(it)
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
        // With no nextPageUrl yet, the let block is skipped, disposable stays null and no request
        // is made.
        val disposable = nextPageUrl?.let {
            zhuanfangModel.loadMoreData(it).subscribe({
                mRootView?.run {
                    //请求成功
                    nextPageUrl = "index/zhuixingzuarticlelist/state/seifn23kxliSEw3ksjlsdfS235?catid="+catid+"&page=" + (it.current_page+1)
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
        if (disposable!=null){
            addSubscription(disposable)
        }
    }


}
