/*
 * Robolectric tests of the app's utility features: feedback, the update check and its download,
 * scanning a link, the in-app browser, the main-screen ad, device registration with push
 * notifications, the agreement pages and clearing the image cache. One StandinServer serves the
 * whole class, started before the first test and stopped after the last, so backend rows written
 * in one test remain for later ones. Replies arrive on other threads, so tests wait with
 * idleUntil. rows reads a table as copies, and startedFrom waits until a given activity has been
 * started.
 */
package com.zendefen.zendefen.ui.activity

import android.app.Activity
import android.app.DownloadManager
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.chongxie.version.core.AllenChecker
import com.zendefen.zendefen.chongxie.version.core.VersionDialogActivity
import com.zendefen.zendefen.chongxie.version.core.VersionParams
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.service.PushService
import com.zendefen.zendefen.service.VersionService
import java.io.File
import java.io.InputStream
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandinServer
import standin.int
import standin.str

/** 工具类的活：意见反馈、检测更新、扫一扫打开网页、内置浏览器、首页广告点击、设备登记和推送、协议、清缓存 */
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

    /** 等到条件成立（替身服务器的回答在别的线程里到；最多 10 秒） */
    private fun idleUntil(done: () -> Boolean) {
        // Gives up quietly after 10 seconds; callers notice a timeout only through their own
        // assertion or a !! that follows.
        val deadline = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < deadline) {
            // The looper is drained before each check so callbacks already posted by other threads
            // have run when done is evaluated.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(30)
        }
    }

    /** 替身服务器一张表的当前行（和服务器线程错开读） */
    private fun rows(table: String) = synchronized(server.backend) { server.backend.t(table).map { it.deepCopy() } }

    /** 等到某个页面被打开，返回打开它的 Intent */
    private fun startedFrom(from: Activity, cls: Class<*>): Intent {
        var found: Intent? = null
        idleUntil {
            // Pulls started intents until one names cls or the queue is empty; intents for other
            // activities taken out along the way are lost. If none appears within 10 seconds,
            // found!! below throws.
            found = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            found != null
        }
        return found!!
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    @Test
    fun feedbackReachesServerAndThanksUser() {
        val about = open(AboutActivity::class.java)
        about.findViewById<View>(R.id.rl_feedback).performClick()
        val fankui = open(FanKuiActivity::class.java, shadowOf(about).nextStartedActivity)
        val text = fankui.findViewById<EditText>(R.id.editTextFanKui)
        text.setText("希望多一些民谣")
        // The listener is called directly with hasFocus false, the call Android makes when focus
        // leaves the field.
        text.onFocusChangeListener.onFocusChange(text, false) // 焦点移开，写好的意见还在
        assertEquals("希望多一些民谣", text.text.toString())
        fankui.findViewById<View>(R.id.btnFanKui).performClick()
        // The submission reply comes back on another thread, so the test waits for the dialog
        // before casting it.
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
        // The click starts VersionService, not an activity, so the matching intent is taken from
        // the started services.
        val check = generateSequence { shadowOf(about).nextStartedService }.first { it.component?.className == VersionService::class.java.name }
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1 after create.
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
    fun cancellingTheUpdateDownloadDropsIt() {
        // The dialog intent is built by hand with a default VersionParams, so this test needs
        // neither the server nor the check service.
        val found = Intent(RuntimeEnvironment.getApplication(), VersionDialogActivity::class.java)
            .putExtra(VersionDialogActivity.DOWNLOAD_URL, "http://www.appsite.example/download/zendefen-2.0.0.apk")
            .putExtra(VersionDialogActivity.TITLE, "检测到新版本:2.0.0").putExtra(AllenChecker.VERSION_PARAMS_KEY, VersionParams.Builder().build())
        open(VersionDialogActivity::class.java, found)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // requestCount counts downloads enqueued in Robolectric's DownloadManager shadow; one
        // means the positive button queued exactly one download.
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // 下载中取消：下载连同下了一半的文件一起删掉，下次检查不会拿它去安装
        (ShadowDialog.getLatestDialog() as ProgressDialog).cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, downloads.requestCount)
    }

    @Test
    fun scannedUrlOpensInAppBrowser() {
        val about = open(AboutActivity::class.java)
        about.findViewById<View>(R.id.rl_saoyisao).performClick()
        // The scanner is started for a result; receiveResult below returns a result for that same
        // intent as if the scan had finished.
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
        // The WebView client is called directly with an APK link; the test expects a confirmation
        // dialog and the page left on the address it had loaded.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "http://www.appsite.example/download/zendefen-2.0.0.apk")
        // This is the platform AlertDialog, not the support one used elsewhere, so the cast must
        // stay on android.app.AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("当前打开的是APK安装包文件，启动系统下载，请到通知栏查看下载进度！", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals("http://www.musicapp.example/index.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun mainAdTapOpensItsAlbum() {
        val main = open(MainActivity::class.java)
        val ad = main.findViewById<View>(R.id.iv_main_ad)
        // The ad's click listener is set asynchronously, so the test waits for it before clicking.
        idleUntil { ad.hasOnClickListeners() }
        // Clears intents started during setup so nextStartedActivity below is the one the click
        // produced.
        shadowOf(main).clearNextStartedActivities()
        ad.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ZhuanjiYinyueListActivity::class.java.name, next.component!!.className)
        assertEquals("川流", (next.getSerializableExtra("zhuanji") as ZhuanjiBean).name)
    }

    @Test
    fun deviceRegistersAtStartAndPushNotificationOpensMessages() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // The device id is read from the shebeizhuce preferences under shebeizhuce_id; backend
        // rows are matched on it below.
        val device = app.getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE).getString("shebeizhuce_id", "")!!
        // 启动时登记设备，还没登录
        idleUntil { rows("shebei").any { it.str("id") == device } }
        assertEquals(0, rows("shebei").first { it.str("id") == device }.int("uid"))
        // 登录后，下次启动再登记，设备归到这个用户
        val login = open(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.userName).setText("13800138000")
        login.findViewById<EditText>(R.id.passWord).setText("123456")
        login.findViewById<CheckBox>(R.id.yonghuxieyi_check).isChecked = true
        login.findViewById<CheckBox>(R.id.yinsishengming_check).isChecked = true
        login.findViewById<View>(R.id.btnLogin).performClick()
        idleUntil { login.isFinishing }
        // Registers again, now after login; the wait below expects the same device row to carry
        // uid 1001 for this account.
        app.initDeviceIdentity()
        idleUntil { rows("shebei").any { it.str("id") == device && it.int("uid") == 1001 } }

        // 推送服务的线程每 15 秒读一次这台设备的推送流；这里不起线程，直接读一轮（报名成功那条也推送）
        synchronized(server.backend) { server.backend.find("xiaoxi", 2)!!.addProperty("ispush", 1) }
        val service = Robolectric.buildService(PushService::class.java).create().get()
        val stream = URL("http://www.app-server.example/app/server/androidpush/shebeizhuce_id/$device").openStream()
        // handleSseStream is private, so it is looked up and called by reflection on the test
        // thread; renaming it or changing its parameter breaks this line at run time, not at
        // compile time.
        PushService::class.java.getDeclaredMethod("handleSseStream", InputStream::class.java).apply { isAccessible = true }.invoke(service, stream)
        val manager = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val pushed = manager.allNotifications.single { it.extras.getString("android.title") == "你关注的歌手有新专辑" }
        assertEquals("林小川新专辑《夜航》上线了。", pushed.extras.getCharSequence("android.text").toString())
        // 两条推送各点各的：报名成功那条打开它自己的消息
        val signup = manager.allNotifications.single { it.extras.getString("android.title") == "报名成功" }
        // The signup notification's PendingIntent carries pushxiaoxi_id as the string 2, its own
        // message.
        assertEquals("2", shadowOf(signup.contentIntent).savedIntents.last().getStringExtra("pushxiaoxi_id"))
        // 收到后告诉服务器，下一轮不再推
        idleUntil { rows("tuisong").filter { it.str("device") == device }.all { it.int("done") == 1 } } // 两条回执各走各的请求，等两条都到
        assertTrue(rows("tuisong").filter { it.str("device") == device }.all { it.int("done") == 1 })
        // 点通知打开消息列表
        val tap = shadowOf(pushed.contentIntent).savedIntents.last()
        assertEquals(XiaoXiActivity::class.java.name, tap.component!!.className)
        // pushaid is a string extra here, while the aid checked at the end is a long.
        assertEquals("5", tap.getStringExtra("pushaid"))
        val list = open(XiaoXiActivity::class.java, tap)
        val recycler = list.findViewById<RecyclerView>(R.id.mRecyclerView_result)
        idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, recycler.adapter!!.itemCount)

        // 常驻通知换成服务器的默认推送，点它进首页并打开推送的资讯
        idleUntil { shadowOf(service).lastForegroundNotification?.extras?.getString("android.text") == "林小川新专辑《夜航》上线了" }
        // The foreground notification is replaced once the default push arrives; its PendingIntent
        // opens MainActivity.
        val main = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val home = open(MainActivity::class.java, main)
        // aid is read as a long with 0 as default, so a missing extra fails this check.
        assertEquals(5L, startedFrom(home, XingwenViewActivity::class.java).getLongExtra("aid", 0))
    }

    @Test
    fun pushServiceStartedAgainKeepsOnePollingThread() {
        // Counts live threads whose class is nested in PushService, which is how the polling
        // thread is recognised; a thread of any other class would not be counted.
        val polls = { Thread.getAllStackTraces().keys.filter { it.javaClass.enclosingClass == PushService::class.java } }
        // Two start commands, start ids 1 and 2, must not add a second polling thread.
        val service = Robolectric.buildService(PushService::class.java).create().startCommand(0, 1).startCommand(0, 2)
        assertEquals(1, polls().size)
        // 服务销毁时轮询停下（销毁后它会自己再启动）
        service.destroy()
        polls().forEach { it.join(2000) }
        assertEquals(0, polls().size)
    }

    @Test
    fun pushForAlbumOrSingerOpensItFromMain() {
        // The base push intent sets push to 1 and zero for aid and geshou_id; each case copies it
        // with Intent(push) before adding its own ids, so the base stays unchanged.
        val push = Intent().putExtra("push", 1).putExtra("aid", 0L).putExtra("geshou_id", 0L)
        val album = open(MainActivity::class.java, Intent(push).putExtra("zhuanji_id", 4L))
        assertEquals("夜航", (startedFrom(album, ZhuanjiYinyueListActivity::class.java).getSerializableExtra("zhuanji") as ZhuanjiBean).name)
        val singer = open(MainActivity::class.java, Intent(push).putExtra("zhuanji_id", 0L).putExtra("geshou_id", 1L))
        assertEquals("林小川", (startedFrom(singer, GeshouYinyueListActivity::class.java).getSerializableExtra("geshou") as GeshouBean).name)
    }

    @Test
    fun agreementAndPrivacyOpenInAppBrowser() {
        val login = open(LoginActivity::class.java)
        login.findViewById<View>(R.id.yonghuxieyi).performClick()
        val agreement = open(WebLiuLanActivity::class.java, shadowOf(login).nextStartedActivity)
        // The agreement and the privacy statement are expected at different about pages, aid 12
        // and aid 13.
        assertEquals("http://www.musicapp.example/index/about/about/aid/12/app/android.html", shadowOf(agreement.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val about = open(AboutActivity::class.java)
        about.findViewById<View>(R.id.rl_yinsishengming).performClick()
        val privacy = open(WebLiuLanActivity::class.java, shadowOf(about).nextStartedActivity)
        assertEquals("http://www.appsite.example/index/about/about/aid/13/app/android.html", shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun clearingImageCacheEmptiesItAndShowsTheSize() {
        val app = RuntimeEnvironment.getApplication()
        Glide.tearDown() // Glide 单例会留着前一个测试的应用和缓存目录
        // 看过图片后 Glide 的磁盘缓存里有 2KB
        File(Glide.getPhotoCacheDir(app), "cover.0").writeBytes(ByteArray(2048))
        val about = open(AboutActivity::class.java)
        val label = about.findViewById<TextView>(R.id.tvCacheSize)
        assertEquals("清空缓存 :   2.00KB", label.text.toString())
        about.findViewById<View>(R.id.rl_qingkonghuancun).performClick()
        assertEquals("清空缓存 :   0B", label.text.toString())
        assertEquals("清除了2.00KB缓存,现在缓存为0B", ShadowToast.getTextOfLatestToast())
        // After clearing, the directory must still exist and hold no files; listFiles()!! fails if
        // it was removed outright.
        assertEquals(0, Glide.getPhotoCacheDir(app)!!.listFiles()!!.size)
    }
}
