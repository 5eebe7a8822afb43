/*
 * Robolectric tests that run SplashActivity through to MainActivity. A first launch passes a
 * permission dialog, the yinsizhengce panel and a guide page, and later launches show the splash
 * ad and count down. firstLaunch is shared by the accept and refuse tests and stops with the
 * yinsizhengce panel visible. laterLaunch stores the answers a first launch saves, has
 * MyApplication reload them and grants the permissions before building the activity. idle lets
 * results from other threads reach the main looper between steps.
 */
package com.zendefen.zendefen.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.StandinServer
import java.time.Duration

/** 启动：闪屏（首次：权限、隐私政策、引导页；以后：开屏广告和倒计时）→ 主界面 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * The port comes from the http.proxyPort system property; if that property is not set, toInt
     * fails on null and the test class cannot be built.
     */
    private val server = StandinServer(System.getProperty("http.proxyPort").toInt())

    @Before
    fun startServer() {
        // JUnit creates a new instance for each test, so every test starts its own server here and
        // stopServer ends it afterwards.
        server.start()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Runs 20 rounds of draining the main looper, each followed by a 20 ms sleep, about 400 ms in
     * all, so results posted from other threads get handled; anything slower is not waited for.
     */
    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** 首次启动到隐私政策：权限框点“下一步”，系统授予 */
    private fun firstLaunch(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        // Throws ClassCastException unless the newest dialog is a support AlertDialog, so the
        // permission prompt must be the last dialog shown.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val request = shadowOf(splash).lastRequestedPermission
        // Takes the system permission screen's intent off the queue so later nextStartedActivity
        // checks see only what the splash itself starts.
        shadowOf(splash).nextStartedActivity // 系统的权限界面
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        // The callback is called directly with every requested permission marked granted, matching
        // the grants just given to the shadow application.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.yinsizhengce).visibility)
        return splash
    }

    @Test
    fun firstLaunchAcceptsPrivacyPassesGuideAndLandsOnMain() {
        val splash = firstLaunch()
        splash.findViewById<View>(R.id.tongyi).performClick()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.yinsizhengce).visibility)
        assertEquals("yes", splash.getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE).getString("istanchuyinsizhengce", ""))
        splash.findViewById<View>(R.id.tv_guide_skip).performClick()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        val tabs = main.findViewById<CommonTabLayout>(R.id.tab_layout)
        assertEquals(listOf("首页", "音乐", "发现", "我的"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertTrue(main.supportFragmentManager.findFragmentByTag("shouye")!!.isVisible)
        // 下次启动不再出引导页和隐私政策
        val prefs = main.getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE)
        assertEquals("yes", prefs.getString("islunbo", ""))
    }

    /** 以后的启动：首次启动保存下来的设置由 MyApplication 读回，权限已给 */
    private fun laterLaunch(): ActivityController<SplashActivity> {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // commit writes synchronously, so the values are stored before the load calls read them;
        // MyApplication already exists when the test body runs, so only these calls make it see
        // them.
        app.getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE).edit().putString("islunbo", "yes").commit()
        app.getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE).edit().putString("istanchuyinsizhengce", "yes").commit()
        app.loadCarouselSetting()
        app.loadPrivacySetting()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        return Robolectric.buildActivity(SplashActivity::class.java).setup()
    }

    @Test
    fun laterLaunchGoesThroughSplashAdToMain() {
        val splash = laterLaunch().get()
        splash.getNotchParams() // 没有刘海的屏幕
        idle()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.yinsizhengce).visibility)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.linearLayout01).visibility)
        assertNull(shadowOf(splash).nextStartedActivity)
        // 倒计时 5 秒后进入主界面
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingPrivacyPolicyClosesTheApp() {
        val splash = firstLaunch()
        // 用户选之前不记成同意
        assertEquals("no", splash.getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE).getString("istanchuyinsizhengce", ""))
        // Choosing butongyi must finish the splash without starting any other screen and leave
        // privacyPolicyAgreed at no.
        splash.findViewById<View>(R.id.butongyi).performClick()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals("no", (RuntimeEnvironment.getApplication() as MyApplication).privacyPolicyAgreed)
    }

    @Test
    fun backOnSplashAdBeforeCountdownEndsOpensNothing() {
        val controller = laterLaunch()
        val splash = controller.get()
        idle()
        splash.onBackPressed()
        // The activity goes through pause, stop and destroy before the clock moves on, so a
        // countdown still pending after back must not start MainActivity.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
