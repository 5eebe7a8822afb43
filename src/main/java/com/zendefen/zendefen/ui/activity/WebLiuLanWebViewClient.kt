/*
 * Routes link navigation inside the activity's WebView. Links that do not start with http go to
 * other apps. Http links containing ".apk" raise a download prompt. Other http links are loaded in
 * the same view, with one fixed address swapped for another. Every URL override returns true, so
 * the WebView never loads a link on its own, and an SSL error cancels the load.
 */
package com.zendefen.zendefen.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.zendefen.zendefen.R
import java.net.URISyntaxException

class WebLiuLanWebViewClient(val activity: WebLiuLanActivity):WebViewClient(){

    override fun onPageFinished(view: WebView?, s: String?) {
        super.onPageFinished(view, s)
        print("网页加载完成")
    }

    /**
     * Both nullable arguments are asserted with !!, so a null error or handler throws before the
     * request is cancelled.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        error!!
        // Pages with certificate errors are never loaded
        handler!!.cancel()
    }

    /**
     * * return true:表示本次监听会就此结束，不继续执行
     * * return false:表示还会继续进行跳转
     * 在shouldOverrideUrlLoading()中，我们一定要return true或者return false
     * 网址链接的监听方法。 true：自己处理网址。false ： 让系统处理网址，即加载。
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if(!url.startsWith("http")){
            if(url.startsWith("intent://")){

                try {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    // Adding BROWSABLE and clearing component and selector leaves the system to
                    // pick a browsable activity instead of an explicit target named in the URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.selector = null
                    }
                    // The intent is started only when at least one activity resolves; otherwise
                    // the link is consumed without feedback.
                    val resolves = activity.context.packageManager.queryIntentActivities(intent, 0)
                    if (resolves.size > 0) {
                        activity.startActivityIfNeeded(intent, -1)
                    }
                    return true
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    // A malformed intent URI still returns true, so the WebView does not try to
                    // load it.
                    return true
                }
            }else{
                Log.i("shouldOverrideUrlLoading", "处理自定义scheme")
                Toast.makeText(activity, "需要打开第三方应用，如没有安装可能需要下载客户端才能查看", Toast.LENGTH_LONG).show()

                try {
                    var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // If no app handles the scheme, startActivity throws and the catch shows the
                    // exception message in a toast.
                    activity.startActivity(intent)
                } catch (e : Exception) {
                    e.printStackTrace()
                    Toast.makeText(activity, "打开第三方应用出现了未知异常，可能是${e.message}", Toast.LENGTH_LONG).show()
                } finally {
                    println("完成")
                }
                return true
            }
        }else{
            if(url.contains(".apk")){
                //弹出下载提示
                AlertDialog.Builder(activity).setIcon(R.mipmap.logo)//设置标题的图片
                    .setTitle("系统提示")//设置对话框的标题
                    .setMessage("当前打开的是APK安装包文件，启动系统下载，请到通知栏查看下载进度！")//设置对话框的内容
                    //设置对话框的按钮
                    .setNegativeButton("取消", ExitConfirmListener(this))
                    .setPositiveButton("确定", DownloadConfirmListener(this, url))
                    .create().show()
            }else{
                // Exact string match: only this address is rewritten, and any variant, such as one
                // with a query, loads unchanged.
                if(url == "http://www.musicsite.example/index.php/App/Index/index.html"){
                    view.loadUrl("http://www.musicsite.example/index.php/App/Index/index/drive/androidapp.html")
                }else{
                    view.loadUrl(url)
                }
            }
        }
        return true
    }

}
