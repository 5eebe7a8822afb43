/*
 * Shows one category's article list in a pull-to-refresh RecyclerView, with banners passed to the
 * same adapter. initView attaches the presenter and asks for banners, setBannerData stores them
 * and then requests the list for category_id, and setZixunlistData hands both to the adapter and
 * ends the refresh. A pull-to-refresh asks for the list again but not for banners, so the stored
 * banners are reused. When scrolling stops at the bottom, loadMoreData is called and its results
 * are appended in setMoreData. The loadingMore flag blocks repeat requests until data or an error
 * arrives.
 */
package com.zendefen.zendefen.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.base.BaseViewPageFragment
import com.zendefen.zendefen.mvp.contract.ZixunlistContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.presenter.ZixunlistPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.ui.adapter.TuijianzixunlistAdapter

import java.util.ArrayList

/**
 * Acts as the View for ZixunlistPresenter, which reports results through the overridden contract
 * callbacks below.
 */
class TuijianzixunlistFragment : BaseViewPageFragment(), ZixunlistContract.View {
    private var bannerlist: ArrayList<BannerBean>?=null
    lateinit var appData: MyApplication
    private var uid: Long = 0

    /**
     * Returns true only when the list cannot scroll further up, meaning it is already at the top.
     */
    override fun checkCanDoRefresh(): Boolean {
        return !view!!.findViewById<RecyclerView>(R.id.mRecyclerView)!!.canScrollVertically(-1)
    }


    private var category_id: Int = 0

    /**
     * A banner whose urltype is "zixun" treats murl as an article id and opens the article screen
     * with it. Any other banner opens murl in the web screen, along with its picture, title and
     * description.
     */
    private fun goToWebliulanqi(activity: Activity, view: View, bean: BannerBean) {
        println(bean)

        when {
            bean.urltype=="zixun" ->  goToXingwenView(activity, view, bean.murl.toLong())
            else -> {
                val intent = Intent(activity, WebLiuLanActivity::class.java)
                intent.putExtra("url", bean.murl)
                intent.putExtra("imageUrl", bean.pic)
                intent.putExtra("title", bean.title)
                intent.putExtra("description", bean.description)
                activity.startActivity(intent)
                // Called right after startActivity so the detail_in and detail_out animations
                // apply to this transition.
                activity.overridePendingTransition(R.anim.detail_in, R.anim.detail_out)
            }
        }

    }

    /**
     * Opens the article screen, passing the id as a Long extra named "aid".
     */
    private fun goToXingwenView(activity: Activity, view: View, aid: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java)
        intent.putExtra("aid", aid)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.detail_in, R.anim.detail_out)
    }



    override fun dismissLoading() {
        view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
    }

    fun getColor(colorId: Int): Int {
        return ContextCompat.getColor(context!!, colorId)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tuijianzixunlist
    }

    companion object {

        /**
         * The bundle stays empty, and the title and category id are written straight into fields
         * of the new instance.
         */
        fun getInstance(title: String, categoryId: Int): TuijianzixunlistFragment {
            val fragment = TuijianzixunlistFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            fragment.category_id = categoryId
            return fragment
        }
    }

    /**
     * The list is requested only after banners arrive, so setZixunlistData can place them ahead of
     * the items.
     */
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
        this.bannerlist = bannerlist
        mPresenter.requestZixunlistData(category_id)

    }
    /**
     * 列表数据
     */
    private var itemList = arrayListOf<XingwenBean.Data>()

    /**
     * Presenter
     */
    private val mPresenter by lazy {
        ZixunlistPresenter()
    }

    /**
     * Clears loadingMore so the next time the list reaches the bottom it can request another page.
     */
    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        loadingMore = false
        mAdapter.appendData(itemList)
    }


    /**
     * Replaces the whole list. The banner index equals the banner count: with 3 banners it is 3,
     * and if no banners were stored it is 0 with an empty banner list. Setting isRefresh to true
     * stops showLoading from showing the full-screen loader again.
     */
    override fun setZixunlistData(xingwenBean: XingwenBean) {
        itemList = xingwenBean.data
        loadingMore = false
        mAdapter.setDataList(itemList)
        //横幅没取到时（刷新只取列表）横幅为空
        mAdapter.setBannerIndex(bannerlist?.size ?: 0)

        mAdapter.setBannerList(bannerlist ?: arrayListOf())
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        isRefresh = true
    }

    /**
     * Resetting loadingMore lets a failed load-more be retried by scrolling again. A NETWORK_ERROR
     * code shows the no-network view, and any other code shows the generic error view.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        loadingMore = false
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showNoNetwork()
        } else {
            view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
        }
    }

    /**
     * The full loading view appears only while no list has loaded yet and no pull-to-refresh has
     * started.
     */
    override fun showLoading() {
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }


    /**
     * 是否在刷新
     */
    private var isRefresh: Boolean = false

    /**
     * 是否加载更多
     */
    private var loadingMore = false

    /**
     * MaterialHeader
     */
    private var mMaterialHeader: MaterialHeader? = null
    private var mTitle: String? = null


    /**
     * RecyclerView Adapter
     */
    private val mAdapter by lazy {
        // Built on first use around the initial itemList. Later full loads go through setDataList
        // and later pages through appendData.
        TuijianzixunlistAdapter(activity!!, itemList)
    }

    override fun onStart() {
        super.onStart()
    }
    /**
     * LinearLayoutManager
     */
    private val linearLayoutManager by lazy {
        LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
    }


    override fun lazyLoad() {
    }

    override fun updateData() {
    }




    /**
     * 初始化View
     */
    override fun initView() {
        // Attached before any request so the presenter's callbacks have a view to reach.
        mPresenter.attachView(this)
        mPresenter.requestBannerData(1,1,0)
        appData  = (activity!!.application as MyApplication)
        // Needs userInfo to be set on the application, because !! throws if it is null.
        uid = appData.userInfo!!.uid
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableHeaderTranslationContent(true)
        //设置刷新监听器
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            // Marks a refresh so showLoading skips the full-screen loader, then reloads only the
            // list for this category.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                mPresenter.requestZixunlistData(category_id)
            }
        })
        // The header is cast to a nullable MaterialHeader, and the bezier wave is switched on only
        // when a header is present.
        mMaterialHeader = view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)

        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)

        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).itemAnimator = DefaultItemAnimator()

        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)


                val firstItemPos = linearLayoutManager.findFirstVisibleItemPosition()
                if (firstItemPos != 0 && firstItemPos != RecyclerView.NO_POSITION) {
                    mAdapter?.getData()!!.size
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止且已到列表底部时加载更多
                    val visibleItemCount = view!!.findViewById<RecyclerView>(R.id.mRecyclerView).childCount
                    val itemCount = view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager!!.itemCount
                    val firstVisibleItemPosition =
                        (view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // The bottom is reached when the attached child count plus the first visible
                    // position equals the item count. For example, 5 children starting at position
                    // 15 with 20 items gives 5 + 15 = 20, so another page is loaded.
                    if (visibleItemCount + firstVisibleItemPosition == itemCount) {
                        if (!loadingMore) {
                            loadingMore = true
                            mPresenter.loadMoreData()
                        }
                    }
                }
            }
        })

        // Passed to the base class so showLoading can use mLayoutStatusView.
        setMLayoutStatusView(view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView))


    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching releases the view from the presenter so callbacks stop reaching a destroyed
        // fragment.
        mPresenter.detachView()
    }




}
