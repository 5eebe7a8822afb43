/*
 * Loads the stars of one subcategory page by page, then fires one extra request per star for its
 * Weibo card list and wraps each star with its cards in a FollowBean. Both page loaders build the
 * next page URL from the response, so loadMoreData only works after getStarLeibieDetailList has
 * set it. Every finished per-star request appends to followlist and pushes the whole list to the
 * view again.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.StarLeibieDetailContract
import com.zendefen.zendefen.mvp.model.StarLeibieDetailModel
import com.zendefen.zendefen.mvp.model.bean.FollowBean
import com.zendefen.zendefen.mvp.model.bean.StarBean
import com.zendefen.zendefen.mvp.model.bean.WeibouclistBean
import com.zendefen.zendefen.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer
import java.util.ArrayList

class StarLeibieDetailPresenter : BasePresenter<StarLeibieDetailContract.View>(), StarLeibieDetailContract.Presenter {

    /**
     * Kept so loadMoreData can rebuild the page URL; it is set before the first request, so it is
     * non-null whenever nextPageUrl is.
     */
    private var leibie_id: Long? = null
    /**
     * Null until the first page arrives, which makes loadMoreData a no-op before then.
     */
    private var nextPageUrl: String? = null
    private val starLeibieDetailModel: StarLeibieDetailModel by lazy {
        StarLeibieDetailModel()
    }
    /**
     * Shared by all per-star requests; entries are only appended, so repeated calls keep adding to
     * the same list.
     */
    var followlist: ArrayList<FollowBean> = ArrayList<FollowBean>()
    /**
     * 获取明星子类表所有数据
     */
    override fun getStarLeibieDetailList(leibieId: Long) {
        this.leibie_id = leibieId
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = starLeibieDetailModel
                .loadMoreData("index/getleibiemingxinglist?leibie_id=$leibieId")
                .subscribe(Consumer { bean ->
                    mRootView?.apply {
                        dismissLoading()
                        // The next page follows the returned page number, e.g. current_page 1
                        // gives page=2.
                        nextPageUrl = "index/getleibiemingxinglist?leibie_id=$leibieId&page=${bean.current_page+1}"
                        if (bean.total > 0 && bean.data.size > 0) {
                            for (star in bean.data) {
                                // Each star starts its own asynchronous request, and its result
                                // lands in followlist later.
                                requestWeiboUClist(star)
                            }
                        }
                        // This runs before the per-star requests finish, so the view first gets
                        // only the entries already gathered; each later response pushes the list
                        // again.
                        setStarLeibieDetailList(followlist)
                    }
                }, Consumer { e ->
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * 获取明星子类表更多数据
     */
    override fun loadMoreData() {
        val disposable = nextPageUrl?.let {
            starLeibieDetailModel.loadMoreData(it)
                    .subscribe(Consumer { bean ->
                        mRootView?.apply {
                            nextPageUrl = "index/getleibiemingxinglist?leibie_id=$leibie_id&page=${bean.current_page+1}"
                            // There is no empty check here; an empty page just starts no requests.
                            for (star in bean.data) {
                                requestWeiboUClist(star)
                            }
                            setStarLeibieDetailList(followlist)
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

    /***
     * 获取明星详细信息
     */
    fun requestWeiboUClist(star: StarBean) {
        checkViewAttached()
        mRootView?.apply {
            checkViewAttached()
            // Each star request shows loading and its own response dismisses it, so overlapping
            // requests toggle the same indicator.
            showLoading()
        }
        val disposable = starLeibieDetailModel
                .requestWeiboUClist(star.weibouid,star.weibo_containerid)
                .subscribe(Consumer { bean ->
                    mRootView?.apply {
                        dismissLoading()
                        // When ok is not 1, nothing is added and the view is not refreshed,
                        // although loading was already dismissed.
                        if(bean.ok==1){
                            println("followlist:")
                            var list = ArrayList<WeibouclistBean.Data.Cards>()
                            for(cards in bean.data.cards){
                                // Cards without an mblog are dropped; a star with none still gets
                                // an entry with an empty list.
                                if(cards.mblog!=null){
                                    println("id:"+cards.mblog?.pics)
                                    list.add(cards)
                                }
                            }
                            // The order in followlist follows the order in which responses arrive,
                            // not the star order of the page.
                            followlist.add(FollowBean(star,list!!))
                            setStarLeibieDetailList(followlist)
                        }
                    }
                }, Consumer { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}
