package com.zendefen.zendefen.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.zendefen.zendefen.R
import com.zendefen.zendefen.chongxie.version.core.VersionDialogActivity
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.service.VersionService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandinServer

/** 工具类的活：意见反馈、检测更新、扫一扫打开网页、内置浏览器、首页广告点击 */
@RunWith(RobolectricTestRunner::class)
class ToolsJobsTest {

    companion object {
        private val server = StandinServer(System.getProperty("http.proxyPort").toInt())

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /** 等到条件成立（替身服务器的回答在别的线程里到） */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(30)
        }
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    @Test
    fun feedbackReachesServerAndThanksUser() {
        val about = open(AboutActivity::class.java)
        about.findViewById<View>(R.id.rl_feedback).performClick()
        val fankui = open(FanKuiActivity::class.java, shadowOf(about).nextStartedActivity)
        fankui.findViewById<EditText>(R.id.editTextFanKui).setText("希望多一些民谣")
        fankui.findViewById<View>(R.id.btnFanKui).performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("您的意见提交成功，感谢您提出的宝贵意见！", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(server.backend.feedback.any { it.get("yijian").asString == "希望多一些民谣" })
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { fankui.isFinishing }
        assertTrue(fankui.isFinishing)
    }

    @Test
    fun updateCheckShowsNewVersionFromVersionXml() {
        val about = open(AboutActivity::class.java)
        about.findViewById<View>(R.id.rl_xbjiance).performClick()
        val check = generateSequence { shadowOf(about).nextStartedService }.first { it.component?.className == VersionService::class.java.name }
        val service = Robolectric.buildService(VersionService::class.java, check).create().startCommand(0, 1).get()
        idleUntil { shadowOf(service).peekNextStartedActivity() != null }
        val found = shadowOf(service).nextStartedActivity
        assertEquals(CustomVersionDialogActivity::class.java.name, found.component!!.className)
        assertEquals("检测到新版本:2.0.0", found.getStringExtra(VersionDialogActivity.TITLE))
        assertEquals("http://www.appsite.example/download/zendefen-2.0.0.apk", found.getStringExtra(VersionDialogActivity.DOWNLOAD_URL))
        open(CustomVersionDialogActivity::class.java, found)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun scannedUrlOpensInAppBrowser() {
        val about = open(AboutActivity::class.java)
        about.findViewById<View>(R.id.rl_saoyisao).performClick()
        val scan = shadowOf(about).nextStartedActivityForResult
        assertEquals(CustomScanAct::class.java.name, scan.intent.component!!.className)
        val url = "http://www.musicapp.example/index/huodong/huiyuanri.html"
        shadowOf(about).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", url))
        val web = open(WebLiuLanActivity::class.java, shadowOf(about).nextStartedActivity)
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun apkLinkInBrowserAsksBeforeDownload() {
        val web = open(WebLiuLanActivity::class.java, Intent().putExtra("url", "http://www.musicapp.example/index.html"))
        val webView = web.findViewById<WebView>(R.id.webView)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "http://www.appsite.example/download/zendefen-2.0.0.apk")
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("当前打开的是APK安装包文件，启动系统下载，请到通知栏查看下载进度！", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals("http://www.musicapp.example/index.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun mainAdTapOpensItsAlbum() {
        val main = open(MainActivity::class.java)
        val ad = main.findViewById<View>(R.id.iv_main_ad)
        idleUntil { ad.hasOnClickListeners() }
        shadowOf(main).clearNextStartedActivities()
        ad.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ZhuanjiYinyueListActivity::class.java.name, next.component!!.className)
        assertEquals("川流", (next.getSerializableExtra("zhuanji") as ZhuanjiBean).name)
    }
}
