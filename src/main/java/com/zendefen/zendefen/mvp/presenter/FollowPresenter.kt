/*
 * Builds the view's list of followed stars, with each star paired with its post cards.
 * requestStarGuanzhuList fetches the followed stars and drops entries for stars no longer in the
 * response. It then starts one requestWeiboUClist call per star. Each of those calls replaces that
 * star's entry in followlist and pushes the whole list to the view again. The shared followlist
 * fills in as the per-star responses arrive, in whatever order they return.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.FollowContract
import com.zendefen.zendefen.mvp.model.FollowModel
import com.zendefen.zendefen.mvp.model.bean.FollowBean
import com.zendefen.zendefen.mvp.model.bean.StarBean
import com.zendefen.zendefen.mvp.model.bean.StarGuanzhuListBean
import com.zendefen.zendefen.mvp.model.bean.WeibouclistBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

import java.util.ArrayList

class FollowPresenter : BasePresenter<FollowContract.View>(), FollowContract.Presenter {

    private val followModel by lazy { FollowModel() }
    private var nextPageUrl: String? = null
    /**
     * Shared by both requests and kept between refreshes, with at most one entry per star id.
     */
    var followlist=ArrayList<FollowBean>()
    /**
     * 获取明星关注list
     */
    override fun requestStarGuanzhuList(uid: Long, password: String) {
        checkViewAttached()
        mRootView?.apply {
            checkViewAttached()
            mRootView?.showLoading()
        }
        val disposable = followModel.requestStarGuanzhuList(uid,password)
                .subscribe(
                        {
                            t: StarGuanzhuListBean ->
                            mRootView?.apply {
                                dismissLoading()
                                // Keeps only entries whose star id still appears in the response,
                                // so an empty response clears the list.
                                followlist.removeAll { f -> t.list.none { it.id == f.star.id } } // 已取消关注的明星移出列表
                                for(star in t.list){
                                    // Each call runs on its own, and its result reaches the view
                                    // only when its response arrives.
                                    requestWeiboUClist(star)
                                }
                                // This runs before the per-star requests finish, so the view first
                                // sees the earlier entries for stars that are still followed.
                                setStarGuanzhuList(followlist)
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
     * 获取明星的微博列表，加入关注列表
     */
    fun requestWeiboUClist(star: StarBean) {
        checkViewAttached()
        mRootView?.apply {
            checkViewAttached()
            mRootView?.showLoading()
        }
        val disposable = followModel.requestWeiboUClist(star.weibouid,star.weibo_containerid)
                .subscribe(
                        {
                            t: WeibouclistBean ->
                            mRootView?.apply {
                                dismissLoading()
                                // Only a response with ok equal to 1 changes the list. Any other
                                // value leaves followlist and the view's data untouched, though
                                // loading is still dismissed.
                                if(t.ok==1) {
                                    println("followlist:")
                                    val list = ArrayList<WeibouclistBean.Data.Cards>()
                                    for (i in t.data.cards) {
                                        // Cards without an mblog are skipped, so a star can end up
                                        // paired with an empty card list.
                                        if (i.mblog != null) {
                                            println("id:"+i.mblog.pics)
                                            list.add(i)
                                        }
                                    }
                                    followlist.removeAll { it.star.id == star.id } // 关注列表每次刷新都重取，同一明星只留最新一份
                                    // Appending after the removal puts a refreshed star at the end
                                    // of the list, so the order follows response arrival, not the
                                    // star list.
                                    followlist.add(FollowBean(star, list))
                                    setStarGuanzhuList(followlist)
                                }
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
