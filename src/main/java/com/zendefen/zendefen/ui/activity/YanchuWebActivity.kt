/*
 * Shows a ticket page in a WebView and lets the user share a link through the WX share API.
 * initwebview first loads a fixed landing page, and initView then fills yanchuurl from the intent
 * extras. WebViewClientImpl swaps the landing page for yanchuurl the first time that page finishes
 * loading. WebView callbacks run on the main thread only after initView returns, so yanchuurl is
 * already set by then. Navigation is routed by WebViewClientImpl: non-http schemes go to other
 * apps, APK links ask for confirmation, and other http links stay in this WebView. The share
 * button builds a webpage request whose thumbnail comes from the hidden tmpIv image.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import java.net.URISyntaxException

import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.utils.StatusBarUtil

class YanchuWebActivity : BaseActivity() {


    private val HIDE_DOM_IDS = arrayOf("menumk", "menumk") // 这个里面,是想要隐藏的节点的id

    private var hadIntercept: Boolean = false

    lateinit var menu: Menu
    lateinit var appData: MyApplication
    lateinit var popupMenu: PopupMenu
    /**
     * Replaced with a fresh request on every share item click, so it only holds the most recent
     * request.
     */
    lateinit var req: SendMessageToWX.Req
    val KEY_SHARE_TYPE = "key_share_type"
    val SHARE_CLIENT = 1
    val SHARE_ALL_IN_ONE = 2
    private var mShareType: Int = SHARE_CLIENT
    /**
     * Built during activity construction on the main thread, so messages posted from the
     * JavaScript bridge thread are handled on the main thread.
     */
    internal var myHandler: Handler = MyHandler() //js回调所用handler
    val view: View? = null
    lateinit var context: Context

    internal var flag: Int = 0
    private var shareurl: String? = null
    private var title: String? = null
    private var sharetitle: String? = null
    private var description: String? = null
    private var imageUrl: String? = null
    /**
     * Public because WebViewClientImpl reads it in onPageFinished to load the real target after
     * the landing page.
     */
    var yanchuurl: String? = null
    /**
     * When true, the toolbar navigation starts MainActivity instead of finishing this activity.
     */
    var qdtz: Boolean = false
    /**
     * Shared with WebViewClientImpl, which calls loadUrl on it directly.
     */
    lateinit var webview: WebView
    lateinit var fanhuiImageButton: LinearLayout


    override fun layoutId(): Int {
        return R.layout.yanchuweb_activity
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this)
        val maindiv = findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, maindiv)
        context = this
        // With qdtz true, MainActivity is started and this activity stays on the stack; otherwise
        // it simply finishes.
        findViewById<Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener {
                    if (qdtz) {
                        val overintent = Intent(this@YanchuWebActivity, MainActivity::class.java)
                        startActivity(overintent)
                    } else {
                        finish()
                    }

                }
        // This only starts the landing page load; yanchuurl is read later from onPageFinished,
        // after the extras below have been applied.
        initwebview()

        findViewById<LinearLayout>(R.id.btnShare).setOnClickListener { share() }
        // Extras are read in order, so if both the AppConstants key and "url" are present, the
        // "url" value wins.
        if (intent.getSerializableExtra(AppConstants.ExtraKeys.getYanchuUrlKey()) != null) {
            yanchuurl = intent.getSerializableExtra(AppConstants.ExtraKeys.getYanchuUrlKey()) as String
        }
        if (intent.getSerializableExtra("url") != null) {
            yanchuurl = intent.getSerializableExtra("url") as String
        }
        if (intent.getSerializableExtra("qdtz") != null) {
            qdtz = intent.getSerializableExtra("qdtz") as Boolean
        }
        appData = application as MyApplication
        // An empty or "#" address only triggers a toast; setup continues.
        if (yanchuurl == "" || yanchuurl == "#") {
            showContextToast(this, "网址为空或#")
        }
        // The share link is always this fixed landing address, whatever page yanchuurl points to.
        shareurl = "http://m.ypiao.com/?s=zendefen"
        // Both the slash and no-slash forms of this address are rewritten to the same URL carrying
        // the fenxiang=partnerapp query.
        if (yanchuurl == "http://arcade.portal.example" || yanchuurl == "http://arcade.portal.example/") {
            yanchuurl = "http://arcade.portal.example/?fenxiang=partnerapp"
        }

        // Event pages get a query appended, e.g. ".../view/id/5" becomes
        // ".../view/id/5?fenxiang=app".
        if (yanchuurl!!.contains("www.portal.example/index.php/Event/Index/view/id")) {
            yanchuurl += "?fenxiang=app"
        }

        if (intent.getSerializableExtra("imageUrl") != null) {
            imageUrl = intent.getSerializableExtra("imageUrl") as String
        }
        // A null or empty imageUrl leaves tmpIv showing default_avatar; otherwise the remote image
        // is loaded. tmpIv later supplies the share thumbnail.
        if (imageUrl != "") {
            if (!imageUrl.isNullOrEmpty()) {
                Glide.with(this).load(imageUrl).into(findViewById(R.id.tmpIv) as ImageView)
            } else {
                Glide.with(this).load(R.mipmap.default_avatar).into(findViewById(R.id.tmpIv) as ImageView)
            }
        } else {
            Glide.with(this).load(R.mipmap.default_avatar).into(findViewById(R.id.tmpIv) as ImageView)
        }

        if (intent.getSerializableExtra("title") != null) {
            title = intent.getSerializableExtra("title") as String
        }
        if (intent.getSerializableExtra("sharetitle") != null) {
            sharetitle = intent.getSerializableExtra("sharetitle") as String
        }
        // With no sharetitle extra, the friend share falls back to the page title.
        if (sharetitle == null) {
            sharetitle = title
        }
        if (intent.getSerializableExtra("description") != null) {
            description = intent.getSerializableExtra("description") as String
        }
        // This local shadows the title field, and the header is always the fixed text, whatever
        // title extra arrived.
        val title = findViewById(R.id.tv_header_title) as TextView

        title.text = "演出"
    }

    // 生成一段移除页面中指定 id 节点的 javascript
    fun getDomOperationStatements(hideDomIds: Array<String>): String {
        // Builds a javascript: URL running one IIFE that removes each element by id. For ["a"] it
        // yields "javascript:(function() { var item =
        // document.getElementById('a');item.parentNode.removeChild(item);})()".
        val builder = StringBuilder()
        builder.append("javascript:(function() { ")
        for (domId in hideDomIds) {
            builder.append("var item = document.getElementById('")
            builder.append(domId)
            builder.append("');")
            builder.append("item.parentNode.removeChild(item);")
        }
        builder.append("})()")
        return builder.toString()
    }

    fun initwebview() {
        webview = findViewById(R.id.webView) as WebView
        webview.settings.pluginState = WebSettings.PluginState.ON
        webview.settings.allowFileAccess = true
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true

        webview.settings.useWideViewPort = true
        webview.settings.loadWithOverviewMode = true

        webview.settings.setSupportZoom(true)

        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webview.settings.databaseEnabled = true
        // The client gets this activity so it can read webview, yanchuurl and context.
        webview.webViewClient = WebViewClientImpl(this)
        webview.webChromeClient = WebChromeClientImpl()
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // Exposed to page scripts as window.Itedou. JavascriptInterface methods run on a WebView
        // background thread, so OnClick packs its arguments into a Bundle with keys "type",
        // "title" and "url". It then posts that Bundle to myHandler instead of touching views.
        webview.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            //js调用java的函数
            fun OnClick(subject: String, text: String, i: Int) {
                println(text)
                val msg = Message() //消息示例
                msg.what = 1 //消息标识
                val bundle = Bundle()
                bundle.putInt("type", i) //内容
                bundle.putString("title", subject) //内容
                bundle.putString("url", text) //内容
                msg.data = bundle
                myHandler.sendMessage(msg) //消息发送
            }
        }, "Itedou")
        // onPageFinished compares against this exact string, so the two must stay identical for
        // the switch to yanchuurl to happen.
        webview.loadUrl("http://m.ypiao.com/?s=zendefen")

    }

    override fun start() {


    }

    override fun initData() {

    }

    /**
     * Back first walks the WebView history. Only when there is none does it finish, and it then
     * still passes the key to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack() //goBack()表示返回webView的上一页面
                return true
            }
            finish()//结束退出程序
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * The transaction id is the type followed by the current time in milliseconds, e.g. "webpage"
     * plus the digits; a null type gives just the digits.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    fun share() {
        //创建弹出式菜单对象
        val menulinearlayout = findViewById(R.id.btnShare) as LinearLayout
        // A new PopupMenu is built and inflated on each tap of btnShare.
        popupMenu = PopupMenu(this, menulinearlayout)//第二个参数是绑定的那个view
        //获取菜单填充器
        menu = popupMenu.menu
        val inflater = menuInflater
        inflater.inflate(R.menu.yanchuweb_share, menu)
        //绑定菜单项的点击事件

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Timeline share uses title as the heading, while the friend share below uses
                // sharetitle.
                R.id.pyq -> {
                    Toast.makeText(this@YanchuWebActivity, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                    val textObj = WXWebpageObject()
                    textObj.webpageUrl = shareurl
                    val msg = WXMediaMessage(textObj)
                    msg.title = title
                    msg.description = description
                    // The thumbnail is a snapshot of tmpIv from its drawing cache, scaled to
                    // 60x60. If the cache is null, the default_avatar resource is decoded instead.
                    findViewById<ImageView>(R.id.tmpIv).isDrawingCacheEnabled = true
                    findViewById<ImageView>(R.id.tmpIv).buildDrawingCache()
                    val bmp: Bitmap? = findViewById<ImageView>(R.id.tmpIv).drawingCache
                    var thumbBmp: Bitmap? = if (bmp != null) Bitmap.createScaledBitmap(bmp, 60, 60, true) else null
                    bmp?.recycle()
                    if (thumbBmp == null) {
                        thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    }
                    findViewById<ImageView>(R.id.tmpIv).destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)
                    req = SendMessageToWX.Req()
                    req!!.transaction = buildTransaction("webpage")
                    req!!.message = msg
                    // WXSceneTimeline posts to the timeline; the otherwise identical branch below
                    // uses WXSceneSession for a chat.
                    req!!.scene = SendMessageToWX.Req.WXSceneTimeline

                    // Requires the application to have set wxApi before any share; the !! throws
                    // otherwise.
                    appData.wxApi!!.sendReq(req)//请求发送
                }
                R.id.wx -> {
                    Toast.makeText(context, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                    val textObj = WXWebpageObject()
                    textObj.webpageUrl = shareurl
                    val msg = WXMediaMessage(textObj)
                    msg.title = sharetitle
                    msg.description = description
                    findViewById<ImageView>(R.id.tmpIv).isDrawingCacheEnabled = true
                    findViewById<ImageView>(R.id.tmpIv).buildDrawingCache()
                    val bmp: Bitmap? = findViewById<ImageView>(R.id.tmpIv).drawingCache
                    var thumbBmp: Bitmap? = if (bmp != null) Bitmap.createScaledBitmap(bmp, 60, 60, true) else null
                    bmp?.recycle()
                    if (thumbBmp == null) {
                        thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    }
                    findViewById<ImageView>(R.id.tmpIv).destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)
                    req = SendMessageToWX.Req()
                    req!!.transaction = buildTransaction("webpage")
                    req!!.message = msg
                    req!!.scene = SendMessageToWX.Req.WXSceneSession
                    appData.wxApi!!.sendReq(req)//请求发送
                }

            }
            // Returning false reports the item click as not consumed by this listener.
            false
        }
        popupMenu.show()
    }


}

        //重写webViewClient
class WebViewClientImpl(private val activity: YanchuWebActivity) : WebViewClient() {

            /**
             * Returns the activity passed in the constructor.
             */
            fun getActivity(): YanchuWebActivity = activity

            // 页面载入完成时回调
            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                print("网页加载完成")

                //固定页只在头一次加载完时转去购票页；退回到它时（后面还有购票页）不再转
                if (s == "http://m.ypiao.com/?s=zendefen" && !view!!.canGoForward()) {
                    activity.webview.loadUrl(activity.yanchuurl)
                }
            }

            // 证书出错时不继续加载
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler!!.cancel()
            }

            /**
             * Every branch returns true, so the WebView never loads a URL on its own. This method
             * either hands the URL off or loads it explicitly.
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.startsWith("http")) { // 自定义scheme
                    if (url.startsWith("intent://")) { // 处理intent协议
                        try {
                            // Adding CATEGORY_BROWSABLE and clearing component and selector limits
                            // the target to activities whose intent filters accept browsable
                            // links.
                            var intent: Intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME) // 找到intent打开的目标URL并跳转
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.selector = null
                            } // 新手机没有intent无法启动,所以需要在这里做一下检测
                            var packageManager: PackageManager = activity.context.packageManager
                            var resolveInfo: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
                            if (resolveInfo.size > 0) {
                                activity.startActivityIfNeeded(intent, -1)
                            }
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                        }
                        return true
                    }
                    Log.i("shouldOverrideUrlLoading", "处理自定义scheme")
                    Toast.makeText(activity, "需要打开第三方应用，如没有安装可能需要下载客户端才能查看", Toast.LENGTH_LONG).show()
                    try {
                        // Any other custom scheme is opened with ACTION_VIEW. If no app handles
                        // it, startActivity throws ActivityNotFoundException, which the catch
                        // below reports in a toast.
                        var intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)) // 启动页面
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP

                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(activity, "打开第三方应用出现了未知异常，可能是${e.message}", Toast.LENGTH_LONG).show()
                    } finally {
                        println("完成")
                    }

                    return true
                } else if (url.contains(".apk")) { // 如果为apk文件
                    AlertDialog.Builder(activity)
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle("系统提示")
                            .setMessage("当前打开的是APK安装包文件，启动系统下载，请到通知栏查看下载进度！")
                            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                            })
                            .setPositiveButton("确定", YanchuWebDownloadConfirmListener(this, url))
                            .create()
                            .show()
                    return true
                } else if (url.equals("http://www.demoapp.example/index.php/App/Index/index.html")) {
                    view.loadUrl("http://www.demoapp.example/index.php/App/Index/index/drive/androiddemoapp.html")
                } else {
                    // All remaining http(s) links load in this same WebView, so they join its back
                    // history used by onKeyDown.
                    view.loadUrl(url)
                }

                return true // 已经消费掉的事件,不再执行剩余其他代码
            }
        }

/**
 * Progress updates are received but ignored.
 */
class WebChromeClientImpl : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }
        }

    //自定义Handler对象
class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                var bundle: Bundle = msg.data //获取数据
                var title = bundle.getString("title")
                var url = bundle.getString("url")
                var type: Int = bundle.getInt("type")
            }
            super.handleMessage(msg)
        }
    }
