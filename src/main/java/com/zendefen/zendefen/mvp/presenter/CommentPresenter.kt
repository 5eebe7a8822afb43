/*
 * Loads a paged comment list for a search word, template id and type through CommentModel, and
 * passes each page to the attached view. requestCommentlistData stores the query, fetches the
 * first page and, on success, builds the relative URL of the next page from the returned
 * current_page. loadMoreData fetches that URL and rebuilds it from the page it gets back, so it
 * only has an effect after a successful first load. Failures go to showError with the text and
 * code from ExceptionHandle.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.CommentContract
import com.zendefen.zendefen.mvp.model.CommentModel
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentlistBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

class CommentPresenter : BasePresenter<CommentContract.View>(), CommentContract.Presenter {

    private val model: CommentModel by lazy { CommentModel() }

    private var searchword = ""
    private var tmp_id = 0
    private var type = 0

    /**
     * Null until a first page succeeds; built as current_page+1, so a reply with current_page 1
     * makes the next request ask for page=2.
     */
    private var nextPageUrl: String? = null

    override fun requestCommentlistData(searchword: String, tmpId: Int, type: Int) {
        // The query is kept in fields so loadMoreData, which takes no arguments, can rebuild the
        // next-page URL with the same values.
        this.searchword = searchword
        this.tmp_id = tmpId
        this.type = type
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = model.requestCommentlistData(searchword,tmpId,type)
                .subscribe({ t ->
                    mRootView?.run {
                        dismissLoading()
                        // This is assigned inside the view's run block, so if the view is detached
                        // when the reply arrives, the URL is not advanced.
                        nextPageUrl="shiting/commentlist?state=klsadseflaasdfasd121we223sch&searchword=$searchword&tmp_id=$tmpId" +
                                "&type=$type" +
                                "&page=${t.current_page+1}"
                        setCommentlistData(t)
                    }
                }, { t ->
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun loadMoreData() {
        // Does nothing while nextPageUrl is null, that is, before any first page has loaded.
        nextPageUrl?.run {
            val disposable = model.loadMoreData(this)
                    .subscribe(
                            { t ->
                                mRootView?.run {
                                   // Rebuilt from the stored query fields and the new
                                   // current_page, so each successful page moves the cursor
                                   // forward by one.
                                   nextPageUrl="shiting/commentlist?state=klsadseflaasdfasd121we223sch&searchword=$searchword&tmp_id=$tmp_id" +
                                            "&type=$type" +
                                            "&page=${t.current_page+1}"
                                    setMoreData(t.data)
                                }
                            },{t->
                        mRootView?.run {
                            showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                        }
                    })
            addSubscription(disposable)
        }
    }
}
