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

import image.loader.core.ImageLoader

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
    lateinit var req: SendMessageToWX.Req
    val KEY_SHARE_TYPE = "key_share_type"
    val SHARE_CLIENT = 1
    val SHARE_ALL_IN_ONE = 2
    private var mShareType: Int = SHARE_CLIENT
    internal var myHandler: Handler = MyHandler() //js回调所用handler
    val view: View? = null
    lateinit var context: Context

    internal var flag: Int = 0
    private var shareurl: String? = null
    private var title: String? = null
    private var sharetitle: String? = null
    private var description: String? = null
    private var imageUrl: String? = null
    private var yanchuurl: String? = null
    var qdtz: Boolean = false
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
        findViewById<Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener {
                    if (qdtz) {
                        val overintent = Intent(this@YanchuWebActivity, MainActivity::class.java)
                        startActivity(overintent)
                    } else {
                        finish()
                    }

                }
        initwebview()

        findViewById<LinearLayout>(R.id.btnShare).setOnClickListener { share() }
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
        if (yanchuurl == "" || yanchuurl == "#") {
            showContextToast(this, "网址为空或#")
        }
        shareurl = "http://m.ypiao.com/?s=zendefen"
        if (yanchuurl == "http://arcade.portal.example" || yanchuurl == "http://arcade.portal.example/") {
            yanchuurl = "http://arcade.portal.example/?fenxiang=partnerapp"
        }

        if (yanchuurl!!.contains("www.portal.example/index.php/Event/Index/view/id")) {
            yanchuurl += "?fenxiang=app"
        }

        if (intent.getSerializableExtra("imageUrl") != null) {
            imageUrl = intent.getSerializableExtra("imageUrl") as String
        }
        if (imageUrl != "") {
            if (!imageUrl.isNullOrEmpty()) {
                ImageLoader.with(this).load(imageUrl).into(findViewById(R.id.tmpIv) as ImageView)
            } else {
                ImageLoader.with(this).load(R.mipmap.default_avatar).into(findViewById(R.id.tmpIv) as ImageView)
            }
        } else {
            ImageLoader.with(this).load(R.mipmap.default_avatar).into(findViewById(R.id.tmpIv) as ImageView)
        }

        if (intent.getSerializableExtra("title") != null) {
            title = intent.getSerializableExtra("title") as String
        }
        if (intent.getSerializableExtra("sharetitle") != null) {
            sharetitle = intent.getSerializableExtra("sharetitle") as String
        }
        if (sharetitle == null) {
            sharetitle = title
        }
        if (intent.getSerializableExtra("description") != null) {
            description = intent.getSerializableExtra("description") as String
        }
        val title = findViewById(R.id.tv_header_title) as TextView

        title.text = "演出"
    }

    // 生成一段移除页面中指定 id 节点的 javascript
    fun getDomOperationStatements(hideDomIds: Array<String>): String {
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
        webview.webViewClient = WebViewClientImpl(this)
        webview.webChromeClient = WebChromeClientImpl()
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE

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
        webview.loadUrl("http://m.ypiao.com/?s=zendefen")

    }

    override fun start() {


    }

    override fun initData() {

    }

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

    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    fun share() {
        //创建弹出式菜单对象
        val menulinearlayout = findViewById(R.id.btnShare) as LinearLayout
        popupMenu = PopupMenu(this, menulinearlayout)//第二个参数是绑定的那个view
        //获取菜单填充器
        menu = popupMenu.menu
        val inflater = menuInflater
        inflater.inflate(R.menu.share, menu)
        //绑定菜单项的点击事件

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.pyq -> {
                    Toast.makeText(this@YanchuWebActivity, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                    val textObj = WXWebpageObject()
                    textObj.webpageUrl = shareurl
                    val msg = WXMediaMessage(textObj)
                    msg.title = title
                    msg.description = description
                    findViewById<ImageView>(R.id.tmpIv).isDrawingCacheEnabled = true
                    findViewById<ImageView>(R.id.tmpIv).buildDrawingCache()
                    val bmp = findViewById<ImageView>(R.id.tmpIv).drawingCache
                    var thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true)
                    bmp.recycle()
                    if (thumbBmp == null) {
                        thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    }
                    findViewById<ImageView>(R.id.tmpIv).destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)
                    req = SendMessageToWX.Req()
                    req!!.transaction = buildTransaction("webpage")
                    req!!.message = msg
                    req!!.scene = SendMessageToWX.Req.WXSceneTimeline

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
                    val bmp = findViewById<ImageView>(R.id.tmpIv).drawingCache
                    var thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true)
                    bmp.recycle()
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
            false
        }
        popupMenu.show()
    }


}
