/*
 * Loads a paged playlist list for the view and appends later pages. requestGedanlistData fetches
 * the first page, shows and hides loading, and records the path of the following page from
 * current_page. loadMoreData reads that path, passes the new items to the view, and moves the path
 * forward again. Until the first request succeeds the path is null and loadMoreData does nothing.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.GedanContract
import com.zendefen.zendefen.mvp.model.GedanModel
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

class GedanPresenter : BasePresenter<GedanContract.View>(), GedanContract.Presenter {

    private val model by lazy { GedanModel() }
    /**
     * Set only on success, from the page number the server reports, not from a local counter.
     */
    private var nextPageUrl: String? = null
    /**
     * 加载更多数据
     */
    override fun loadMoreData() {

        val disposable = nextPageUrl?.let {
            model.loadMoreData(it)
                    .subscribe({
                        t: GedanlistBean ->
                        mRootView?.apply {
                            // With current_page 4 the next call asks for page 5.
                            nextPageUrl = "shiting/Gedanlist?state=klsadseflaasdfasd121we223sch&page=${t.current_page+1}"
                            setMoreData(t.data)
                        }

                    }, { t: Throwable ->
                        mRootView?.apply {
                            // Unlike the first-page request, this error path does not call
                            // dismissLoading, since loadMoreData never shows loading.
                            showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)

                        }
                    })

        }

        if (disposable != null) {
            addSubscription(disposable)
        }
    }
    /**
     * 请求歌单列表数据
     */
    override fun requestGedanlistData() {
        checkViewAttached()
        mRootView?.showLoading()
        // The first page is requested with fixed arguments, and later paging goes only through
        // nextPageUrl.
        val disposable = model.requestGedanlistData("",0,0)
                .subscribe(
                        {
                            t: GedanlistBean ->
                            mRootView?.apply {
                                dismissLoading()
                                nextPageUrl = "shiting/Gedanlist?state=klsadseflaasdfasd121we223sch&page=${t.current_page+1}"
                                // The whole bean goes to the view here, while later pages pass
                                // only t.data.
                                setGedanlistData(t)
                            }
                        },
                        {
                            t: Throwable ->
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)

                            }
                        }
                )
        addSubscription(disposable)
    }
}
