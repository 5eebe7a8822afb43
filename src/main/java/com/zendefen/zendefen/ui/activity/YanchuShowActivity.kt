/*
 * Shows the details of one performance event and lets the user buy tickets or share it. initView
 * uses the values initData read from the launching intent to fill the header, sets up the WebView
 * and asks YanchuShowPresenter to load the full content. setShowcontent then receives the
 * YanchuBean, sets the sell status and buy action, fills the sharing fields and renders the
 * description HTML in zixun_web. The page's HTML5 fullscreen video goes through showCustomView and
 * hideCustomView, which share customView, fullscreenContainer and customViewCallback, and the back
 * key leaves fullscreen before it closes the screen. share() sends WeChat web-page messages built
 * from the sharing fields and the poster held in tmpIv.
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
import android.support.v7.widget.PopupMenu
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.chongxie.FlowLayout
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.contract.YanchuShowContract
import com.zendefen.zendefen.mvp.model.bean.yanchu.EventsBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.YanchuBean
import com.zendefen.zendefen.mvp.presenter.YanchuShowPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.utils.HtmlUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.utils.Tools
import kotlinx.android.synthetic.main.activity_yanchushow.*

class YanchuShowActivity : BaseActivity(), YanchuShowContract.View{
    val KEY_SHARE_TYPE = "key_share_type"
    val SHARE_CLIENT = 1
    val SHARE_ALL_IN_ONE = 2
    private var mShareType = SHARE_CLIENT
    lateinit var popupMenu: PopupMenu
    lateinit var menu: Menu
    lateinit var appData: MyApplication
    lateinit var req: SendMessageToWX.Req
    // Created on first use. It is attached to this view in initView and detached in onDestroy.
    private val mPresenter : YanchuShowPresenter by lazy{ YanchuShowPresenter() }
    private var mYanchu: YanchuBean? = null
    // Stays 0 when the intent has no "eventid" extra, and that 0 is then passed to
    // loadShowcontent.
    var eventid = 0
   lateinit var webview: WebView
    // Set to true in setShowcontent just before the description HTML is handed to the WebView.
    var jiazaizixunwebwancheng = false
    private var mTextTypeface: Typeface? = null
    // Holds null until setShowcontent runs, so a share made before the content arrives sends
    // whatever value is current then.
    private var shareurl: String? = null
    private var title: String? = null
    private var mTitle: String? = null
    private var keyWords: String? = null
    private var imageUrl: String? = null
    private var description: String? = null
    private var loadingMore = false
    internal var flag = 0
    override fun layoutId(): Int = R.layout.activity_yanchushow

    override fun start() {
    }
    // These three hold the fullscreen video state: customView is non-null only while a page video
    // is shown fullscreen, and the container and callback belong to that same video.
    private var fullscreenContainer: FrameLayout? = null
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var isRefresh = false
    override fun initData() {
        if(intent.getSerializableExtra("eventid") != null){
            // The cast needs the extra to have been stored as an Int; a value of any other type
            // would throw ClassCastException.
            eventid = intent.getSerializableExtra("eventid") as Int
        }
        if (intent.getSerializableExtra("title") != null) {
            title = intent.getSerializableExtra("title") as String
        }
        if (intent.getSerializableExtra("imageUrl") != null) {
            imageUrl = intent.getSerializableExtra("imageUrl") as String
        }

        if (intent.getSerializableExtra("description") != null) {
            description = intent.getSerializableExtra("description") as String
        }
        // share() reaches the WeChat API through this application object.
        appData = getApplication() as MyApplication
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mPresenter.attachView(this@YanchuShowActivity)

        // Rounds all four corners with a 10 dp radius, converted to pixels for this screen.
        val cornerTransform = RoundedCornersTransform(this, Tools.dip2px(this, 10f))
        //设置你那个方向要显示圆角
        cornerTransform.setNeedCorner(true, true, true, true)
        //创建Glide请求属性
        val options = RequestOptions().placeholder(R.drawable.default_rect_img).transform(cornerTransform)
        // Shows the default_rect_img placeholder while the header image at imageUrl loads.
        Glide.with(this).asBitmap().load(imageUrl).apply(options).into(img)
        // The "events" extra is required: the cast is to a non-null type, so a missing extra
        // throws here.
        val mEvent = intent.getSerializableExtra("events") as EventsBean
        tv_name.text = mEvent.name
        tv_address.text = mEvent.address
        tv_showtime.text = mEvent.show_time
        tv_price.text = mEvent.price_min.toString()
        // The WebView is set up before the content is requested, so the HTML loaded later in
        // setShowcontent renders with these settings.
        initWebView()
        mPresenter.loadShowcontent(eventid)
        mLayoutStatusView = multipleStatusView
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        btnShare.setOnClickListener({
            share()
        })
    }


    // Called by the presenter with the loaded event. It fills every field that the buy and share
    // actions read later.
    override fun setShowcontent(yanchu: YanchuBean) {
        mLayoutStatusView?.showContent()
        mRefreshLayout.finishRefresh()
        isRefresh = true
        mYanchu = yanchu
        shareurl = mYanchu!!.share_url
        Glide.with(this).load(mYanchu!!.poster).into(tmpIv)
        imageUrl = mYanchu!!.poster
        // Takes the title from tv_name, which initView set from the EventsBean, and this replaces
        // any title that came with the intent.
        title = tv_name.text.toString()
        // Joins four fields with no separator, so show_time "20:00", city "A", venue "B" and
        // address "C" give "20:00ABC".
        description=("${mYanchu!!.show_time.toString()}${mYanchu!!.city_name.toString()}${mYanchu!!.venue_name.toString()}${mYanchu!!.address.toString()}")

        // Only sell_status 1 counts as on sale and opens the ticket page. Any other value shows
        // the stopped label and only a toast.
        if(mYanchu!!.sell_status == 1){
            tv_sell_status.text= "售票中"
            lijigoumai.setOnClickListener(View.OnClickListener {
                val ticketUrlHead ="http://m.ypiao.com/t_"
                // Builds the ticket page address by appending the event id to the fixed head.
                val url = ticketUrlHead+yanchu.event_id
                val intent = Intent(this, YanchuWebActivity::class.java)
                intent.putExtra("url",url)
                intent.putExtra("imageUrl", imageUrl)
                intent.putExtra("title", title)
                intent.putExtra("description", description)
                startActivity(intent)
            })
        }
        else{
            tv_sell_status.text= "停售中"
            lijigoumai.setOnClickListener({
                showContextToast(this,"当前售票状态为，不能卖！")
            })
        }


        // Copies the style and script lists; when a list is null the copy stays empty.
        val CSSList = ArrayList<String>()
        val JSList = ArrayList<String>()
        val gijs = mYanchu!!.js
        val gicss = mYanchu!!.css

        gicss?.forEach { CSSList.add(it) }
        gijs?.forEach { JSList.add(it) }

        jiazaizixunwebwancheng = true
        // Passes desc and both lists to HtmlUtils.structHtml, and the returned string is loaded as
        // UTF-8 HTML with no base URL.
        zixun_web.loadDataWithBaseURL(null, HtmlUtils.structHtml(mYanchu!!.desc, CSSList,JSList, "UTF-8"), "text/html", "UTF-8", null)

    }



    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }


    // Called when the presenter finds nothing: it shows a toast and switches the status view to
    // its empty state.
    override fun setEmptyView() {
        showContextToast(this, "没有找到相关的内容")
        mLayoutStatusView?.showEmpty()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> {
            }
        }
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    private fun initWebView() {
        // Hardware acceleration is what lets the WebView play HTML5 video inline.
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val webSetting = zixun_web.settings
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSetting.mixedContentMode = WebSettings.LOAD_NORMAL
        }
        webSetting.domStorageEnabled = true
        webSetting.pluginState = WebSettings.PluginState.ON
        webSetting.javaScriptEnabled = true

        webSetting.allowFileAccess = true
        webSetting.builtInZoomControls = false
        webSetting.setSupportZoom(true)
        webSetting.javaScriptCanOpenWindowsAutomatically = true

        //设置自适应屏幕，两者合用
        // 先从屏幕调整到screen-size,
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //  和preferWebSettings.setLoadWithOverviewMode(true)一起用

        webSetting.defaultTextEncodingName = "UTF-8"
        webSetting.setAppCacheEnabled(true)
        // Every resource is fetched from the network, even though the app cache is enabled.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE)

        //缩放至屏幕的大小
        webSetting.loadWithOverviewMode = true
        // 此处设置设置webView中内嵌widget与web页面的自适应，支持 viewport属性
        webSetting.useWideViewPort = true
        // 数据库,启用HTML5 Database API功能
        webSetting.databaseEnabled = true
        // With a plain WebViewClient set, links open inside this WebView rather than in an outside
        // browser.
        zixun_web.webViewClient = object : WebViewClient() {
        }

        zixun_web.setWebChromeClient(object : WebChromeClient() {
            // Returns an empty full-size frame that is shown while a page video is still loading.
            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(this@YanchuShowActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                return frameLayout
            }

            // Both fullscreen callbacks hand off to the activity so that all fullscreen state
            // stays in one place.
            override fun onHideCustomView() {
                hideCustomView()
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    //网页加载完成，只读取状态
                    jiazaizixunwebwancheng
                }
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                showCustomView(view, callback)
            }
        })
        zixun_web.clearCache(true)

        zixun_web.reload()
        zixun_web.loadUrl("")
    }
    // 退出全屏
    private fun hideCustomView() {
        // 没有自定义视图，说明不在全屏状态
        if (customView == null) {
            return
        }
        // 显示状态栏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setStatusBarVisibility(true)
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()
        // 恢复WebView显示
        zixun_web!!.visibility = View.VISIBLE
    }

    // 隐藏状态栏
    private fun setStatusBarVisibility(visible: Boolean) {
        // FLAG_FULLSCREEN is the mask, so visible clears that bit (value 0) and hidden sets it.
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    // 参数设置for video layout
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

    // 显示自定义视图
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // 如果已经有对一个视图，则回调
        if (customView != null) {
            // A second fullscreen request is turned down by telling its callback at once that the
            // view is hidden, so the page does not wait for it.
            callback.onCustomViewHidden()
            return
        }
        // 显示全屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val decor = window.decorView
        // The holder is added to the window's decor view, so it covers the whole window, toolbar
        // included.
        fullscreenContainer = FullscreenHolder(this@YanchuShowActivity)
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        (decor as FrameLayout).addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback
    }


    // A black backdrop for fullscreen video. onTouchEvent returns true, so touches the video view
    // does not use never reach the page beneath it.
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }
    }

    // Back is handled on key up. It first leaves fullscreen video if a video is shown, otherwise
    // it closes the activity, and it returns true so the base class does not handle it as well.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // 先判断是否全屏
                if (customView != null) {
                    hideCustomView()
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        zixun_web.reload()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so that later results are not delivered to this destroyed view.
        mPresenter.detachView()
    }
    // Makes a transaction id from the type and the current milliseconds, so millis 12345 with
    // "webpage" gives "webpage12345". A null type gives only the digits.
    private fun buildTransaction(type: String?): String? {
        return if (type == null) System.currentTimeMillis()
                .toString() else type + System.currentTimeMillis()
    }
    // Opens a popup anchored to btnShare. Its two items build the same web-page message and differ
    // only in scene: WXSceneSession sends to a chat, WXSceneTimeline to Moments.
    fun share() {
        popupMenu = PopupMenu(this, btnShare)
        menu = popupMenu.menu
        //加载菜单资源文件
        menuInflater.inflate(R.menu.menu_share, menu)
        //菜单点击
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_share_wx_fhy -> {
                    Toast.makeText(this, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl =shareurl
                    val msg = WXMediaMessage(webpage)
                    msg.title = title
                    msg.description = description


                    // The thumbnail comes from tmpIv's drawing cache, which holds the poster
                    // loaded in setShowcontent, scaled to 60x60. When there is no cache, the
                    // default_avatar resource is used.
                    tmpIv.isDrawingCacheEnabled = true
                    tmpIv.buildDrawingCache()
                    val bmp: Bitmap? = tmpIv.drawingCache
                    var thumbBmp: Bitmap? = if (bmp != null) Bitmap.createScaledBitmap(bmp, 60, 60, true) else null
                    bmp?.recycle()
                    if (thumbBmp == null) {
                        thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    }
                    tmpIv.destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)
                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    // The non-null assertion throws if the application has not set wxApi.
                    appData.wxApi!!.sendReq(req)
                }

                R.id.menu_share_wxpyq_fhy -> {
                    Toast.makeText(this, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = shareurl
                    val msg = WXMediaMessage(webpage)
                    msg.title = title
                    msg.description = description

                    tmpIv.isDrawingCacheEnabled = true
                    tmpIv.buildDrawingCache()
                    val bmp: Bitmap? = tmpIv.drawingCache
                    var thumbBmp: Bitmap? = if (bmp != null) Bitmap.createScaledBitmap(bmp, 60, 60, true) else null
                    bmp?.recycle()
                    if (thumbBmp == null) {
                        thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    }
                    tmpIv.destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)
                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                    appData.wxApi!!.sendReq(req)
                }


            }
            // The listener returns false for every item, and items other than the two share
            // entries do nothing.
            false
        }
        //弹出菜单
        popupMenu.show()
    }
    // Adds one tag view per string to mFlowLayout, with 20 px side padding and 10 px top and
    // bottom padding. Each listener keeps its own index h, so a tap shows that string and opens
    // SearchActivity with it as "keywords".
    fun addView(lists: List<String>) {
        for (h in lists.indices) {
            val tv = TextView(this)
            tv.text = lists[h]
            tv.tag = lists[h]
            tv.setBackgroundResource(R.drawable.item_background)
            tv.setPadding(20, 10, 20, 10)
            tv.minimumHeight = 0
            tv.gravity = Gravity.CENTER
            tv.textSize = 16f
            tv.layoutParams = FlowLayout.LayoutParams(15, 15)
            mFlowLayout.addView(tv)
            tv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Toast.makeText(this@YanchuShowActivity, lists[h], Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@YanchuShowActivity, SearchActivity::class.java).putExtra("keywords",lists[h]))
                }
            })
        }

}

}
