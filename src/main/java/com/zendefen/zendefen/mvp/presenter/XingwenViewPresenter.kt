/*
 * Drives a view that shows one article, a banner and a paged keyword search, turning each request
 * into a model call whose result or error is pushed back to the view. querySearchData stores the
 * query and, after a non-empty first page, builds nextPageUrl from it. loadMoreData then fetches
 * that URL and moves it one page on, so it does nothing until a search has succeeded. Every
 * callback reaches the view through mRootView?, so a reply that finds no view attached changes
 * nothing.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.XingwenViewContract
import com.zendefen.zendefen.mvp.model.XingwenViewModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class XingwenViewPresenter : BasePresenter<XingwenViewContract.View>(), XingwenViewContract.Presenter {

    private val xingwenViewModel by lazy { XingwenViewModel() }

    /**
     * Relative URL of the next search page; it stays null until a search returns results, and
     * while it is null loadMoreData makes no request.
     */
    private var nextPageUrl:String?=null

    /**
     * Keyword of the latest querySearchData call, reused by loadMoreData when it builds the
     * following page's URL.
     */
    private var words:String? = null


    override fun loadMoreData() {
        checkViewAttached()
        nextPageUrl?.let {
            val disposable = xingwenViewModel.loadMoreData(it)
                    .subscribe({
                        // The next page number comes from the response, not from a counter: a
                        // reply with current_page 2 makes the next URL end in page=3.
                        mRootView?.run {
                            //请求成功
                            nextPageUrl = "index/articlelist/?keyword="+words+"&page=" + (it.current_page+1)
                            //更新数据
                            setSearchResult(it)
                        }
                    }, {
                    mRootView?.apply {
                        //请求失败
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                    })
            addSubscription(disposable)
        }
    }

    override fun loadViewcontent(id: Long) {
        checkViewAttached()
        mRootView?.apply {
            showLoading()
        }
        val disposable = xingwenViewModel.requestXingwenViewData(id)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        setViewcontent(it)
                    }
                },{mRootView?.apply {
                    //请求失败
                    showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                }})
        addSubscription(disposable)
    }

    override fun querySearchData(query:String) {
        this.words = query
        checkViewAttached()
        mRootView?.apply {
            showLoading()
        }
        val disposable = xingwenViewModel.getSearchResult(query)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        // A result counts as non-empty only when both the reported total and the
                        // returned list are above zero; otherwise the view gets its empty state
                        // and this query sets no nextPageUrl.
                        if (it.total>0&&it.data.size>0){
                            nextPageUrl = "index/articlelist/?keyword="+query+"&page="+(it.current_page+1)
                            setSearchResult(it)
                        }else{
                            setEmptyView()
                        }
                    }
                },{
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = xingwenViewModel.requestBannerData(category, qukuaibianhao, dan)
                .subscribe({
                    mRootView?.run {
                        //请求成功
                        dismissLoading()
                        //更新数据
                        setBannerData(it)
                    }
                }, {
                    mRootView?.run {
                        //请求失败
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


}
