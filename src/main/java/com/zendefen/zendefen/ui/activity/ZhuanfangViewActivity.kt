/*
 * Shows one article in a WebView and lets the user share it to WeChat. initData reads the article
 * id and the application, and initView attaches the presenter, sets up the WebView and asks the
 * presenter to load that id. The presenter is then served through ZhuanfangViewContract.View:
 * showLoading, dismissLoading, showError and setViewcontent, which stores the share fields, loads
 * the picture into tmpIv and writes the article HTML into the WebView. share later reads those
 * fields and tmpIv to build a WeChat request. Fullscreen video from the page is moved into a black
 * FullscreenHolder on the decor view, and the Back key brings the normal layout back.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v7.widget.PopupMenu
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast

import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.mvp.contract.ZhuanfangViewContract
import com.zendefen.zendefen.mvp.model.bean.XingwenViewBean
import com.zendefen.zendefen.mvp.presenter.ZhuanfangViewPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.utils.HtmlUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_zhuanfang_view.*

class ZhuanfangViewActivity : BaseActivity() ,ZhuanfangViewContract.View{

    // Created on first use; initView attaches this activity to it and onDestroy detaches it.
    private val mPresenter by lazy { ZhuanfangViewPresenter() }
    // Read from the "aid" extra in initData and passed to loadViewcontent; the cast throws if the
    // extra is absent or is not a Long.
    var aid: Long = 0
    // share dereferences wxApi on this with !!, so it must be non-null when a share item is
    // picked.
    lateinit var appData: MyApplication
    internal var flag: Int = 0
    private var imageUrl: String? = null
    // title, description and shareurl are filled only by setViewcontent, so a share made before
    // the content arrives sends nulls.
    private var title: String? = null
    private var description: String? = null
    private var shareurl: String? = null



    val KEY_SHARE_TYPE = "key_share_type"
    val SHARE_CLIENT = 1
    val SHARE_ALL_IN_ONE = 2
    private var mShareType: Int = SHARE_CLIENT

    // Appends the current time in milliseconds so each request gets its own transaction id, e.g.
    // "webpage" at 12345 ms gives "webpage12345"; a null type gives just "12345".
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
    private var mTitle: String? = null
    // A non-null customView is the fullscreen flag: showCustomView refuses a second view while it
    // is set and hideCustomView does nothing while it is null.
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var mViewcontent: XingwenViewBean? = null
    lateinit var req: SendMessageToWX.Req
    // Used twice by showCustomView, once for the page's view inside the holder and once for the
    // holder inside the decor view.
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    // Reverses showCustomView: it returns to portrait, shows the status bar, removes the holder
    // and clears the state. Only then does it tell WebView through the saved callback that the
    // view is gone, so a second call returns early and is harmless.
    private fun hideCustomView() {
        if (customView == null) {
            return
        }

        // Hide the custom view.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        setStatusBarVisibility(true)
        // The decor view is assumed to be a FrameLayout; showCustomView relies on the same cast to
        // add the holder.
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)

        fullscreenContainer = null
        customView = null
        if (customViewCallback != null)
            customViewCallback!!.onCustomViewHidden()

        // Show the content view.
           zixun_web.visibility = View.VISIBLE
    }


    override fun layoutId(): Int = R.layout.activity_zhuanfang_view

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun initData() {
        aid = intent.getSerializableExtra("aid") as Long
        appData = application as MyApplication
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Attaching comes before loadViewcontent so the presenter has a view to report to, and
        // initWebView runs first so the settings are in place when setViewcontent loads the HTML.
        mPresenter.attachView(this)
        initWebView()
        mPresenter.loadViewcontent(aid)
        mLayoutStatusView = multipleStatusView
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        btnShare.setOnClickListener { share() }
    }


    // Configures zixun_web once: JavaScript, DOM storage and database on, mixed http/https content
    // allowed on API 22 and later, no file access, zoom allowed without on-screen controls, and
    // pages fitted to the screen width.
    private fun initWebView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val webSettings = zixun_web.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webSettings.domStorageEnabled = true//开启 DOM storage API 功能
        webSettings.pluginState = WebSettings.PluginState.ON//支持插件
        webSettings.setJavaScriptEnabled(true)//支持js
        webSettings.setAllowFileAccess(false)// 不允许访问文件数据
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(true)//支持缩放
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.defaultTextEncodingName = "UTF-8"//设置默认字符集
        webSettings.setAppCacheEnabled(true)//设置缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE//不加载缓存内容
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.databaseEnabled = true








        // Any link tapped in the page is loaded in this same WebView rather than handed to another
        // app; returning true tells WebView the navigation was handled here.
        zixun_web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
        zixun_web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    if (!jiazaizixunwebwancheng) {
                    }

                    return
                }
            }

            // WebView calls this when page content such as a video asks to go fullscreen; the view
            // and its callback go to showCustomView.
            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                this@ZhuanfangViewActivity.showCustomView(view, callback)

            }

            override fun onHideCustomView() {
                this@ZhuanfangViewActivity.hideCustomView()
            }

            // Gives WebView an empty full-size FrameLayout to show while a video is still loading.
            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(this@ZhuanfangViewActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return frameLayout
            }
        }

        // Clears the cache before any content is shown; the article itself arrives later through
        // setViewcontent.
        zixun_web.clearCache(true)
        zixun_web.reload()
        zixun_web.loadUrl("")
    }

    // FLAG_FULLSCREEN is passed as the mask, so visible writes 0 and clears only that bit, while
    // hidden sets it.
    private fun setStatusBarVisibility(visible: Boolean) {
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    // Stores the view and callback so hideCustomView can undo the change. Orientation switches to
    // landscape before the holder is added to the decor view over everything, and then the status
    // bar is hidden.
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        window.decorView
        val decor = window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(this)
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback
    }



    // Back leaves fullscreen video if one is shown, otherwise finishes the activity; both paths
    // return true so the key counts as handled, and other keys go to the superclass.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> if (customView != null) {
                hideCustomView()
            } else {
                finish()
            }

            else -> return super.onKeyUp(keyCode, event)
        }
        return true
    }

    override fun onPause() {
        zixun_web.reload()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // Set to true by setViewcontent just before the HTML is loaded, and read by onProgressChanged.
    var jiazaizixunwebwancheng = false


    // Black full-size layer that holds the fullscreen video. onTouchEvent always returns true, so
    // touches that reach it are consumed there and do not fall through to views behind it.
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    lateinit var popupMenu: PopupMenu
    lateinit var menu: Menu
    // Each call builds a new PopupMenu anchored to btnShare from R.menu.share_menu. Both share
    // items send the same webpage message built from shareurl, title, description and a thumbnail
    // taken from tmpIv; they differ only in the WeChat scene.
    fun share() {
        //实例化PopupMenu
        popupMenu = PopupMenu(this, btnShare)

        menu = popupMenu.menu
        // 填充菜单
        menuInflater.inflate(R.menu.share_menu, menu)
        //绑定菜单项的点击事件
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.share_weixin -> {
                        Toast.makeText(this@ZhuanfangViewActivity, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                        //初始化WXWebpageObject，设置网页地址
                        val webpage = WXWebpageObject()
                        webpage.webpageUrl = shareurl
                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                        val msg = WXMediaMessage(webpage)
                        //设置标题
                        msg.title = title
                        //设置描述
                        msg.description = description
                        //设置缩略图

                        //执行图片的缩放
                        run {
                            // tmpIv holds the picture Glide loaded in setViewcontent; building its
                            // drawing cache turns what it currently shows into a bitmap.
                            tmpIv.setDrawingCacheEnabled(true)
                            tmpIv.buildDrawingCache()
                        }

                        val bmp1: Bitmap? = tmpIv.drawingCache
                        // The thumbnail is scaled to 60 by 60 pixels. When tmpIv yields no cache,
                        // thumb is null and the default_avatar resource is used instead.
                        var thumb: Bitmap? = if (bmp1 != null) Bitmap.createScaledBitmap(bmp1, 60, 60, true) else null
                        run { bmp1?.recycle() }
                        if (thumb==null){
                            thumb = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                        }else{}
                        run { tmpIv.destroyDrawingCache() }


                        msg.setThumbImage(thumb)
                        //构造一个Req
                        req = SendMessageToWX.Req()
                        req.transaction = buildTransaction("webpage")
                        req.message = msg
                        // WXSceneSession sends the page to a WeChat chat.
                        req.scene = SendMessageToWX.Req.WXSceneSession
                        //调用api接口，发送数据到微信
                        appData . wxApi !!.sendReq(req)
                    }
                    // Same steps as the chat branch; only the scene changes.
                    R.id.share_weixin_quan -> {
                        Toast.makeText(this@ZhuanfangViewActivity, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                        //初始化WXWebpageObject，设置网页地址
                        val webpage = WXWebpageObject()
                        webpage.webpageUrl = shareurl
                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                        val msg = WXMediaMessage(webpage)
                        //设置标题
                        msg.title = title
                        //设置描述
                        msg.description = description
                        //设置缩略图


                        //执行图片的缩放
                        run {
                            tmpIv.setDrawingCacheEnabled(true)
                            tmpIv.buildDrawingCache()
                        }

                        val bmp1: Bitmap? = tmpIv.drawingCache
                       var thumb: Bitmap? = if (bmp1 != null) Bitmap.createScaledBitmap(bmp1, 60, 60, true) else null
                        run { bmp1?.recycle() }
                        if (thumb==null){
                            thumb = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                        }else{}
                     run { tmpIv.destroyDrawingCache() }



                        msg.setThumbImage(thumb)

                        //构造一个Req
                        req = SendMessageToWX.Req()
                        req.transaction = buildTransaction("webpage")    //transaction字段用于唯一标示一个请求
                        req.message = msg
                        // WXSceneTimeline posts to WeChat Moments instead of a chat.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline
                        //调用api接口，发送数据到微信
                        appData . wxApi!!.sendReq(req)


                    }
                    else -> {
                    }
                }

                // Returns false for every item, including the handled ones.
                return false
            }
        })
        //显示菜单
        popupMenu.show()


    }

    // Fills the share fields, starts loading the picture into tmpIv for later thumbnails, then
    // merges the article body with its css and js lists through HtmlUtils.structHtml.
    override fun setViewcontent(viewcontent: XingwenViewBean) {
        shareurl = viewcontent.viewcontent.share_url;
        Glide.with(this).load(viewcontent.viewcontent.pic).into(tmpIv)
        imageUrl = viewcontent.viewcontent.pic
        title = viewcontent.viewcontent.title
        description = viewcontent.viewcontent.summary


        // A null css or js list from the bean just leaves its list empty, so structHtml always
        // gets two non-null lists.
        var css = ArrayList<String>();
        var js= ArrayList<String>();

        val jsFiles = viewcontent.viewcontent.js
        val cssFiles = viewcontent.viewcontent.css
        if (cssFiles!=null){
            for(v in cssFiles){
                css.add(v)
            }
        }
        if (jsFiles!=null){
            for(v in jsFiles){
                js.add(v)
            }
        }


        jiazaizixunwebwancheng = true;
      var html=HtmlUtils.structHtml(viewcontent.viewcontent.content, css, js, "utf-8")
        println(html)
        // With a null base URL, relative links in the content have no origin to resolve against,
        // so the css and js entries need absolute addresses.
        zixun_web.loadDataWithBaseURL(null, HtmlUtils.structHtml(viewcontent.viewcontent.content, css, js, "UTF-8"),"text/html", "UTF-8", null)
    }

    // A NETWORK_ERROR code shows the no-network state and any other code the generic error state;
    // the message is shown as a toast in both cases.
    override fun showError(errorMsg: String, errorCode: Int) {
        showContextToast(this, errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()

        } else {
            multipleStatusView?.showError()

        }
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun start() {

    }
}
