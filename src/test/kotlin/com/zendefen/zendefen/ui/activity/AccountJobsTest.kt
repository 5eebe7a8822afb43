package com.zendefen.zendefen.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandinServer
import standin.int
import standin.str

/** 账号、个人资料、消息和“我的”列表：从各自的界面走，看屏幕上和替身后端里的结果 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    companion object {
        private val server = StandinServer(System.getProperty("http.proxyPort").toInt())

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    /** 等后台线程和服务器的回答，直到 done 成立（最多 10 秒） */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun settle() = repeat(25) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return open(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    /** 在登录页填手机号和密码，勾选用户协议和隐私声明，点登录 */
    private fun login(mobile: String, password: String): LoginActivity {
        val login = open(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.userName).setText(mobile)
        login.findViewById<EditText>(R.id.passWord).setText(password)
        login.findViewById<CheckBox>(R.id.yonghuxieyi_check).isChecked = true
        login.findViewById<CheckBox>(R.id.yinsishengming_check).isChecked = true
        login.findViewById<View>(R.id.btnLogin).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() in listOf("登录成功", "密码错误") }
        return login
    }

    private fun loggedIn() = assertTrue(login("13800138000", "123456").isFinishing)

    @Test
    fun logInThroughTheScreenStoresTheUser() {
        val login = login("13800138000", "123456")
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(login.isFinishing)
        assertEquals(1001L, app.getUserInfo()!!.uid)
        assertEquals("putong", app.getLoginType())
        // 存下来，下次启动读回
        assertEquals("1001", app.getSharedPreferences("userinfo", 0).getString("uid", ""))
    }

    @Test
    fun wrongPasswordShowsTheServersTishiAndStaysLoggedOut() {
        val login = login("13800138000", "654321")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        assertEquals("", app.getLoginType())
    }

    @Test
    fun mineTabLogsInThroughLoginPageAndLogsOut() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        settle()
        main.findViewById<CommonTabLayout>(R.id.tab_layout).getChildAt(3).performClick()
        settle()
        val nickname = main.findViewById<TextView>(R.id.tv_nickname)
        val loginout = main.findViewById<TextView>(R.id.tv_loginout)
        assertEquals("未登录", nickname.text.toString())
        assertEquals("点此登录", loginout.text.toString())
        loginout.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        controller.pause().stop()
        loggedIn()
        // 从登录页回来，“我的”显示登录的用户
        controller.restart().start().resume()
        assertEquals(server.backend.users.first { it.int("uid") == 1001 }.str("nickname"), nickname.text.toString())
        assertEquals("退出登录", loginout.text.toString())
        loginout.performClick()
        assertEquals("未登录", nickname.text.toString())
        assertEquals("", app.getLoginType())
    }

    @Test
    fun readMessagesAndOpenOneMarksItRead() {
        loggedIn()
        val list = open(XiaoXiActivity::class.java)
        val recycler = list.findViewById<RecyclerView>(R.id.mRecyclerView_result)
        idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, recycler.adapter!!.itemCount)
        val shown = texts(recycler)
        assertTrue(shown.toString(), shown.containsAll(listOf("你关注的歌手有新专辑", "报名成功", "欢迎来到乐享")))

        val row = recycler.getChildAt(1) // 第二新的：报名成功
        row.performClick()
        val view = follow(list)
        assertEquals("报名成功", view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("你已成功报名「去年夏天翻唱大赛」。", view.findViewById<TextView>(R.id.tv_content).text.toString())
        val message = server.backend.t("xiaoxi").first { it.int("id") == 2 }
        idleUntil { message.int("isnew") == 0 }
        assertEquals(0, message.int("isnew"))
    }

    @Test
    fun editNicknameChangesItOnTheServer() {
        loggedIn()
        val grxx = open(GrxxActivity::class.java)
        assertEquals("小雨", grxx.findViewById<TextView>(R.id.nickname).text.toString())
        grxx.findViewById<View>(R.id.nicknamek).performClick()
        val edit = follow(grxx)
        edit.findViewById<EditText>(R.id.nickname).setText("小雨点")
        edit.findViewById<View>(R.id.tv_fenxiang).performClick()
        assertTrue(edit.isFinishing)
        val user = server.backend.users.first { it.int("uid") == 1001 }
        idleUntil { user.str("nickname") == "小雨点" }
        assertEquals("小雨点", user.str("nickname"))
        // 结果回到个人信息页
        val result = shadowOf(edit).resultIntent
        shadowOf(grxx).receiveResult(shadowOf(grxx).nextStartedActivityForResult.intent, shadowOf(edit).resultCode, result)
        assertEquals("小雨点", grxx.findViewById<TextView>(R.id.nickname).text.toString())
    }

    @Test
    fun favouritesListsTheSongsILiked() {
        loggedIn()
        val activity = open(WodeShoucangActivity::class.java)
        val recycler = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        val shown = texts(recycler)
        assertTrue(shown.toString(), shown.containsAll(listOf("川流不息", "晴天以后")))
        assertFalse(shown.contains("小情歌"))
    }

    @Test
    fun bindMobileWithTheSmsCode() {
        // 微信登录的用户 1003 还没有手机号
        val bind = open(BangDingMobileActivity::class.java, Intent().putExtra("uid", 1003L).putExtra("password", "wx1003"))
        idleUntil { bind.findViewById<View>(R.id.fl_bangdingnumber).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, bind.findViewById<View>(R.id.fl_bangdingnumber).visibility)
        bind.findViewById<EditText>(R.id.rst_phone_number).setText("13600136000")
        bind.findViewById<View>(R.id.rst_send_code).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        val sms = server.backend.smsCodes.single { it.str("mobile") == "13600136000" }
        bind.findViewById<EditText>(R.id.rst_verify_code).setText(sms.str("yzm"))
        bind.findViewById<View>(R.id.rst_next_step).performClick()
        idleUntil { bind.isFinishing }
        assertEquals("验证通过", ShadowToast.getTextOfLatestToast())
        val next = shadowOf(bind).nextStartedActivity
        assertEquals(WanShanXinxiActivity::class.java.name, next.component!!.className)
        assertEquals("13600136000", next.getStringExtra("mobile"))
        assertEquals(sms.int("id"), next.getIntExtra("yzmid", 0))
    }
}
