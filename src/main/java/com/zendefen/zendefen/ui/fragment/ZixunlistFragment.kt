/*
 * Shows a paged list of items, each opening an article view by its aid, under an autoplaying
 * banner whose slides can open an article, play a song, open an album or singer list, or open a
 * web page. The category id and title come from the arguments set in getInstance. initView
 * attaches the presenter, requests the first page, and wires up refresh, paging and clicks. The
 * presenter reports back through setZixunlistData, setMoreData, setBannerData and showError, which
 * update the adapter, the banner, and the refresh and status views. The loadingMore and isRefresh
 * flags are the state these callbacks share.
 */
package com.zendefen.zendefen.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.base.BaseViewPageFragment
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.contract.ZixunlistContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.mvp.presenter.ZixunlistPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.ui.activity.GeshouYinyueListActivity
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.ui.activity.ZhuanjiYinyueListActivity
import com.zendefen.zendefen.ui.adapter.ZixunlistAdapter
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.listview_layout.*

class ZixunlistFragment : BaseViewPageFragment(), ZixunlistContract.View, BGABanner.Adapter<ImageView, BannerBean>, BGABanner.Delegate<ImageView, BannerBean> {

    private val mTitle: String? get() = arguments?.getString("title")
    private var itemList: ArrayList<XingwenBean.Data> = ArrayList()
    // Read from the arguments on each access, and falls back to 0 when there are no arguments.
    private val category_id get() = arguments?.getInt("category_id") ?: 0

    private val mPresenter: ZixunlistPresenter by lazy {
        ZixunlistPresenter()
    }

    private val mAdapter: ZixunlistAdapter by lazy {
        // Built lazily around itemList, so the list object is bound to the adapter on first access
        // in initView.
        ZixunlistAdapter(R.layout.item_zixun, itemList)
    }

    lateinit var mBanner: BGABanner
    private var bannerlist: ArrayList<BannerBean>? = null

    private var mMaterialHeader: MaterialHeader? = null
    private var loadingMore: Boolean = false
    private var isRefresh: Boolean = false
    private var uid: Long = 0

    lateinit var appData: MyApplication
    /**
     * 获取banner
     */
    private fun getHeaderView(): View {
        // Inflates the banner header and assigns the lateinit mBanner. setBannerData uses mBanner,
        // so this must run first. The banner autoplays every 1500 ms, and this fragment both fills
        // its images and handles its clicks.
        val headerView = View.inflate(context, R.layout.header_view, null)
        mBanner = headerView.findViewById<View>(R.id.banner) as BGABanner
        mBanner.visibility = View.VISIBLE
        mBanner.setAutoPlayInterval(1500)
        mBanner.setAdapter(this)
        mBanner.setDelegate(this)
        return headerView
    }

    private fun goToWebliulanqi(activity: Activity, view: View, dataBean: BannerBean) {
        println(dataBean)
        // Dispatches on urltype. "zixun" reads murl as a numeric article id, so "1024" becomes aid
        // 1024, and non-numeric text throws NumberFormatException. "yinyue" plays murl as a song.
        // "zhuanji" and "geshou" parse murl as JSON. Any other value opens murl in the in-app
        // browser.
        if (dataBean.urltype.equals("zixun")) {
            goToXingwenView(activity, view, dataBean.murl.toLong())
        } else if (dataBean.urltype.equals("yinyue")) {
            // Builds a track from the banner fields: the banner id becomes musicId and shuoming
            // becomes the album text.
            val zendefenMusic = MusicInfo().apply {
                imageUrl = dataBean.pic
                title = dataBean.title
                album = dataBean.shuoming
                musicId = dataBean.id.toLong()
                musicUrl = dataBean.murl
                type = 0
                name = dataBean.title
                title = dataBean.title
            }
            //加入播放列表并且播放
            object : AsyncExecuteTask(activity, zendefenMusic) {
                override fun onPrepare() {

                }

                /**
                 * Receives the prepared Music, queues it and plays it at once, then confirms with
                 * a toast.
                 */
                override fun onExecuteSuccess(music: Music) {
                    AudioPlayer.get().addAndPlay(music)
                    ToastUtil.showText("已添加到播放列表")
                }

                override fun onExecuteFail(e: Exception) {
                    ToastUtil.showRes(R.string.add_music_fail)
                }
            }.execute()
        } else if (dataBean.urltype.equals("zhuanji")) {
            val url = dataBean.murl
            // The parsed album bean and its id are both passed as extras to the album list screen.
            val zhuanjiBean = Gson().fromJson(url, ZhuanjiBean::class.java)
            activity.startActivity(Intent(activity, ZhuanjiYinyueListActivity::class.java).putExtra("zhuanji", zhuanjiBean).putExtra("id", zhuanjiBean.id))
        } else if (dataBean.urltype.equals("geshou")) {
            val url = dataBean.murl
            val geshouBean = Gson().fromJson(url, GeshouBean::class.java)
            activity.startActivity(Intent(activity, GeshouYinyueListActivity::class.java).putExtra("geshou", geshouBean).putExtra("id", geshouBean.id))
        } else {
            // The browser screen gets url, imageUrl, title and description as extras. The custom
            // enter animation is applied after startActivity.
            val intent = Intent(activity, WebLiuLanActivity::class.java)
            intent.putExtra("url", dataBean.murl)
            intent.putExtra("imageUrl", dataBean.pic)
            intent.putExtra("title", dataBean.title)
            intent.putExtra("description", dataBean.description)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.null_animation)
        }
    }

    private fun goToXingwenView(activity: Activity, view: View, aid: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java)
        intent.putExtra("aid", aid)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.activity_in, R.anim.null_animation)
    }

    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: BannerBean?, position: Int) {
        // The corner radius is 3 dp converted to pixels for the current density and is applied to
        // all four corners. error_view is the placeholder image.
        val transformation = RoundedCornersTransform(context, Tools.dip2px(context, 3f))
        transformation.setNeedCorner(true, true, true, true)
        val options = RequestOptions().placeholder(R.drawable.error_view).transform(transformation)
        // 加载网络图片
        Glide
                .with(this@ZixunlistFragment)
                .asBitmap()
                .load(model?.pic)
                .apply(options)
                .into(itemView!!)
    }

    override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, model: BannerBean?, position: Int) {
        println("点击：" + model?.title)
        // Ignores clicks that have no model or view. activity!! throws if the fragment is
        // detached.
        if (model != null && itemView != null) {
            goToWebliulanqi(activity!!, itemView, model)
        }
    }


    override fun getLayoutId() = R.layout.listview_layout

    override fun checkCanDoRefresh(): Boolean {
        // canScrollVertically(-1) is false only when the list is at its top, so pull-to-refresh is
        // allowed only there.
        return !mRecyclerView!!.canScrollVertically(-1)

    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
        multipleStatusView.showContent()
    }

    override fun initView() {


        appData = activity!!.application as MyApplication
        // userInfo!! throws if the application holds no user.
        uid = appData.userInfo!!.uid

        // The view is attached before the first request for category_id is made.
        mPresenter.attachView(this)
        mPresenter.requestZixunlistData(category_id)

        //刷新
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        // Pull-to-refresh sets isRefresh and requests the same category again.
        mRefreshLayout.setOnRefreshListener { refreshlayout ->
            isRefresh = true
            mPresenter.requestZixunlistData(category_id)
        }
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.white)

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter

        // A row click opens the article view with that row's aid, the same screen the "zixun"
        // banner type opens.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            adapter as ZixunlistAdapter
            Log.d(WXEntryActivity.TAG, "onItemClick:" + adapter.data[position].aid + " ")
            val intent = Intent(activity, XingwenViewActivity::class.java)
            intent.putExtra("aid", adapter.data[position].aid)
            activity!!.startActivity(intent)
            activity!!.overridePendingTransition(R.anim.activity_in, R.anim.null_animation)
        }
        // Passing mRecyclerView ties the load-more trigger to this list. loadingMore is set here
        // and cleared by setZixunlistData or showError.
        mAdapter.setOnLoadMoreListener({
            loadingMore = true
            mPresenter.loadMoreData()
            checkCanDoRefresh()
        }, mRecyclerView)

        setMLayoutStatusView(multipleStatusView)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onStart() {
        super.onStart()
    }


    // Each title becomes the tip text of its slide, in the same order as the beans: banners titled
    // A and B give tips [A, B]. A null title throws at !!.
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
        this.bannerlist = bannerlist
        val imgs = ArrayList<String>()
        for (x in bannerlist) {
            imgs.add(x.title!!)
        }
        mBanner.setData(bannerlist, imgs)
    }

    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        // A non-empty page is appended and paging is re-armed. An empty page marks the end of the
        // list, so no further pages are requested.
        if (itemList.size > 0) {
            mAdapter.addData(itemList)
            mAdapter.loadMoreComplete()
        } else {
            mAdapter.loadMoreEnd()
        }

    }

    // Replaces the list with the first page and stops the refresh spinner. isRefresh stays true
    // afterwards, so later showLoading calls leave the status view alone.
    override fun setZixunlistData(xingwenBean: XingwenBean) {
        loadingMore = false
        mAdapter.setNewData(xingwenBean.data)
        mRefreshLayout.finishRefresh()
        isRefresh = true
    }

    // Clears both loading states so the user can retry. The no-network view is shown only when
    // errorCode equals NETWORK_ERROR, and every other code shows the generic error view.
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(this,errorMsg)
        loadingMore = false
        mAdapter.loadMoreComplete()
        mRefreshLayout.finishRefresh()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        // The full-screen loading view appears only until a refresh or the first page has set
        // isRefresh.
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun updateData() {
        // Re-attaches this view to the same presenter instance.
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
    }

    // getInstance("Pop", 5) gives a fragment whose mTitle is "Pop" and whose category_id is 5.
    companion object {
        //newInstance
        fun getInstance(title: String, categoryId: Int): ZixunlistFragment {
            val tabFragment = ZixunlistFragment()
            //参数放进 arguments，页面被系统重建时还在
            tabFragment.arguments = Bundle().apply { putString("title", title); putInt("category_id", categoryId) }
            return tabFragment
        }
    }


}
