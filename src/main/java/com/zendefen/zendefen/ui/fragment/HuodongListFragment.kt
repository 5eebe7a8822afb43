/*
 * Builds the shows page: a banner carousel, a horizontal activity strip, a city row that filters a
 * paged show list, and a ticket web page. lazyLoad sends four presenter requests, and their
 * results come back through the matching set callbacks. Pull-to-refresh repeats those requests
 * with the current cityid. Load-more and the strip's scroll listener fetch further pages, which
 * are appended. The WebView page talks back through a JavaScript bridge that forwards each click
 * as a Message to myHandler.
 */
package com.zendefen.zendefen.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.HuodongListContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.CityBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.EventsBean
import com.zendefen.zendefen.mvp.presenter.HuodongListPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.adapter.CityListAdapter
import com.zendefen.zendefen.ui.adapter.HuodongListAdapter
import com.zendefen.zendefen.ui.adapter.YanchuListAdapter
import com.zendefen.zendefen.utils.GoToUtils
import kotlinx.android.synthetic.main.fragment_huodonglist.*

/**
 * 首页“演出”页：演出横幅、活动列表、按城市看演出，下面是票务网页
 */
class HuodongListFragment : BaseFragment(), HuodongListContract.View,
        BGABanner.Adapter<ImageView, BannerBean>, BGABanner.Delegate<ImageView, BannerBean> {

    companion object {
        fun getInstance(title: String): HuodongListFragment {
            val fragment = HuodongListFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }

        //演出横幅和活动列表的类别、区块
        private const val CATEGORY = 5
        /**
         * Category and block ids shared by the banner and activity-list requests.
         */
        private const val QUKUAI = 0
        //每页演出数
        private const val YANCHU_SIZE = 10
    }

    private var mTitle: String? = null
    // True once a refresh has started or the show list has loaded; while it is true, showLoading
    // keeps the status page off.
    private var isRefresh = false

    //当前城市，0 为全部
    private var cityid = 0

    private val mPresenter: HuodongListPresenter by lazy(HuodongListPresenterProvider)

    // These lazy adapters use activity!!, so they must first be touched while the fragment is
    // attached.
    private val mCityAdapter by lazy { CityListAdapter(activity!!, ArrayList(), R.layout.item_city_list) }
    private val mYanchuAdapter by lazy { YanchuListAdapter(activity!!, ArrayList(), R.layout.item_yanchu_list) }
    private val mHuodongAdapter by lazy { HuodongListAdapter(activity!!, ArrayList(), R.layout.item_huodong_list) }

    lateinit var webview: WebView
    internal var myHandler: Handler = HuodongListHandler() //js回调所用handler

    override fun getLayoutId() = R.layout.fragment_huodonglist

    override fun initView() {
        mPresenter.attachView(this)
        mLayoutStatusView = multipleStatusView

        mRefreshLayout.setOnRefreshListener {
            isRefresh = true
            // A refresh reruns every first-page request and keeps the chosen city.
            lazyLoad()
        }
        //上拉加载更多演出
        mRefreshLayout.setOnLoadMoreListener {
            // The next page comes back through setYanchuMoreList and is appended.
            mPresenter.loadMoreYanchuData()
        }

        mBanner.setAdapter(this)
        mBanner.setDelegate(this)

        mRecyclerView_huodong.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView_huodong.adapter = mHuodongAdapter
        mHuodongAdapter.setOnItemClickListener(HuodongItemClickListener())
        //活动横向滑到最后一个时加载下一页
        mRecyclerView_huodong.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Runs whenever the scroll state changes while the last activity is visible; for
                // example, with 5 items and item 4 showing, it requests another page.
                if (lastVisibleItemPosition == mHuodongAdapter.itemCount - 1) {
                    mPresenter.loadMoreHuodongData()
                }
            }
        })

        mRecyclerView_city.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView_city.adapter = mCityAdapter
        mCityAdapter.setOnItemClickListener(object : CityListAdapter.CityItemClickListener {
            override fun onItemClick(view: View, city: CityBean, pos: Int) {
                // Remembering the city makes later refreshes reload this city's shows; the request
                // starts again from the first page of YANCHU_SIZE items.
                cityid = city.id
                mPresenter.requestYanchuList(cityid, 0, 0, 0, YANCHU_SIZE)
            }
        })

        mRecyclerView_yanchu.layoutManager = LinearLayoutManager(activity)
        mRecyclerView_yanchu.adapter = mYanchuAdapter

        initwebview()
    }

    override fun lazyLoad() {
        mPresenter.requestBannerData(CATEGORY, QUKUAI, 0)
        mPresenter.requestHuodongList(CATEGORY, QUKUAI, 0)
        mPresenter.requestCitiesList()
        mPresenter.requestYanchuList(cityid, 0, 0, 0, YANCHU_SIZE)
    }

    fun initwebview() {
        webview = mWebView
        // Page scripts need JavaScript and DOM storage turned on to run.
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.webViewClient = HuodongListWebViewClient(this)
        webview.webChromeClient = HuodongListWebChromeClient()
        // Registers the bridge object; page scripts reach OnClick through the name passed below.
        webview.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            //js调用java的函数
            fun OnClick(subject: String, text: String, type: Int) {
                // Bridge calls arrive on a WebView background thread, so the data is handed to
                // myHandler as message 1 with type, title and url instead of being used here.
                val msg = Message()
                msg.what = 1
                val bundle = Bundle()
                bundle.putInt("type", type)
                bundle.putString("title", subject)
                bundle.putString("url", text)
                msg.data = bundle
                myHandler.sendMessage(msg)
            }
        }, "Itedou")
        webview.loadUrl("http://m3.tking.cn")
    }

    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: BannerBean?, position: Int) {
        Glide.with(this)
                .load(model?.pic)
                .apply(RequestOptions().placeholder(R.drawable.placeholder))
                .into(itemView!!)
    }

    override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, model: BannerBean?, position: Int) {
        if (model != null) {
            // Clicks that carry no model are ignored.
            GoToUtils.goToWebliulanqi(activity!!, model)
        }
    }

    override fun setBannerData(banners: ArrayList<BannerBean>) {
        // Captions follow the banners in order, one title per image.
        val tips = ArrayList<String>()
        for (x in banners) {
            tips.add(x.title)
        }
        mBanner.setData(banners, tips)
    }

    override fun setCityList(cityBeans: ArrayList<CityBean>) {
        mCityAdapter.setDataList(cityBeans)
    }

    override fun setYanchuList(items: ArrayList<EventsBean>) {
        // Ends the pull-to-refresh spinner; an empty result shows a toast and still clears the
        // list.
        mRefreshLayout.finishRefresh()
        isRefresh = true
        if (items.size < 1) {
            showFragmentToast(this, "暂时没有演出")
        }
        mYanchuAdapter.setDataList(items)
    }

    override fun setYanchuMoreList(items: ArrayList<EventsBean>) {
        // Ends the load-more indicator, then appends the next page.
        mRefreshLayout.finishLoadMore()
        mYanchuAdapter.addData(items)
    }

    override fun setHuodongList(items: ArrayList<BannerBean>) {
        // Activities are replaced here on a first load and appended by setHuodongMoreList.
        mHuodongAdapter.replaceData(items)
    }

    override fun setHuodongMoreList(items: ArrayList<BannerBean>) {
        mHuodongAdapter.addData(items)
    }

    override fun setEmptyView() {
        mLayoutStatusView?.showEmpty()
    }

    override fun showLoading() {
        // During a refresh the status page stays hidden, so the pull spinner is the only
        // indicator.
        if (!isRefresh) {
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }

    override fun showError(msg: String, code: Int) {
        showFragmentToast(this, msg)
        // Both indicators are ended because the failed request may have been either kind.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // NETWORK_ERROR gets the no-network page; any other code gets the generic error page.
        if (code == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy, pairing the attachView in initView.
        mPresenter.detachView()
    }
}
