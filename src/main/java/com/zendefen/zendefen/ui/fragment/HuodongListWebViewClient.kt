package com.zendefen.zendefen.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showFragmentToast
import java.net.URISyntaxException

class HuodongListWebViewClient(private val fragment: HuodongListFragment) : WebViewClient() {

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        //证书错误一律取消，不接受无效证书
        error!!
        handler!!.cancel()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        System.out.print("网页加载完成")
        if (url == "http://m3.tking.cn") {
        }
    }

    /**
     * Every path returns true, so the WebView never follows a link on its own; http pages are
     * loaded only by the explicit loadUrl calls at the end.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // startsWith("http") also matches https and any other scheme that begins with those four
        // letters.
        if (!url.startsWith("http")) {
            if (url.startsWith("intent://")) {
                var intent: Intent? = null
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    // Adding BROWSABLE and clearing the component and the selector means the
                    // intent can only reach activities that accept browsable links, not a
                    // component named inside the URL.
                    intent.addCategory("android.intent.category.BROWSABLE")
                    intent.component = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.selector = null
                    }
                    // When no activity matches, nothing is started, but the link is still consumed
                    // by returning true. context!! throws if the fragment is not attached.
                    if (fragment.context!!.packageManager.queryIntentActivities(intent, 0).size > 0) {
                        if (fragment.activity != null) {
                            // A request code of -1 asks for no result. startActivityIfNeeded does
                            // not launch when the current activity would itself be the best match.
                            fragment.activity!!.startActivityIfNeeded(intent, -1)
                        }
                    }
                    return true
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    return true
                }

            } else {

                val toast = Toast.makeText(fragment.context, "需要打开第三方应用，如没有安装可能需要下载客户端才能查看", Toast.LENGTH_LONG)
                toast.show()

                try {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    // NEW_TASK plus SINGLE_TOP starts the target app in its own task and reuses
                    // its top activity if that activity is already showing.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                    // Any failure, for example when no app handles the scheme, is shown in a toast
                    // together with the exception message.
                    e.printStackTrace()
                    val errorToast = Toast.makeText(fragment.context, "打开第三方应用出现了未知异常，可能是" + e.message, Toast.LENGTH_LONG)
                    errorToast.show()
                } finally {
                    System.out.println("完成")
                }

                return true
            }

        } else if (url.endsWith(".apk")) {
            // The dialog runs asynchronously, so the method returns true at once and the page
            // stays where it is until the user chooses.
            AlertDialog.Builder(fragment.context)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("系统提示")
                    .setMessage("当前打开的是APK安装包文件，启动系统下载，请到通知栏查看下载进度！")
                    .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                            // Cancel both closes the dialog and finishes the hosting activity,
                            // which leaves the screen.
                            if (fragment.activity != null) {
                                fragment.activity!!.finish()
                            }
                        }
                    })
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            try {
                                // The .apk URL is handed as an ACTION_VIEW intent to whatever app
                                // handles it. A failure only shows a toast, and the dialog is
                                // dismissed in both cases.
                                val uri = Uri.parse(url)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                if (fragment.activity != null) {
                                    fragment.activity!!.startActivity(intent)
                                }
                            } catch (e: Exception) {
                                showFragmentToast(fragment, "下载出现问题！")
                            }

                            dialog.dismiss()
                        }
                    })
                    .create()
                    .show()
            return true
        }
        // Only an exact string match is rewritten to the alternate path; every other http URL
        // loads unchanged.
        if ("http://www.tunesite.example/index.php/App/Index/index.html" == url) {
            view.loadUrl("http://www.tunesite.example/index.php/App/Index/index/drive/androidapp.html")
        } else {
            view.loadUrl(url)
        }
        return true
    }
}
