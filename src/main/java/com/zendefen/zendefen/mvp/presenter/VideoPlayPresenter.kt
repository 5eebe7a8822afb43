/*
 * Runs a keyword article search through VideoPlayModel and pages through its results for the
 * attached view. querySearchData stores the keyword and, when the first page is non-empty, builds
 * the relative URL of the following page. loadMoreData fetches that URL and rebuilds it from each
 * response. Until a search has produced results, loadMoreData does nothing.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.VideoPlayContract
import com.zendefen.zendefen.mvp.model.VideoPlayModel
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class VideoPlayPresenter : BasePresenter<VideoPlayContract.View>(), VideoPlayContract.Presenter {


    private val videoPlayModel: VideoPlayModel by lazy { VideoPlayModel() }

    /**
     * Keyword of the latest search, reused when building each following page URL.
     */
    private var words: String? = null

    private var nextPageUrl: String? = null

    override fun querySearchData(query: String) {
        this.words = query
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = videoPlayModel.getSearchResult(query).subscribe(Consumer { bean:XingwenBean ->
            mRootView?.run {
                dismissLoading()
                // Both the total count and the returned list must be non-empty; otherwise the
                // empty view is shown and no next page URL is built.
                if (bean.total > 0 && bean.data.size > 0) {

                    // Example: query "abc" with current_page 1 gives
                    // "index/articlelist/?keyword=abc&page=2".
                    nextPageUrl = "index/articlelist/?keyword=" + query + "&page=" + (bean.current_page + 1)
                    setSearchResult(bean)
                } else {
                    setEmptyView()
                }
            }
        }, Consumer { throwable:Throwable ->
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun loadMoreData() {
        checkViewAttached()
        // Null until a search returns results, so calling this earlier sends no request.
        nextPageUrl?.let { url ->
            val disposable = videoPlayModel.loadMoreData(url).subscribe(Consumer { bean:XingwenBean ->
                mRootView?.run {

                    nextPageUrl = "index/articlelist/?keyword=" + words + "&page=" + (bean.current_page + 1)
                    setSearchResult(bean)
                }
            }, Consumer { throwable:Throwable ->
                mRootView?.run {
                    showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                }
            })
            addSubscription(disposable)
        }
    }

}
