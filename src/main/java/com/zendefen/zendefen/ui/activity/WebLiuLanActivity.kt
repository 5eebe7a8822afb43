/*
 * Shows a web page in a WebView under a toolbar and lets the user share it as a web link through
 * SendMessageToWX. initView reads the URL, titles, description and image from intent extras,
 * rewrites some addresses before loading, and keeps the unmodified address in shareurl for
 * sharing. Page scripts can call a JavaScript bridge that forwards their arguments to myHandler as
 * a message. share builds a popup menu whose two items send a request with a 60x60 thumbnail taken
 * from the image view that initView filled.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.utils.StatusBarUtil

@Suppress("SENSELESS_COMPARISON")
class WebLiuLanActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_web_liu_lan
    }

    lateinit var fanhuiImageButton: LinearLayout
    private var url: String? = null
    private var imageUrl: String? = null
    lateinit var context: Context
    internal var flag: Int = 0
    var qdtz:Boolean = false
    var view:View?=null
    lateinit var webview:WebView
    private var hadIntercept: Boolean = false
    private var title: String? = null
    private var description: String? = null
    private var sharetitle: String? = null
    /**
     * Set in initView from the application object; share depends on its wxApi being non-null.
     */
    lateinit var appData: MyApplication
    lateinit var req: SendMessageToWX.Req
    @Suppress("UNREACHABLE_CODE")
    /**
     * 可以传入需要隐藏的DOM元素的id
     * 将需要隐藏的元素ID传到一个String数组内,再用调用方法的形式传参,如果有多个元素需要隐藏,就循环进行拼接
     */
    fun getDomOperationStatements(hideDomIds:Array<String>):String {
        // Wraps all removals in one immediately run function; for ids ["a"] the result is
        // javascript:(function() { var item =
        // document.getElementById('a');item.parentNode.removeChild(item);})(), and an empty array
        // yields a function with an empty body.
        var stringBuilder = StringBuilder()
        stringBuilder.append("javascript:")
        stringBuilder.append("(function() { ")
        for (domId in hideDomIds) {
            stringBuilder.append("var item = document.getElementById('").append(domId).append("');");
            stringBuilder.append("item.parentNode.removeChild(item);");
        }
        stringBuilder.append("})()")
        return stringBuilder.toString()
    }
    private val HIDE_DOM_IDS = arrayOf(
            "menumk"
            ,"menumk"

    )

    /**
     * Receives the messages posted by the JavaScript bridge set up in initView; how they are
     * handled is defined in WebLiuLanHandler.
     */
    internal var myHandler: Handler = WebLiuLanHandler()

    val KEY_SHARE_TYPE = "key_share_type"
    val SHARE_CLIENT = 1
    val SHARE_ALL_IN_ONE = 2
    private var mShareType = SHARE_CLIENT

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        context = this
        // When qdtz is true the button starts MainActivity and leaves this activity on the stack;
        // otherwise it only finishes this one.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {//返回按钮
            if (qdtz == true) {
                var intent = Intent(this,MainActivity::class.java)
                startActivity(intent)
            } else {
                finish()
            }

        }
        findViewById<LinearLayout>(R.id.btnShare).setOnClickListener({
            share()
        })
        // The generic URL key is read first and a plain "url" extra, if present, overrides it; if
        // neither is set, url stays null and the url!! below throws.
        if (getIntent().getSerializableExtra(AppConstants.ExtraKeys.getUrlKey()) != null) {
            url = getIntent().getSerializableExtra(AppConstants.ExtraKeys.getUrlKey()) as String
        }
        if (getIntent().getSerializableExtra("url") != null) {
            url = getIntent().getSerializableExtra("url") as String
        }
        if (getIntent().getSerializableExtra("qdtz") != null) {
            qdtz = getIntent().getSerializableExtra("qdtz") as Boolean
        }
        appData = application as MyApplication
        // An empty or "#" address only triggers a toast; loading still continues with that value.
        if (url == "" || url == "#") {
            showContextToast(this,"网址为空或#")
        }
        // shareurl is captured before the rewrites below, so shared links keep the address as
        // passed in while the WebView loads the tagged version.
        shareurl = url
        // Only the two exact forms of the home address, with and without the trailing slash, are
        // swapped for one carrying a fenxiang parameter.
        if (shareurl == "http://app.example" || url == "http://app.example/") {
            url = "http://app.example/?fenxiang=exampleapp"
        }
        // Any URL containing the event-view path gets a fenxiang query appended as-is.
        if (url!!.contains("www.site.example/index.php/Event/Index/view/id")) {
            url += "?fenxiang=app"
        }
        if (getIntent().getSerializableExtra("imageUrl") != null) {
            imageUrl = getIntent().getSerializableExtra("imageUrl") as String
        }

        // share later reads this view's drawing cache as the thumbnail, so the thumbnail is
        // whatever the view shows at share time.
        if(imageUrl != null && imageUrl!!.isNotEmpty()){
            Glide.with(this).load(imageUrl).into(findViewById<ImageView>(R.id.tmpIv))
        }else{
            Glide.with(this).load(R.mipmap.default_avatar).into(findViewById<ImageView>(R.id.tmpIv))
        }
        // Both titles fall back to the same fixed string when their extras are missing;
        // description has no default and may stay null.
        if (getIntent().getSerializableExtra("title") != null) {
            title = getIntent().getSerializableExtra("title") as String
        } else {
            title = "音有趣"
        }
        if (getIntent().getSerializableExtra("sharetitle") != null) {
            sharetitle = getIntent().getSerializableExtra("sharetitle") as String
        } else {
            sharetitle = "音有趣"
        }
        if (getIntent().getSerializableExtra("description") != null) {
            description = getIntent().getSerializableExtra("description") as String
        }
        val tv_header_title:TextView = findViewById<TextView>(R.id.tv_header_title)
        tv_header_title.text = title
        webview = findViewById<WebView>(R.id.webView)
        webview.settings.pluginState = WebSettings.PluginState.ON
        webview.settings.allowFileAccess = true
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.settings.useWideViewPort = true
        webview.settings.loadWithOverviewMode = true
        webview.settings.setSupportZoom(true)
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }// Android 5.0开始默认禁止了https混合模式
        webview.settings.databaseEnabled = true
        //设置不用系统浏览器打开,直接显示在当前Webview
        webview.webViewClient = WebLiuLanWebViewClient(this)
        webview.webChromeClient = WebLiuLanWebChromeClient()
        // Every load bypasses the WebView cache and goes to the network.
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Page scripts reach this object as Itedou.OnClick(subject, text, i); WebView runs such
        // methods off the UI thread, so the values are packed into a Message with what 1 and
        // bundle keys type, title and url and posted to myHandler.
        webview.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun OnClick(subject: String, text: String, i: Int) {
                System.out.println(text)
                val message = Message()
                message.what = 1
                val bundle = Bundle()
                bundle.putInt("type", i)
                bundle.putString("title", subject)
                bundle.putString("url", text)
                message.data = bundle
                myHandler.sendMessage(message)
            }
        }, "Itedou")//JS调用Android

        webview.loadUrl(url)
    }

    override fun start() {}

    override fun initData() {}


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back steps through the WebView history first and consumes the event; with no history
        // left the activity finishes and the key still reaches the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack()
                return true
            }else {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    lateinit var popupMenu: android.support.v7.widget.PopupMenu
    lateinit var menu: Menu
    /**
     * 分享
     */
    fun share() {
        // A new popup anchored on the share button is built on every call, so the menu and
        // listener are never reused across taps.
        popupMenu = android.support.v7.widget.PopupMenu(this, findViewById<LinearLayout>(R.id.btnShare))
        menu = popupMenu.menu
        val mMenuInflater = menuInflater
        mMenuInflater.inflate(R.menu.share, menu)

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Friend sharing uses sharetitle as the message title, while the timeline item
                // below uses title; both link to shareurl.
                R.id.weixin_haoyou -> {
                    Toast.makeText(context, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = shareurl
                    val msg = WXMediaMessage(webpage)
                    msg.title = sharetitle
                    msg.description = description
                    // The thumbnail comes from the image view's drawing cache scaled to 60x60; if
                    // the cache is null, the default avatar resource is decoded instead.
                    findViewById<ImageView>(R.id.tmpIv).setDrawingCacheEnabled(true)
                    findViewById<ImageView>(R.id.tmpIv).buildDrawingCache()
                    val bmp1: Bitmap? = findViewById<ImageView>(R.id.tmpIv).drawingCache
                    var thumb: Bitmap? = if (bmp1 != null) Bitmap.createScaledBitmap(bmp1,60,60,true) else null
                    bmp1?.recycle()
                    if(thumb == null){
                        thumb = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    }
                    findViewById<ImageView>(R.id.tmpIv).destroyDrawingCache()
                    msg.setThumbImage(thumb)

                    req = SendMessageToWX.Req()
                    // buildTransaction gives an id such as "webpage" followed by the current time
                    // in milliseconds.
                    req.transaction = buildTransaction("webpage")// transaction字段用于唯一标识一个请求
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    // 调用api接口，发送数据到微信
                    appData.wxApi!!.sendReq(req)
                }
                R.id.weixin_pengyouquan -> {
                    Toast.makeText(this@WebLiuLanActivity, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                    val webpage2 = WXWebpageObject()
                    webpage2.webpageUrl = shareurl
                    val msg2 = WXMediaMessage(webpage2)
                    msg2.title = title
                    msg2.description = description
                    findViewById<ImageView>(R.id.tmpIv).setDrawingCacheEnabled(true)
                    findViewById<ImageView>(R.id.tmpIv).buildDrawingCache()
                    val bmp2: Bitmap? = findViewById<ImageView>(R.id.tmpIv).drawingCache
                    var thumb2: Bitmap? = if (bmp2 != null) Bitmap.createScaledBitmap(bmp2,60,60,true) else null
                    bmp2?.recycle()
                    if(thumb2 == null){
                        thumb2 = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    }
                    findViewById<ImageView>(R.id.tmpIv).destroyDrawingCache()
                    msg2.setThumbImage(thumb2)

                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")// transaction字段用于唯一标识一个请求
                    req.message = msg2
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                    // 调用api接口，发送数据到微信
                    appData.wxApi!!.sendReq(req)
                }
            }
            // Returning false reports the click as not consumed by this listener.
            false
        }
        popupMenu.show()

    }

    private fun buildTransaction(type: String?): String {
        // A null type yields only the millisecond timestamp; otherwise the type is prefixed, so
        // two calls in the same millisecond with the same type give equal ids.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    private var shareurl: String? = null
}
