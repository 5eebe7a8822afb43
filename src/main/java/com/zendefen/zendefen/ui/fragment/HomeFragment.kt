/*
 * Builds the music home list from six separate presenter requests and shows it only after all six
 * have answered. requestHomeData resets a counter and fires the banner, song-list, music, album,
 * singer and article requests. Each set…Data callback hands its data to the shared adapter, or to
 * itemList, and then calls onDataLoaded. On the sixth call, onDataLoaded attaches the adapter,
 * shows the content and ends the pull refresh. The presenter is attached in init, when the
 * fragment is constructed, and detached in onDestroy. Both lazyLoad and pull-to-refresh go through
 * requestHomeData.
 */
package com.zendefen.zendefen.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.scwang.smartrefresh.header.MaterialHeader
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.HomeContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import com.zendefen.zendefen.mvp.presenter.HomePresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.adapter.HomeAdapter
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 音乐首页：轮播图、歌单/专辑/歌手/排行榜入口、推荐歌单、最新音乐、最新专辑、热门歌手
 */
class HomeFragment : BaseFragment(), HomeContract.View {

    companion object {
        fun getInstance(title: String, type: Int): HomeFragment {
            val fragment = HomeFragment()
            // The Bundle stays empty; title and type are written straight to fields, so they live
            // only in this instance.
            fragment.arguments = Bundle()
            fragment.mTitle = title
            fragment.mType = type
            return fragment
        }
    }

    private var mTitle: String? = null
    //文章分类id
    private var mType = 0
    private val mPresenter by lazy { HomePresenter() }
    private var itemList = ArrayList<XingwenBean.Data>()
    // Created on first use, so the fragment must be attached to an activity by then. It shares
    // itemList, so refilling that list in setHomeData changes what the adapter shows.
    private val mAdapter by lazy { HomeAdapter(activity!!, itemList) }
    private var isRefresh = false
    private var mMaterialHeader: MaterialHeader? = null
    //已经到了几栏数据，六栏都到了才显示
    private var loadedCount = 0

    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView() {
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener {
            // Set before requesting so showLoading skips the full-page loading view while the pull
            // header already shows progress.
            isRefresh = true
            requestHomeData()
        }
        // A null header leaves mMaterialHeader null, and the wave setting below is skipped. A
        // header of another type fails the cast.
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.loading_color01, R.color.loading_color02)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mLayoutStatusView = multipleStatusView
    }

    override fun lazyLoad() {
        requestHomeData()
    }

    //轮播图、歌单、音乐、专辑、歌手和文章
    private fun requestHomeData() {
        // Reset first so each round counts from zero. The order of arrival doesn't matter: after
        // any five answers the count is 5 and nothing shows, and the sixth brings it to 6.
        loadedCount = 0
        mPresenter.requestBannerData(2, 0, 0)
        mPresenter.requestGedanlistData()
        mPresenter.requestShitinglistData("", 0, 0, 0)
        mPresenter.requestZhuanjilistData()
        mPresenter.requestGeshoulistData()
        mPresenter.requestHomeData(mType)
    }

    //一栏数据到了；都到了就显示
    private fun onDataLoaded() {
        loadedCount++
        if (loadedCount == 6) {
            mLayoutStatusView?.showContent()
            // The adapter is attached only here, so the list never shows with some sections still
            // empty.
            mRecyclerView.adapter = mAdapter
            mAdapter.notifyDataSetChanged()
            mRefreshLayout.finishRefresh()
            isRefresh = true
        }
    }

    override fun setHomeData(tabInfo: XingwenBean) {
        itemList.clear()
        // Replaces the article rows instead of appending to them.
        itemList.addAll(tabInfo.data)
        onDataLoaded()
    }

    // Appends more rows without touching loadedCount.
    override fun setMoreData(items: ArrayList<XingwenBean.Data>) {
        mAdapter.addItems(items)
    }

    override fun setBannerData(banners: ArrayList<BannerBean>) {
        mAdapter.setBannerList(banners)
        onDataLoaded()
    }

    override fun setGedanlistData(data: GedanlistBean) {
        mAdapter.setGedanList(data.data)
        onDataLoaded()
    }

    override fun setGeshoulistData(data: GeshoulistBean) {
        mAdapter.setGeshouList(data.data)
        onDataLoaded()
    }

    override fun setShitinglistData(data: ShitinglistBean) {
        mAdapter.setYinyueList(data.data)
        onDataLoaded()
    }

    override fun setZhuanjilistData(data: ZhuanjilistBean) {
        mAdapter.setZhuanjiList(data.data)
        onDataLoaded()
    }

    // Ends the refresh and switches the status view: ErrorStatus.NETWORK_ERROR shows the
    // no-network page, and any other code shows the general error page.
    override fun showError(msg: String, code: Int) {
        showFragmentToast(this, msg)
        mRefreshLayout.finishRefresh()
        if (code == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        if (!isRefresh) {
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
