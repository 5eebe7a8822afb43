/*
 * Serves the singer screen with two separate requests: a singer list that can be paged, and a
 * ranking record for one singer. requestGeshoulistData stores the order and search word, fetches
 * the first page, and records the next page path from current_page. loadMoreData follows that path
 * and keeps moving it forward with the same stored order and search word. requestGeshouDabangData
 * touches no paging state and only forwards its result to the view.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.GeshouContract
import com.zendefen.zendefen.mvp.model.GeshouModel
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouDabangBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

class GeshouPresenter : BasePresenter<GeshouContract.View>(), GeshouContract.Presenter {

    private val model by lazy { GeshouModel() }
    private var nextPageUrl: String? = null
    /**
     * Both start empty and are overwritten by each requestGeshoulistData call, so later pages keep
     * the latest filter.
     */
    private var searchword: String? = ""
    private var order: String? = ""

    /**
     * 加载更多数据
     */
    override fun loadMoreData() {

        // Without an earlier successful list request nextPageUrl is null, and this call does
        // nothing.
        val disposable = nextPageUrl?.let {
            model.loadMoreData(it)
                    .subscribe({
                        t: GeshoulistBean ->
                        mRootView?.apply {
                            // The path is rebuilt from the stored filter each time: with
                            // current_page 1 it ends in page=2, carrying the same order and
                            // searchword as the first request.
                            nextPageUrl = "shiting/geshoulist?state=klsadseflaasdfasd121we223sch&searchword=$searchword&order=$order&page=${t.current_page+1}"
                            setMoreData(t.data)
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
     * 请求歌手打榜数据
     */
    override fun requestGeshouDabangData(geshouId: Int, uid: Long, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.requestGeshouDabangData(geshouId,uid,password)
                .subscribe(
                        {
                            t: GeshouDabangBean ->
                            mRootView?.apply {
                                dismissLoading()
                                // Nothing here updates nextPageUrl, so ranking results never
                                // affect list paging.
                                setGeshouDabangData(t)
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
    /**
     * 请求歌手列表数据
     */
    override fun requestGeshoulistData(order: String, searchword: String) {
        // These are stored before the request, so they change even when the request then fails,
        // and loadMoreData would still use the old path.
        this.searchword=searchword
        this.order=order
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.requestGeshoulistData(order,searchword)
                .subscribe(
                        {
                            t: GeshoulistBean ->
                            mRootView?.apply {
                                dismissLoading()
                                // The parameters used here match the stored fields, since both
                                // were set from the same arguments above.
                                nextPageUrl = "shiting/geshoulist?state=klsadseflaasdfasd121we223sch&searchword=$searchword&order=$order&page=${t.current_page+1}"
                                setGeshoulistData(t)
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
