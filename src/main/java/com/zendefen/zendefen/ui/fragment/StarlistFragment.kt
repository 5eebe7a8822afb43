/*
 * Shows a paged list of StarBean items in a RecyclerView and lets the user follow or unfollow them
 * in the application-wide starList. The presenter is attached when the fragment is constructed and
 * is asked for data by requestStarlist on the first lazy load and on pull-to-refresh, and by
 * loadMoreData when scrolling settles on the last row. Results come back through setStarlist or
 * showError. The loadingMore flag decides whether new rows are appended or replace the list, and
 * both callbacks clear it. Follow changes tell the host activity, picked by the preactivity
 * argument, to update its bottom view.
 */
package com.zendefen.zendefen.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.StarlistContract
import com.zendefen.zendefen.mvp.model.bean.StarBean
import com.zendefen.zendefen.mvp.presenter.StarlistPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.activity.StarActivity
import com.zendefen.zendefen.ui.activity.StarSearchActivity
import com.zendefen.zendefen.ui.adapter.StarlistAdapter

class StarlistFragment : BaseFragment(), StarlistContract.View {


    private val mPresenter: StarlistPresenter by lazy { StarlistPresenter() }
    /**
     * Starts false so the first load shows the full loading view; setStarlist sets it true, after
     * which showLoading no longer shows that view.
     */
    private var isRefresh: Boolean = false
    private var mMaterialHeader: MaterialHeader? = null//刷新的头
    private val mTitle:String? get() = arguments?.getString("title")
    private val mId:String get() = arguments?.getString("mid") ?: ""
    private val mkeyword:String get() = arguments?.getString("keyword") ?: ""
    val preactivity get() = arguments?.getString("preactivity") ?: "star"
    lateinit var appData: MyApplication
    private var uid: Long = 0

    /**
     * Maps a followed item's id to its adapter position; entries are added on follow and removed
     * on unfollow.
     */
    var mapMutable : HashMap<Int,Int> = HashMap<Int,Int>()
    /**
     * Set when a next-page request is sent and cleared by setStarlist or showError, so only one
     * loadMoreData call is in flight at a time.
     */
    private var loadingMore = false

    private var itemList = ArrayList<StarBean>()

    /**
     * Lazy because it needs the activity, which is only attached by the time initView first reads
     * this.
     */
    private val mStarlistAdapter: StarlistAdapter by lazy {
        StarlistAdapter(activity!!, itemList, R.layout.item_starlist)
    }

    companion object {
        /**
         * The four values are stored under the keys that the mTitle, mId, mkeyword and preactivity
         * getters read back.
         */
        fun getInstance(title: String, mid: String, keyword: String, mpreactivity: String): StarlistFragment {
            val fragment: StarlistFragment = StarlistFragment()
            //参数放进 arguments，页面被系统重建时还在
            fragment.arguments = Bundle().apply {
                putString("title", title); putString("mid", mid); putString("keyword", keyword); putString("preactivity", mpreactivity)
            }
            return fragment
        }
    }

    init{
        mPresenter.attachView(this)
    }

    override fun dismissLoading() {
        view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_starlist
    }

    override fun initView() {

        appData = activity!!.application as MyApplication
        uid = appData.userInfo?.uid ?: 0

        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableHeaderTranslationContent(true)

        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                mPresenter.requestStarlist(
                    mId,
                    mkeyword
                )
            }
        })
        mMaterialHeader = view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)

        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mStarlistAdapter


        mStarlistAdapter.setOnItemClickListener(object : StarlistAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: StarBean, position: Int) {
                println("点击了"+item.screen_name)
                val tvFollow = view.findViewById<TextView>(R.id.tv_follow)
                // The label text doubles as the follow state of the row.
                if(tvFollow.text == "+ 关注"){
                    if(!appData.starList.contains(item)){
                        // New follows are accepted only while the shared list holds fewer than 10
                        // entries.
                        if(appData.starList.size < 10){
                            view.findViewById<TextView>(R.id.tv_follow).text = "已关注"
                            appData.starList.add(item)
                            // Only the star and starsearch hosts are notified; any other
                            // preactivity value skips the update, and a host of a different class
                            // would fail the cast.
                            mapMutable[item.id] = position
                            if(preactivity == "star"){
                                (activity as StarActivity).updatebottomview()
                            }else if(preactivity == "starsearch"){
                                (activity as StarSearchActivity).updatebottomview()
                            }
                        }else{
                            showFragmentToast("最多只能关注九个明星哦！")
                        }
                    }else{
                        // The item is already followed, so only the label and position map are
                        // brought in line, without notifying the activity.
                        mapMutable[item.id] = position
                        view.findViewById<TextView>(R.id.tv_follow).text = "已关注"
                    }
                }else{
                    // Unfollowing is refused when it would empty the shared list, so this path
                    // always leaves at least one followed item.
                    if(appData.starList.contains(item) && appData.starList.size > 1){
                        view.findViewById<TextView>(R.id.tv_follow).text = "+ 关注"
                        appData.starList.remove(item)
                        mapMutable.remove(item.id)
                        if(preactivity == "star"){
                            (activity as StarActivity).updatebottomview()
                        }else if(preactivity == "starsearch"){
                            (activity as StarSearchActivity).updatebottomview()
                        }
                    }else{
                        showFragmentToast("至少关注一个明星哦")
                    }
                }

            }

            override fun onItemLongClick(view: View, item: StarBean, position: Int) {

            }
        })

        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Runs on every scroll state change. With 20 rows and row 19 visible, 19 == 20 - 1
            // triggers a load. With an empty list, -1 from findLastVisibleItemPosition equals 0 -
            // 1 and also triggers one.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Load the next page once the last item becomes visible
                val totalCount = view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager!!.itemCount
                val lastPosition = (view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastPosition == totalCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }

            }

        })

        // showLoading shows the loading state through this reference.
        mLayoutStatusView = view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
    }

    override fun lazyLoad() {
        mPresenter.requestStarlist(
            mId,
            mkeyword
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so presenter results no longer reach this fragment.
        mPresenter.detachView()
    }

    override fun onStart() {
        super.onStart()
        appData = activity!!.application as MyApplication
        // When not logged in, only a toast is shown. Otherwise userInfo is taken as non-null and
        // its uid replaces the one read in initView.
        if(appData.loginType == ""){
            showFragmentToast("您还没有登录哦！")
        }else{
            uid = appData.userInfo!!.uid
        }
    }
    override fun setStarlist(itemList: ArrayList<StarBean>){
        //加载更多时追加，第一页（下拉刷新）换掉原来的
        if (loadingMore) mStarlistAdapter.appendData(itemList) else mStarlistAdapter.setDataList(itemList)
        loadingMore = false
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        // From here on, later loads skip the full-screen loading view (see showLoading).
        isRefresh = true
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        // Clearing the flag after a failure lets the next scroll to the bottom retry the page.
        loadingMore = false
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        // Network failures get the no-network view, while every other error code gets the generic
        // error view.
        if(errorCode == ErrorStatus.NETWORK_ERROR){
            view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showNoNetwork()
        }else{
            view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
        }
    }

    override fun showLoading() {
        if(!isRefresh){
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }

}
