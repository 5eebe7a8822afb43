/*
 * Loads a paged event list for the view and appends later pages on demand. requestEventList stores
 * the filter, shows loading, and on success builds the next page path from the returned page
 * number before it hands the list to the view. loadMoreData follows that stored path and moves it
 * forward again. The filter and the path are shared state, so requestEventList must succeed once
 * before loadMoreData does anything.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.EventListContract
import com.zendefen.zendefen.mvp.model.EventListModel
import com.zendefen.zendefen.mvp.model.bean.event.EventListDataBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

class EventListPresenter : BasePresenter<EventListContract.View>(), EventListContract.Presenter {

    private val eventlistModel by lazy { EventListModel() }
    /**
     * Stays null until the first successful request, and while it is null loadMoreData does
     * nothing.
     */
    private var nextPageUrl: String? = null
    /**
     * Holds the filter passed to requestEventList, which is reused when later page paths are
     * built.
     */
    private var jinxingjieshu: String? = null
    private var p: Int = 0
    /**
     * 加载更多数据
     */
    override fun loadMoreData() {

        // let runs only when a next path exists; otherwise disposable stays null and nothing is
        // registered.
        val disposable = nextPageUrl?.let {
            eventlistModel.loadMoreData(it)
                    .subscribe({
                        t: EventListDataBean ->
                        mRootView?.apply {
                            // Moves forward from the page just returned: if t.p is 2, the next
                            // call asks for p=3.
                            nextPageUrl = "event/appeventlist?jinxingjieshu=${jinxingjieshu}&state=klsadflaasdfasd122&p=${t.p+1}"
                            setEventListMore(t.list)
                        }

                    }, { t: Throwable ->
                        mRootView?.apply {
                            showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)

                        }
                    })

        }

        if (disposable != null) {
            addSubscription(disposable)
        }
    }
    /**
     * 请求活动列表数据
     */
    override fun requestEventList(jinxingjieshu: String, page: Int) {
        this.jinxingjieshu=jinxingjieshu
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = eventlistModel.requestEventList(jinxingjieshu, page)
                .subscribe(
                        {
                            t: EventListDataBean ->
                            mRootView?.apply {
                                dismissLoading()
                                nextPageUrl = "event/appeventlist?jinxingjieshu=$jinxingjieshu&state=klsadflaasdfasd122&p=${t.p+1}"
                                setEventList(t.list)
                            }
                        },
                        {
                            t: Throwable ->
                            mRootView?.apply {
                                showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)

                            }
                        }
                )
        addSubscription(disposable)
    }
}
