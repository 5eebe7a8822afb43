package com.zendefen.zendefen.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import java.net.URISyntaxException

class YanchuWebActivity : AppCompatActivity() {

    lateinit var webview: WebView
    lateinit var context: Context
    private lateinit var yanchuurl: String

    fun initwebview() {
        //重写webViewClient
        webview.webViewClient = object : WebViewClient() {

            // 页面载入完成时回调
            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                print("网页加载完成")

                if (s == "http://m.ypiao.com/?s=demoapp") {
                    webview.loadUrl(yanchuurl)
                }
            }

            // 证书出错时不继续加载
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler!!.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.startsWith("http")) { // 自定义scheme
                    if (url.startsWith("intent://")) { // 处理intent协议
                        try {
                            var intent: Intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME) // 找到intent打开的目标URL并跳转
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.selector = null
                            } // 新手机没有intent无法启动,所以需要在这里做一下检测
                            var packageManager: PackageManager = this@YanchuWebActivity.context.packageManager
                            var resolveInfo: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
                            if (resolveInfo.size > 0) {
                                startActivityIfNeeded(intent, -1)
                            }
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                        }
                        return true
                    }
                    Log.i("shouldOverrideUrlLoading", "处理自定义scheme")
                    Toast.makeText(this@YanchuWebActivity, "需要打开第三方应用，如没有安装可能需要下载客户端才能查看", Toast.LENGTH_LONG).show()
                    try {
                        var intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)) // 启动页面
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP

                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@YanchuWebActivity, "打开第三方应用出现了未知异常，可能是${e.message}", Toast.LENGTH_LONG).show()
                    } finally {
                        println("完成")
                    }

                    return true
                } else if (url.contains(".apk")) { // 如果为apk文件
                    AlertDialog.Builder(this@YanchuWebActivity)
                            .setIcon(2131623936)
                            .setTitle("系统提示")
                            .setMessage("当前打开的是APK安装包文件，启动系统下载，请到通知栏查看下载进度！")
                            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                            })
                            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                                var uri: Uri = Uri.parse(url)
                                var intent1: Intent = Intent(Intent.ACTION_VIEW, uri)
                                startActivity(intent1)
                            })
                            .create()
                            .show()
                    return true
                } else if (url.equals("http://www.demoapp.example/index.php/App/Index/index.html")) {
                    view.loadUrl("http://www.demoapp.example/index.php/App/Index/index/drive/androiddemoapp.html")
                } else {
                    view.loadUrl(url)
                }

                return true // 已经消费掉的事件,不再执行剩余其他代码
            }
        }

        webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }
        }
    }

    //自定义Handler对象
    private val myHandler = object : Handler() {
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
}
