/*
 * Loads a star list filtered by category id and keyword: requestStarlist fetches the first page
 * and loadMoreData fetches the later ones. The first request stores the id and keyword, and both
 * handlers derive the next page URL from the returned page number. So loadMoreData does nothing
 * until a first page has arrived, and each page's list goes to setStarlist.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.StarlistContract
import com.zendefen.zendefen.mvp.model.StarlistModel
import com.zendefen.zendefen.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class StarlistPresenter : BasePresenter<StarlistContract.View>(), StarlistContract.Presenter {
    /**
     * Null until requestStarlist succeeds; loadMoreData skips the request while it is null.
     */
    private var nextPageUrl: String? = null
    /**
     * Page number for the next request, kept one past the last returned p.
     */
    private var page: Int = 0
    private val starlistModel: StarlistModel by lazy {
        StarlistModel()
    }
    /**
     * Category id stored by requestStarlist for later page URLs.
     */
    private var mid: String = ""
    private var keyword: String = ""

    /**
     * 获取明星列表第二页开始的数据
     */
    override fun loadMoreData() {
        val disposable = nextPageUrl?.let {
            starlistModel.loadMoreData(it)
                    .subscribe(Consumer { bean ->
                        mRootView?.apply {
                            // E.g. bean.p 2 sets page 3, so the next URL asks for page=3 with the
                            // stored mid and keyword.
                            page = bean.p + 1
                            nextPageUrl = "index/mingxinglist?leibie_id=$mid&page=$page&keyword=$keyword"
                            setStarlist(bean.list)
                        }
                    }, Consumer { e ->
                        mRootView?.apply {
                            showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                        }
                    })
        }
        disposable?.let {
            addSubscription(it)
        }
    }

    /**
     * 获取明星列表第一页的数据
     */
    override fun requestStarlist(leibieId: String, keyword: String) {
        this.mid = leibieId
        this.keyword = keyword
        checkViewAttached()
        mRootView?.apply {
            showLoading()
        }
        val disposable = starlistModel.requestStarlist(leibieId, keyword)
                .subscribe(Consumer { bean ->
                    mRootView?.apply {
                        // Only the first page dismisses loading; loadMoreData never shows it.
                        dismissLoading()
                        page = bean.p + 1
                        nextPageUrl = "index/mingxinglist?leibie_id=$leibieId&page=$page&keyword=$keyword"
                        setStarlist(bean.list)
                    }
                }, Consumer { e ->
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

}
