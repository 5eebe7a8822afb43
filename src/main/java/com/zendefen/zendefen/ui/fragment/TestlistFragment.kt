/*
 * Shows a news list with a banner header inside a pull-to-refresh layout, and acts as the view
 * that a list presenter calls back. Loading starts in lazyLoad with a banner request. When the
 * banners arrive, setBannerData stores them and asks for the list, and setZixunlistData gives the
 * list and the banner count to the adapter. Pull-to-refresh asks only for the list again, while
 * stopping at the bottom asks for the next page, guarded by loadingMore. Scrolling also switches
 * the toolbar between a translucent style at the top and a solid style titled with the first
 * visible article.
 */
package com.zendefen.zendefen.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseViewPageFragment
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.ZixunlistContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.presenter.ZixunlistPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.ui.adapter.TestlistAdapter
import com.zendefen.zendefen.showFragmentToast

/**
 * Acts as its own banner adapter and click delegate, so it both fills banner images and handles
 * banner taps.
 */
class TestlistFragment:BaseViewPageFragment(),BGABanner.Adapter<ImageView, BannerBean>,BGABanner.Delegate<ImageView, BannerBean>, ZixunlistContract.View {
    override fun getLayoutId(): Int = R.layout.fragment_testlist
    /**
     * Stays 0 unless set through getInstance, and is sent with every list request.
     */
    private var category_id:Int = 0
    private var mMaterialHeader: MaterialHeader? = null
    private var mTitle: String?=null;
    /**
     * Set true by pull-to-refresh and after each list load, so showLoading puts up the full-screen
     * loading state only before the first list arrives.
     */
    private var isRefresh:Boolean = false
    /**
     * Set true before a next-page request; setMoreData, setZixunlistData and showError set it back
     * to false, so only one request is pending at a time.
     */
    private var loadingMore:Boolean = false
    private var uid :Long = 0
    lateinit var appData:MyApplication
    /**
     * Starts empty, which is what the adapter is built with; setZixunlistData later replaces it
     * with the fetched list.
     */
    private var itemList = arrayListOf<XingwenBean.Data>()
    /**
     * Null until setBannerData runs; while null, the adapter gets a banner count of 0.
     */
    private var bannerlist:ArrayList<BannerBean>?=null
    private val mPresenter by lazy { ZixunlistPresenter() }
    /**
     * Built the first time it is used, which is in initView; it throws if the fragment has no
     * activity at that moment.
     */
    private  val mAdapter by lazy {TestlistAdapter(activity?: throw  NullPointerException(),itemList) }

    private val  linearLayoutManager by lazy {
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }


    /**
     * An urltype of "zixun" means murl holds a numeric article id, which toLong parses; any other
     * type opens murl in the web screen with the image, title and description as extras.
     */
    private fun goToWebliulanqi(activity: Activity, view: View, bean: BannerBean){
        System.out.println(bean)
        if (bean.urltype=="zixun"){
            goToXingwenView(activity,view,bean.murl.toLong())
        }else{
            val intent = Intent(activity, WebLiuLanActivity::class.java)
            intent.putExtra("url", bean.murl)
            intent.putExtra("imageUrl", bean.pic)
            intent.putExtra("title", bean.title)
            intent.putExtra("description", bean.description)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.detail_in, R.anim.detail_out)
        }
    }
    /**
     * Passes the article id under the key "aid".
     */
    private  fun goToXingwenView(activity: Activity, view: View, id: Long){
        val intent = Intent(activity, XingwenViewActivity::class.java)
        intent.putExtra("aid", id)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.detail_in, R.anim.detail_out)
    }

    /**
     * Allows a refresh only when the list cannot scroll further up, that is, when it is already at
     * the top.
     */
    override fun checkCanDoRefresh(): Boolean {
       val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView) ?: throw  NullPointerException()
       return  !mRecyclerView.canScrollVertically(-1)
    }


    override fun dismissLoading() {
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)!!.showContent()
    }

    fun getColor(colorId: Int): Int {
        return resources.getColor(colorId)
    }

    /**
     * Attaches the presenter before any request can start, then reads the uid from the
     * application's user info and throws if there is none.
     */
    override fun initView() {
        mPresenter.attachView(this)
        appData = activity!!.application as MyApplication
        val userInfo = appData.getUserInfo() ?: throw  NullPointerException()
        uid = userInfo.uid
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableHeaderTranslationContent(true)
        // Setting isRefresh before the request keeps showLoading from covering the list during a
        // pull-down.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setOnRefreshListener(object:OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                mPresenter.requestZixunlistData(category_id)
            }
        })
        mMaterialHeader = requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)


        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!.itemAnimator = DefaultItemAnimator()
        //设置滑动监听
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //2.判断RecyclerView的状态是 空闲时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //3.当屏幕停止滚动，加载更多
                    val childCount=requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!.childCount
                    //一共的条目数量
                    val itemCount:Int=requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager?.itemCount?: throw  NullPointerException()
                    // Bottom test example: with 20 items, the first visible at position 14 and 6
                    // children attached, 6 + 14 = 20 triggers the next page.
                    var layoutManager : LinearLayoutManager=requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager as LinearLayoutManager
                    //获取第一个可见view的位置
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    //4.判断是否滚动到底部
                    if ((childCount + firstVisibleItemPosition) == itemCount) {
                        //6.判断是否正在加载
                        if (!loadingMore) {
                            //7.加载下一页数据
                            loadingMore = true
                            // Only idle scroll states reach here, and the flag blocks repeat
                            // requests until a result or an error comes back.
                            mPresenter.loadMoreData()
                        }
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int){
                super.onScrolled(recyclerView, dx, dy)
                // Uses the same layout manager that was installed on the list above.
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                //列表位于顶部时恢复标题栏
                if (firstVisibleItemPosition==0){
                    // At the top the toolbar turns translucent, the search icon turns white and
                    // the title is cleared.
                    requireView().findViewById<Toolbar>(R.id.toolbar)!!.setBackgroundColor(getColor(R.color.toolbar_translucent))
                    requireView().findViewById<ImageView>(R.id.iv_search)!!.setImageResource(R.mipmap.ic_action_search_white)
                    requireView().findViewById<TextView>(R.id.tv_header_title)!!.setText("")
                } else{
                    // A value of -1 means no item is visible, so the toolbar is left as it is.
                    if (firstVisibleItemPosition != -1) {
                        var listData=mAdapter?.getData()
                        if (listData==null){
                            throw NullPointerException()
                        }
                        if (listData.size > 1) {
                            requireView().findViewById<Toolbar>(R.id.toolbar)!!.setBackgroundColor(getColor(R.color.toolbar_bg))
                            requireView().findViewById<ImageView>(R.id.iv_search)!!.setImageResource(R.mipmap.ic_action_search_black)
                            // Position 0 is handled by the top branch; here one is subtracted, so
                            // position n reads data index n−1 (position 3 shows the title of
                            // data[2]).
                            var item=  mAdapter.getData()[firstVisibleItemPosition - 1]
                            requireView().findViewById<TextView>(R.id.tv_header_title)!!.setText(item.title)
                        }
                    }
                }
            }
        })
        // Gives the status view to the base class, which getMLayoutStatusView in showLoading
        // returns.
        setMLayoutStatusView(requireView().findViewById(R.id.multipleStatusView))

    }

    /**
     * Starts the load chain with the banner request; the list request follows in setBannerData.
     */
    override fun lazyLoad() {
      mPresenter.requestBannerData(1,1,0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view that was attached in initView.
        mPresenter.detachView()
    }

    override fun onStart() {
        super.onStart()
    }
    override fun updateData() {

    }
    /**
     * Keeps the banners until the list arrives, because setZixunlistData passes both to the
     * adapter together.
     */
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
      this.bannerlist=bannerlist
      mPresenter.requestZixunlistData(category_id)
    }

    /**
     * Appends the next page to the current rows and clears the load-more guard.
     */
    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        loadingMore = false
        mAdapter?.appendData(itemList)
    }

    /**
     * Replaces the whole list, then hands over the banner count and banners, stops the refresh
     * animation and sets isRefresh so later showLoading calls do nothing.
     */
    override fun setZixunlistData(xingwenBean: XingwenBean) {
       this.itemList = xingwenBean.data
        loadingMore = false
        mAdapter?.setDataList(this.itemList)
        //横幅没取到时（刷新只取列表）不显示横幅
        mAdapter?.setBannerCount(bannerlist?.size ?: 0)
        bannerlist?.let { mAdapter?.setBannerList(it) }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishRefresh()
        isRefresh = true
    }

    /**
     * Clears the load-more guard and stops the refresh animation, then shows the no-network view
     * for ErrorStatus.NETWORK_ERROR and the general error view for any other code.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(this,errorMsg)
        loadingMore = false
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishRefresh()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)!!.showNoNetwork();
        } else {
            requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)!!.showError();
        }
    }

    /**
     * Acts only while isRefresh is false, that is, before the first list load and outside a
     * pull-down.
     */
    override fun showLoading() {
        if (!isRefresh){
            isRefresh = false
            getMLayoutStatusView()?.showLoading()
        }
    }
    companion object{

        /**
         * Stores the title and category straight on the new instance; the arguments bundle is left
         * empty.
         */
        fun getInstance(title: String,category_id:Int):TestlistFragment{
            val testlistFragment = TestlistFragment()
            testlistFragment.arguments = Bundle()
            testlistFragment.mTitle = title
            testlistFragment.category_id=category_id
            return  testlistFragment
        }

    }

    /**
     * Loads the banner picture with a cross-fade and a placeholder; a null target view throws.
     */
    override fun fillBannerItem(banner: BGABanner?, view: ImageView?, bean: BannerBean?, position: Int) {
        GlideApp.with(this)
                .load(bean?.pic)
                .transition(withCrossFade())
                .placeholder(R.drawable.placeholder)
                .into(view!!)
    }

    /**
     * Ignores taps where the banner bean or the view is null.
     */
    override fun onBannerItemClick(banner: BGABanner?, view: ImageView?, bean: BannerBean?, position: Int) {
        System.out.println("点击："+bean?.title)
        if (bean != null && view!=null) {
            goToWebliulanqi(activity!!, view, bean)
        }
    }

}
