/*
 * Runs under Robolectric and prints every screen rather than checking results. A StandinServer on
 * the http.proxyPort port starts once for the class, before any activity is built. The test drives
 * SplashActivity through its first-launch dialogs, then builds it a second time. idle pumps the
 * main looper in real time, and follow turns the last started intent into a live activity.
 * Permission results and activity hand-offs are delivered by hand through the shadows, because
 * nothing reaches the activities without that.
 */
package com.zendefen.zendefen

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendefen.zendefen.ui.activity.SplashActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandinServer
import java.time.Duration

/**
 * 启动 app（不是测试，什么也不断言）：起替身后端，像手机一样启动 SplashActivity，
 * 首次启动点过权限框、隐私政策和引导页，进主界面；再启动一次，走开屏广告和倒计时进主界面；
 * 每一屏显示的文字打印出来。README 里的启动命令：mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    /**
     * The server is created when the class loads, so the http.proxyPort property must hold a
     * number or class setup fails.
     */
    companion object {
        // 后端要在 app 启动（MyApplication 注册设备）之前就在
        private val server = StandinServer(System.getProperty("http.proxyPort").toInt())

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Runs 20 rounds per second, each idling the main looper and then sleeping 50 ms, so
     * background threads have real time to post results; idle(3) is 60 rounds, about 3 seconds.
     */
    private fun idle(seconds: Int = 1) {
        repeat(seconds * 20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun show(title: String, activity: Activity) {
        println("\n===== $title: ${activity.javaClass.simpleName} =====")
        println(texts(activity.window.decorView).distinct().joinToString(" | "))
    }

    /**
     * nextStartedActivity removes the intent it returns. The named class is built with that intent
     * and taken through setup; the result is null when nothing was started, which the callers' !!
     * turns into a failure.
     */
    private fun follow(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        println("-> ${intent.component?.shortClassName}")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // 首次启动
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        // The dialog appears only when permissions are not yet held, so the branch is skipped
        // otherwise.
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog
        if (dialog != null && dialog.isShowing) {
            println("\n===== 权限申请 =====")
            println(texts(dialog.window!!.decorView).joinToString(" | "))
            // The positive button makes the splash request permissions. Robolectric returns no
            // answer to that request, so the test grants the permissions to the application and
            // calls onRequestPermissionsResult itself with every entry set to PERMISSION_GRANTED.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            val request = shadowOf(splash).lastRequestedPermission
            // Discards an intent the splash may have started meanwhile, so that follow(splash)
            // later picks up the activity started after the guide.
            shadowOf(splash).nextStartedActivity
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            idle()
        }
        show("首次启动：隐私政策和引导页", splash)
        // After these two clicks the splash must have started the main screen; otherwise follow
        // returns null and the !! fails.
        splash.findViewById<View>(R.id.tongyi).performClick()
        splash.findViewById<View>(R.id.tv_guide_skip).performClick()
        var main = follow(splash)!!
        idle(3)
        show("主界面", main)

        // 以后启动：MyApplication 读回首次启动保存的设置
        app.loadCarouselSetting()
        app.loadPrivacySetting()
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        show("以后启动：开屏广告和倒计时", again)
        // Moves the looper clock forward 5 seconds, so the countdown's delayed messages run
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        main = follow(again)!!
        idle(3)
        show("主界面", main)
    }
}
