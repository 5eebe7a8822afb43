/*
 * Shows one article by its aid. initView sets up the WebView and asks the presenter for the
 * article. The presenter answers through setViewcontent, which stores the share fields, loads the
 * picture into tmpIv, turns the keywords into tappable tags, renders the HTML body, and then asks
 * for related results and a banner; those come back through setSearchResult and setBannerData. The
 * chrome client moves a page's fullscreen video into a black holder on the decor view and back,
 * and customView tracks that state for the back key. The share menu sends the stored title,
 * summary, URL and a thumbnail taken from tmpIv through the app's SendMessageToWX API.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.chongxie.FlowLayout
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.XingwenViewContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.XingwenViewBean
import com.zendefen.zendefen.mvp.presenter.XingwenViewPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.ui.adapter.SearchDetailAdapter
import com.zendefen.zendefen.utils.HtmlUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_xingwen_view.*

class XingwenViewActivity : BaseActivity(), XingwenViewContract.View {
    // Becomes true only in setViewcontent, just before the article HTML loads. Until then, a
    // progress of 100 from any earlier load does not reveal webviewyixia.
    var jiazaizixunwebwancheng = false
    internal var flag: Int = 0
    private var mViewcontent: XingwenViewBean? = null
    var aid: Long = 0
    private var description: String? = null
    private var shareurl: String? = null
    private var title: String? = null
    private var imageUrl: String? = null
    private var mTextTypeface: Typeface? = null
    private var keyWords: String? = null
    // Assigned in initData; share reads wxApi from it with !!, so it must be set and hold a
    // non-null API before a share item is tapped.
    lateinit var appData: MyApplication
    private var mTitle: String? = null
    // Non-null exactly while a fullscreen video view is shown; showCustomView, hideCustomView and
    // onKeyUp all branch on it.
    private var customView: android.view.View? = null
    private var fullscreenContainer: FrameLayout? = null
    // Kept so hideCustomView can tell the WebView that fullscreen has ended.
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    lateinit var popupMenu: PopupMenu
    lateinit var menu: Menu
    lateinit var req: SendMessageToWX.Req
    lateinit var webview: WebView
    val KEY_SHARE_TYPE = "key_share_type"
    val SHARE_CLIENT = 1
    val SHARE_ALL_IN_ONE = 2
    private var mShareType = SHARE_CLIENT
    // Lazy, so it is built on first use in initView, where attachView runs before any load call.
    private val mPresenter by lazy { XingwenViewPresenter() }
    // Created on first access in initView with the itemList that exists at that moment; later
    // results reach the screen through addData.
    private val mResultAdapter by lazy { SearchDetailAdapter(this, itemList, R.layout.item_xingwen_list) }
    private var itemList = ArrayList<XingwenBean.Data>()
    override fun layoutId(): Int = R.layout.activity_xingwen_view

    // Prefixes the current time in milliseconds to make a transaction id, e.g. "webpage" at 12345
    // ms gives "webpage12345"; a null type gives just "12345".
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else {
            "${type}${System.currentTimeMillis()}"
        }
    }

    // Undoes showCustomView; returns at once when no video is in fullscreen, so repeated calls are
    // harmless.
    private fun hideCustomView() {
        if (customView == null) {
            return
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setStatusBarVisibility(true)
        val decorView = window.decorView as FrameLayout
        // Removing the holder also drops the video view it contains.
        decorView.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        // The fields are cleared first, so the WebView's callback sees the activity already out of
        // fullscreen.
        customViewCallback?.onCustomViewHidden()
        zixun_web.visibility = android.view.View.VISIBLE
    }

    // Applies the settings before any article is loaded; the content itself arrives later through
    // setViewcontent.
    private fun initWebView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val webSetting = zixun_web.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The mixed-content setting is only applied on API 22 and later; older devices keep
            // the default.
            webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webSetting.domStorageEnabled = true
        webSetting.setPluginState(WebSettings.PluginState.ON)
        webSetting.javaScriptEnabled = true
        webSetting.allowFileAccess = false
        webSetting.builtInZoomControls = false
        webSetting.setSupportZoom(true)
        //设置js交互
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //设置编码格式
        webSetting.defaultTextEncodingName = "UTF-8"
        /**设置缓存  */
        //设置应用缓存
        webSetting.setAppCacheEnabled(true)
        //设置缓存模式
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        // Together with useWideViewPort, this fits a wide page to the screen width at first
        // display.
        webSetting.loadWithOverviewMode = true
        webSetting.useWideViewPort = true
        webSetting.databaseEnabled = true

        // A bare client makes links open inside this WebView instead of an outside browser.
        zixun_web.webViewClient = object : WebViewClient() {
        }
        zixun_web.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {

                // Both conditions are needed: a full 100 only counts once the article HTML load
                // has begun.
                if (newProgress == 100 && jiazaizixunwebwancheng) {
                    webviewyixia.visibility = android.view.View.VISIBLE
                }
            }

            /**
             *	视频放大展示时的界面被隐藏

             */
            override fun onHideCustomView() {
                this@XingwenViewActivity.hideCustomView()
            }

            override fun getVideoLoadingProgressView(): android.view.View {


                // An empty full-size frame shown while a fullscreen video buffers.
                val loadingView = FrameLayout(this@XingwenViewActivity)
                loadingView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return loadingView
            }

            /**
             * 视频放大展示的时候调用
             */
            override fun onShowCustomView(view: android.view.View, callback: WebChromeClient.CustomViewCallback) {
                this@XingwenViewActivity.showCustomView(view, callback)
            }
        }


        // Clears the cache and resets the view, so the article page starts with no cached
        // resources.
        zixun_web.clearCache(true)
        zixun_web.reload()
        zixun_web.loadUrl("")

    }

    // Full-size layout params shared by the holder and by the video view placed inside it.
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)


    // setFlags replaces only the FLAG_FULLSCREEN bit: visible=true writes 0 there, which shows the
    // status bar, and false sets it, which hides the bar.
    private fun setStatusBarVisibility(visible: Boolean) {
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** 视频播放全屏  */
    private fun showCustomView(view: android.view.View, callback: WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one fullscreen view is kept; a second request is ended right away.
            callback.onCustomViewHidden()
            return
        }

        // The video is shown in landscape, and hideCustomView turns the screen back to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.decorView
        val decor = window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(this)
        fullscreenContainer?.addView(view, COVER_SCREEN_PARAMS)
        // The holder goes on the window's decor view, above the whole activity layout.
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        // Stored last; hideCustomView calls it after removing the holder.
        customViewCallback = callback
    }

    // Black full-screen backdrop for the video.
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        /**
         * Takes every touch that reaches it, so touches never pass to the article views beneath
         * the video.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }


    // Adds one styled tag per keyword to mFlowLayout. Each tag shows a toast and opens
    // SearchActivity with that keyword as the "keywords" extra.
    fun addView(lists: List<String>) {
        for (i in lists.indices) {
            val textView = TextView(this)
            textView.text = lists[i]
            textView.tag = lists[i]
            textView.setBackgroundResource(R.drawable.tag_selector)
            textView.setPadding(20, 10, 20, 10)
            textView.minimumHeight = 0
            textView.gravity = Gravity.CENTER
            textView.textSize = 16f
            // The two 15s set the spacing FlowLayout keeps between tags.
            val mMarginLayoutParams = FlowLayout.LayoutParams(15, 15)
            textView.layoutParams = mMarginLayoutParams
            mFlowLayout.addView(textView)
            textView.setOnClickListener {
                Toast.makeText(this@XingwenViewActivity, lists[i], Toast.LENGTH_SHORT).show()
                startActivity(Intent(this@XingwenViewActivity, SearchActivity::class.java).putExtra("keywords", lists[i]))
            }

        }


    }


    override fun start() {

    }


    override fun initData() {
        // The extra must be present and be a Long; otherwise the non-null cast throws.
        aid = intent.getSerializableExtra("aid") as Long
        appData = application as MyApplication
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mPresenter.attachView(this)
        initWebView()
        // The result arrives through setViewcontent, which then sends the search and banner
        // requests.
        mPresenter.loadViewcontent(aid)
        mLayoutStatusView = multipleStatusView
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        btnShare.setOnClickListener {
            share()
        }
        recyclerView_zixundata.layoutManager = LinearLayoutManager(this)
        recyclerView_zixundata.adapter = mResultAdapter
        // Loads more results when scrolling stops at the end of the list. For example, with 10
        // items and last visible position 9, one loadMoreData call is made.
        recyclerView_zixundata.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = recyclerView_zixundata.layoutManager!!.itemCount
                val lastVisibleItemPosition = (recyclerView_zixundata.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                // loadingMore stops repeated scroll events from sending duplicate requests;
                // setSearchResult and showError reset it.
                if (!loadingMore && lastVisibleItemPosition == itemCount - 1) {//最后可见的位置是最后一项
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }

        })


    }

    // Back first leaves fullscreen video if it is showing; only otherwise does it close the
    // activity. Other keys go to the default handling.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event)
        }
        if (customView != null) {
            hideCustomView()
        } else {
            finish()
        }
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        zixun_web.reload()
        super.onPause()
    }

    // Builds a new popup each time, and fills it from R.menu.navigation.
    fun share() {
        popupMenu = PopupMenu(this, btnShare)
        menu = popupMenu.menu
        menuInflater.inflate(R.menu.navigation, menu)
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.shareTo -> {
                    Toast.makeText(this@XingwenViewActivity, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                    val textObject = WXWebpageObject()
                    textObject.webpageUrl = shareurl
                    val msg = WXMediaMessage(textObject)
                    msg.title = title
                    msg.description = description
                    // The thumbnail comes from whatever tmpIv currently shows. Before
                    // setViewcontent has loaded the picture, the cache can be empty, and then the
                    // default_avatar resource is used.
                    tmpIv.isDrawingCacheEnabled = true
                    tmpIv.buildDrawingCache()
                    val bmp1: Bitmap? = tmpIv.drawingCache
                    // Scaled to 60x60 so the thumbnail stays small.
                    var thumbBmp: Bitmap? = if (bmp1 != null) Bitmap.createScaledBitmap(bmp1, 60, 60, true) else null
                    bmp1?.recycle()
                    if (thumbBmp == null) {
                        thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    }
                    tmpIv.destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)
                    // The request is kept in the req field and replaced on every share.
                    req = SendMessageToWX.Req()
                    //唯一标识
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    // WXSceneSession sends to a single chat; the shareCircle branch is the same
                    // except that it uses WXSceneTimeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    val api = appData.wxApi!!
                    api.sendReq(req)
                    // Returning false reports the item as not consumed, and the same happens for
                    // any other menu item.
                    return@setOnMenuItemClickListener false
                }
                R.id.shareCircle -> {
                    Toast.makeText(this@XingwenViewActivity, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                    val textObject = WXWebpageObject()
                    textObject.webpageUrl = shareurl
                    val msg = WXMediaMessage(textObject)
                    msg.title = title
                    msg.description = description
                    tmpIv.isDrawingCacheEnabled = true
                    tmpIv.buildDrawingCache()
                    val bmp1: Bitmap? = tmpIv.drawingCache
                    var thumbBmp: Bitmap? = if (bmp1 != null) Bitmap.createScaledBitmap(bmp1, 60, 60, true) else null
                    bmp1?.recycle()
                    if (thumbBmp == null) {
                        thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    }
                    tmpIv.destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)
                    req = SendMessageToWX.Req()
                    //唯一标识
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                    val api = appData.wxApi!!
                    api.sendReq(req)
                    return@setOnMenuItemClickListener false
                }
                else -> {
                }
            }
            false
        }
        popupMenu.show()
    }

    override fun showLoading() {

        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    // Resets loadingMore, so the next scroll to the end can try again.
    override fun showError(errorMsg: String, errorCode: Int) {
        loadingMore = false
        showContextToast(errorMsg)
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> {
            }
            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private var isRefresh = false
    private var loadingMore = false

    override fun setEmptyView() {
        showContextToast("没有找到相关的内容")
    }

    // Appends the related results to the adapter, hides any status view and ends the refresh
    // animation.
    override fun setSearchResult(issue: XingwenBean) {

        //隐藏错误界面
        mLayoutStatusView?.showContent()
        loadingMore = false
        itemList = issue.data
        mResultAdapter.addData(issue.data)
        mRefreshLayout.finishRefresh()
        isRefresh = true
    }

    // The first keyword drives both the related-results query and the "see more" link.
    override fun setViewcontent(viewcontent: XingwenViewBean) {
        shareurl = viewcontent.viewcontent.share_url
        com.bumptech.glide.Glide.with(this)
                .load(viewcontent.viewcontent.pic)
                .into(tmpIv)
        imageUrl = viewcontent.viewcontent.pic
        title = viewcontent.viewcontent.title
        description = viewcontent.viewcontent.summary
        // Removes spaces and turns full-width commas into ASCII commas before splitting; e.g. "a，
        // b,c" becomes "a,b,c" and gives [a, b, c].
        val s = viewcontent.viewcontent.keywords
                .replace(" ", "")
                .replace("，", ",")
        var keywords = s.split(",")


        if (keywords.isNotEmpty()) {
            addView(keywords)
        }
        mPresenter.querySearchData(keywords[0])

        val listCss = java.util.ArrayList<String>()
        val listJs = java.util.ArrayList<String>()
        val js = viewcontent.viewcontent.js
        val css = viewcontent.viewcontent.css
        css?.forEach { listCss.add(it) }
        js?.forEach { listJs.add(it) }
        // Set before the load call, so the progress callback for this load can reveal
        // webviewyixia.
        jiazaizixunwebwancheng = true
        // Wraps the body with the article's CSS and JS lists; a null list simply adds nothing.
        val mData = HtmlUtils.structHtml(viewcontent.viewcontent.content, listCss, listJs, "UTF-8")
        zixun_web.loadDataWithBaseURL(null, mData, "text/html", "UTF-8", null)


        // The banner result comes back through setBannerData.
        mPresenter.requestBannerData(802, 1, 1)

        tv_ckgd.setOnClickListener {
            startActivity(Intent(this@XingwenViewActivity, SearchActivity::class.java).putExtra("keywords", keywords[0]))
        }
    }


    // Uses only the first banner; an empty list leaves the banner views unchanged.
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
        if (bannerlist.isNotEmpty()) {
            GlideApp.with(this)
                    .load(bannerlist[0]?.pic)
                    .apply(com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.bg_lancher))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(banner_pic)
            btn_banner_title.text = bannerlist[0]?.title
            // A click listener is set only when the url is neither empty nor "#"; the click opens
            // WebLiuLanActivity with the banner's murl and title.
            if (bannerlist[0]?.url != "" && bannerlist[0]?.url ?: null != "#") {
                banner_pic.setOnClickListener { startActivity(Intent(this@XingwenViewActivity, WebLiuLanActivity::class.java).putExtra("url", bannerlist[0]?.murl).putExtra("title", bannerlist[0]?.title)) }
            }
        }
    }

}
