/*
 * Drives the app's account, profile, message, favourites, history, local-music and WeChat-login
 * screens under Robolectric with the real MyApplication. Each test opens activities with open and
 * follow and clicks their views. It then pumps the main looper with idleUntil or settle until the
 * server's answer lands, and checks toasts, views, shared preferences and the tables of one
 * StandinServer. The server starts once for the whole class, so changes one test makes to its data
 * stay visible to later tests. For that reason, tests that change the password or stop the server
 * put things back in finally blocks, and asserts read expected values such as the nickname from
 * the backend.
 */
package com.zendefen.zendefen.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.Cursor
import android.database.MatrixCursor
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.texts
import com.zendefen.zendefen.wxapi.WXEntryActivity
import com.zendefen.zendefen.music.cache.AppCache
import com.zendefen.zendefen.music.service.AudioPlayer
import org.robolectric.shadows.util.DataSource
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.lang.reflect.Proxy
import standin.StandinServer
import standin.int
import standin.long
import standin.str

/** 账号、个人资料、消息和“我的”列表：从各自的界面走，看屏幕上和替身后端里的结果 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    companion object {
        private val server = StandinServer(System.getProperty("http.proxyPort").toInt())
        /** 手机上存 mp3 的文件夹 */
        private val music = File(System.getProperty("java.io.tmpdir"), "account-music-" + System.getProperty("http.proxyPort"))

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * A getter rather than a stored value, because Robolectric gives each test a fresh
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    /** 等后台线程和服务器的回答，直到 done 成立（最多 10 秒） */
    private fun idleUntil(done: () -> Boolean) {
        // The do-while idles at least once even if done is already true, and the extra idle after
        // the loop runs callbacks posted in the last round. Reaching the deadline returns without
        // failing.
        val deadline = System.currentTimeMillis() + 10000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A fixed wait of 25 rounds, about half a second, for steps that have no condition to wait on.
     */
    private fun settle() = repeat(25) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Takes the intent the activity last started and builds its target class; when nothing was
     * started, reading component fails and the test stops there.
     */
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
        // Any result other than these two toasts runs into the 10 s timeout.
        idleUntil { ShadowToast.getTextOfLatestToast() in listOf("登录成功", "密码错误") }
        return login
    }

    /**
     * The login page finishes only after a successful login, so this assert also checks that the
     * login worked.
     */
    private fun loggedIn() = assertTrue(login("13800138000", "123456").isFinishing)

    /**
     * Logging in through the screen must show the success toast, finish the page and store user
     * 1001. The login type "putong" and the uid must also be written to the "userinfo"
     * preferences.
     */
    @Test
    fun logInThroughTheScreenStoresTheUser() {
        val login = login("13800138000", "123456")
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(login.isFinishing)
        assertEquals(1001L, app.getUserInfo()!!.uid)
        // "putong" is the login type these tests expect after a password login, and "" is the type
        // when nobody is logged in.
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
        // The controller is kept so the test can later move the same MainActivity through stop,
        // restart and recreate.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        settle()
        // Tab index 3 is the one that shows the fragment tagged "mine", as the last assert checks.
        main.findViewById<CommonTabLayout>(R.id.tab_layout).getChildAt(3).performClick()
        settle()
        val nickname = main.findViewById<TextView>(R.id.tv_nickname)
        val loginout = main.findViewById<TextView>(R.id.tv_loginout)
        assertEquals("未登录", nickname.text.toString())
        assertEquals("点此登录", loginout.text.toString())
        loginout.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // MainActivity is stopped while the login page is in front and restarted afterwards, so
        // its resume path has to refresh the labels.
        controller.pause().stop()
        loggedIn()
        // 从登录页回来，“我的”显示登录的用户
        controller.restart().start().resume()
        // The expected nickname comes from the backend because another test in this class may have
        // renamed user 1001.
        assertEquals(server.backend.users.first { it.int("uid") == 1001 }.str("nickname"), nickname.text.toString())
        assertEquals("退出登录", loginout.text.toString())
        loginout.performClick()
        assertEquals("未登录", nickname.text.toString())
        assertEquals("", app.getLoginType())
        // 系统回收后重建：恢复的页面不和新加的叠在一起
        val again = controller.recreate().get()
        settle()
        assertEquals(listOf("mine"), again.supportFragmentManager.fragments.filter { it.isVisible }.map { it.tag })
    }

    @Test
    fun readMessagesAndOpenOneMarksItRead() {
        loggedIn()
        val list = open(XiaoXiActivity::class.java)
        val recycler = list.findViewById<RecyclerView>(R.id.mRecyclerView_result)
        idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        // The backend holds three messages for this user; the list is newest first, so position 1
        // is the second newest.
        assertEquals(3, recycler.adapter!!.itemCount)
        val shown = texts(recycler)
        assertTrue(shown.toString(), shown.containsAll(listOf("你关注的歌手有新专辑", "报名成功", "欢迎来到乐享")))

        val row = recycler.getChildAt(1) // 第二新的：报名成功
        row.performClick()
        val view = follow(list)
        assertEquals("报名成功", view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("你已成功报名「去年夏天翻唱大赛」。", view.findViewById<TextView>(R.id.tv_content).text.toString())
        val message = server.backend.t("xiaoxi").first { it.int("id") == 2 }
        // The read flag changes on the server after an asynchronous request, so the test waits for
        // isnew to become 0.
        idleUntil { message.int("isnew") == 0 }
        assertEquals(0, message.int("isnew"))
    }

    @Test
    fun messagesLoadMoreAgainAfterAFailedPage() {
        loggedIn()
        val list = open(XiaoXiActivity::class.java)
        val recycler = list.findViewById<RecyclerView>(R.id.mRecyclerView_result)
        idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        // 滚到底停下就加载下一页；断网时每次都去加载，失败了提示
        val scrolledToEnd = RecyclerView::class.java.getDeclaredMethod("dispatchOnScrollStateChanged", Int::class.java).apply { isAccessible = true }
        server.stop()
        try {
            // Two rounds check that a failed page does not block the next attempt; each round
            // clears the toasts and expects exactly one new toast.
            repeat(2) {
                ShadowToast.reset()
                scrolledToEnd.invoke(recycler, RecyclerView.SCROLL_STATE_IDLE)
                idleUntil { ShadowToast.shownToastCount() > 0 }
                assertEquals(1, ShadowToast.shownToastCount())
            }
        } finally {
            // Restarted in finally, so later tests in the class still have a server even if an
            // assert fails.
            server.start()
        }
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
        // The edit page finishes only after the server has accepted the new nickname.
        idleUntil { edit.isFinishing } // 服务器存下后关闭
        assertTrue(edit.isFinishing)
        val user = server.backend.users.first { it.int("uid") == 1001 }
        idleUntil { user.str("nickname") == "小雨点" }
        assertEquals("小雨点", user.str("nickname"))
        // 结果回到个人信息页
        val result = shadowOf(edit).resultIntent
        // Robolectric does not deliver activity results by itself, so the test hands the profile
        // page its own request intent together with the edit page's result code and intent.
        shadowOf(grxx).receiveResult(shadowOf(grxx).nextStartedActivityForResult.intent, shadowOf(edit).resultCode, result)
        assertEquals("小雨点", grxx.findViewById<TextView>(R.id.nickname).text.toString())
    }

    @Test
    fun refusedNicknameEditStaysOpenAndReturnsNothing() {
        loggedIn()
        val grxx = open(GrxxActivity::class.java)
        grxx.findViewById<View>(R.id.nicknamek).performClick()
        val edit = follow(grxx)
        // 密码在别的手机上改了，服务器不收这次修改
        val user = server.backend.users.first { it.int("uid") == 1001 }
        // The backend password no longer matches the one the app stored at login, so the server
        // refuses the change. finally restores it for the other tests.
        user.addProperty("password", "654321")
        try {
            edit.findViewById<EditText>(R.id.nickname).setText("没存下的昵称")
            edit.findViewById<View>(R.id.tv_fenxiang).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == "密码错误，请重新登录" }
            assertFalse(edit.isFinishing)
            // RESULT_CANCELED is the default, so this means the page never set a result.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).resultCode)
        } finally {
            user.addProperty("password", "123456")
        }
    }

    @Test
    fun favouritesListsTheSongsILiked() {
        loggedIn()
        val activity = open(WodeShoucangActivity::class.java)
        val recycler = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        val shown = texts(recycler)
        assertTrue(shown.toString(), shown.containsAll(listOf("川流不息", "晴天以后")))
        // Songs the user has not liked must not appear in the list.
        assertFalse(shown.contains("小情歌"))
    }

    @Test
    fun weChatLoginOfANewAccountBindsAPhoneAndSetsAPassword() {
        // 微信这边：装了微信，记下登录页发的授权请求；把微信带回来的回答（intent 里的 SendAuth.Resp）交给回调页
        val sent = ArrayList<BaseReq>()
        // Stands in for WeChat. sendReq records each request, and handleIntent rebuilds a
        // SendAuth.Resp from the intent's extras and passes it to the handler's onResp. Every
        // method returning a primitive boolean answers true, so install checks pass; all other
        // methods return null.
        app.wxApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            when (m.name) {
                "sendReq" -> sent.add(args[0] as BaseReq)
                "handleIntent" -> (args[1] as IWXAPIEventHandler).onResp(SendAuth.Resp((args[0] as Intent).extras))
            }
            if (m.returnType == Boolean::class.javaPrimitiveType) true else null
        } as IWXAPI
        val login = open(LoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.yonghuxieyi_check).isChecked = true
        login.findViewById<CheckBox>(R.id.yinsishengming_check).isChecked = true
        login.findViewById<View>(R.id.btnWxLogin).performClick()
        // Exactly one request must have gone out, and it must ask for the snsapi_userinfo scope.
        val req = sent.single() as SendAuth.Req
        assertEquals("snsapi_userinfo", req.scope)
        // 用户在微信里同意登录，微信带着授权码回来
        val resp = SendAuth.Resp().apply { code = server.backend.weixinCode("openid-new"); state = req.state }
        // resp.toBundle fills the extras that the proxy's handleIntent turns back into a
        // SendAuth.Resp.
        val entry = open(WXEntryActivity::class.java, Intent().putExtras(Bundle().also { resp.toBundle(it) }))
        idleUntil { entry.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals("weixin", app.getLoginType())
        // single also checks that the backend created exactly one user for this openid.
        val user = server.backend.users.single { it.str("openid") == "openid-new" }
        assertEquals(user.long("uid"), app.getUserInfo()!!.uid)

        // 还没有手机号：绑定手机，短信验证码
        val bind = follow(entry)
        assertTrue(bind is BangDingMobileActivity)
        idleUntil { bind.findViewById<View>(R.id.fl_bangdingnumber).visibility == View.VISIBLE }
        bind.findViewById<EditText>(R.id.rst_phone_number).setText("13600136000")
        bind.findViewById<View>(R.id.rst_send_code).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // The test reads the code the backend stored for this number and types it in.
        val sms = server.backend.smsCodes.single { it.str("mobile") == "13600136000" }
        bind.findViewById<EditText>(R.id.rst_verify_code).setText(sms.str("yzm"))
        bind.findViewById<View>(R.id.rst_next_step).performClick()
        idleUntil { bind.isFinishing }

        // 完善信息：两次密码不一样，后台不收
        val wanshan = follow(bind)
        wanshan.findViewById<EditText>(R.id.etpassword).setText("newpass1")
        wanshan.findViewById<EditText>(R.id.etrepassword).setText("newpass2")
        wanshan.findViewById<View>(R.id.btnWanShan).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "两次输入的密码不一致" }
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        assertFalse(wanshan.isFinishing)
        wanshan.findViewById<EditText>(R.id.etrepassword).setText("newpass1")
        wanshan.findViewById<View>(R.id.btnWanShan).performClick()
        idleUntil { wanshan.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals("13600136000", app.getUserInfo()!!.mobile)
        assertEquals("13600136000", user.str("mobile"))

        // 退出后用这个手机号和新密码登录
        app.saveUserInfo(app.getUserInfo()!!, "")
        assertTrue(login("13600136000", "newpass1").isFinishing)
        assertEquals(user.long("uid"), app.getUserInfo()!!.uid)
    }

    /**
     * Collects views of type depth first; once a view matches, its children are not searched.
     */
    private fun <T : View> all(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view))
        view is ViewGroup -> (0 until view.childCount).flatMap { all(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** 选择器对话框：滚轮依次拨到 values，点“确定” */
    private fun pick(vararg values: Int) {
        // Pickers and values are paired in tree order, and zip stops at the shorter list: pick(2)
        // sets only the first picker, so the second keeps its current value.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        all(root, NumberPicker::class.java).zip(values.toList()).forEach { (picker, v) -> picker.value = v }
        // Clicks the first TextView under the dialog whose text is the confirm label.
        all(root, TextView::class.java).first { it.text == "确定" }.performClick()
    }

    /** 登录后从“我的”点 id 这一项，跟到打开的页面 */
    private fun openFromMine(id: Int): Activity {
        // Logs in, opens a new MainActivity, switches to tab 3, clicks the given row and returns
        // the activity that row started.
        loggedIn()
        val main = open(MainActivity::class.java)
        settle()
        main.findViewById<CommonTabLayout>(R.id.tab_layout).getChildAt(3).performClick()
        settle()
        main.findViewById<View>(id).performClick()
        return follow(main)
    }

    @Test
    fun personalInfoShowsTheUsersFields() {
        val grxx = openFromMine(R.id.ll_ziliao)
        assertTrue(grxx is GrxxActivity)
        val user = server.backend.users.first { it.int("uid") == 1001 }
        val shown = texts(grxx.window.decorView)
        for (k in listOf("nickname", "qq", "realname", "email")) assertTrue(shown.toString(), shown.contains(user.str(k)))
        // The birth text joins the three backend fields with '-', in year, month, day order.
        assertEquals("${user.str("birthyear")}-${user.str("birthmonth")}-${user.str("birthday")}", grxx.findViewById<TextView>(R.id.birth).text.toString())
        assertEquals(user.str("gender"), grxx.findViewById<TextView>(R.id.gender).text.toString())
    }

    @Test
    fun cityBirthdayAndGenderPickersSaveToTheServer() {
        loggedIn()
        val grxx = open(GrxxActivity::class.java)
        val user = server.backend.users.first { it.int("uid") == 1001 }
        // 城市：第一次点先解析 province.json，解析完再点才弹出选择器
        val province = grxx.findViewById<View>(R.id.resideprovincek)
        province.performClick()
        // Each round clicks again, so the dialog appears on the first click made after parsing has
        // finished.
        idleUntil { province.performClick(); ShadowDialog.getLatestDialog()?.isShowing == true }
        pick(2) // 广东省 广州市
        assertEquals("广东省", grxx.findViewById<TextView>(R.id.resideprovince).text.toString())
        idleUntil { user.str("residecity") == "广州市" && user.str("resideprovince") == "广东省" }
        assertEquals("广州市", user.str("residecity"))
        assertEquals("广东省", user.str("resideprovince"))

        // 生日：年月日三列，分三次存
        grxx.findViewById<View>(R.id.birthk).performClick()
        // 2001, 3, 9 is shown as "2001-03-09", and the backend receives zero-padded strings
        // through three separate saves.
        pick(2001, 3, 9)
        assertEquals("2001-03-09", grxx.findViewById<TextView>(R.id.birth).text.toString())
        idleUntil { user.str("birthday") == "09" && user.str("birthmonth") == "03" && user.str("birthyear") == "2001" }
        assertEquals(listOf("2001", "03", "09"), listOf("birthyear", "birthmonth", "birthday").map { user.str(it) })

        // 性别：选“男”，确定后服务器存成 男
        grxx.findViewById<View>(R.id.genderk).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.radioNan).performClick()
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        assertEquals("男", grxx.findViewById<TextView>(R.id.gender).text.toString())
        idleUntil { user.str("gender") == "男" }
        assertEquals("男", user.str("gender"))
        // 服务器存下了，本机也存下
        idleUntil { app.getSharedPreferences("userinfo", 0).getString("gender", "") == "男" }
        assertEquals("男", app.getSharedPreferences("userinfo", 0).getString("gender", ""))
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun changeAvatarFromTheGalleryCropsAndUploadsIt() {
        // External storage is reported as mounted before the avatar flow starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        loggedIn()
        val grxx = open(GrxxActivity::class.java)
        grxx.findViewById<View>(R.id.headImg).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.xuanqu).performClick()
        // 相册选了一张图，接着去裁剪
        val gallery = shadowOf(grxx).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // The gallery answer is a content Uri; the app reacts by starting the crop intent checked
        // next.
        shadowOf(grxx).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        val crop = shadowOf(grxx).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        // 裁剪程序把图写到 app 给的位置
        val out = File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        // Plays the crop app: an 88x88 JPEG is written to the file named in EXTRA_OUTPUT before
        // RESULT_OK is sent back.
        out.outputStream().use { Bitmap.createBitmap(88, 88, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(grxx).receiveResult(crop, Activity.RESULT_OK, Intent())
        idleUntil { ShadowToast.getTextOfLatestToast() == "头像上传成功" }
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast())
        // The backend must hold non-empty image bytes for uid 1001.
        assertTrue(server.backend.avatars[1001L]!!.isNotEmpty())
    }

    @Test
    fun listeningHistoryListsPlayedSongsAndPlaysOne() {
        val jilu = openFromMine(R.id.ll_jilu)
        assertTrue(jilu is WodeliulanjiluActivity)
        val recycler = jilu.findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        // Without measure and layout the RecyclerView binds no rows, so texts would be empty and
        // findViewHolderForAdapterPosition would return null.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        val shown = texts(recycler)
        assertTrue(shown.toString(), shown.containsAll(listOf("小情歌", "风吹过的街")))
        assertFalse(shown.contains("晴天以后"))
        // 点最近听过的一首：加进播放列表播放，打开播放页
        listOf(2, 3).forEach {
            // Gives ShadowMediaPlayer a 180 s duration for the mp3 URLs of songs 2 and 3, so
            // either one can be prepared and played.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.musicapp.example/uploads/yinyue/$it.mp3"), ShadowMediaPlayer.MediaInfo(180000, 0))
        }
        // The history is newest first, so the first of the two titles shown is the row at adapter
        // position 0.
        val latest = shown.first { it in listOf("小情歌", "风吹过的街") }
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { AudioPlayer.get().isPlaying() && AudioPlayer.get().getPlayMusic()?.title == latest }
        assertEquals(latest, AudioPlayer.get().getPlayMusic()!!.title)
        assertTrue(AudioPlayer.get().isPlaying())
        assertEquals(PlayxActivity::class.java.name, shadowOf(jilu).nextStartedActivity.component!!.className)
    }

    /** 手机上的十二首 mp3（MediaStore 的音频表），一页放十首 */
    class PhoneSongs : ContentProvider() {
        /**
         * Fakes the MediaStore audio table. query builds a MatrixCursor with one row per song,
         * filled only with the requested columns. Any column not listed gets "本地", and projection
         * must not be null.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // Two named songs plus songs 3 to 12 make 12 rows, with _ID 41 to 52. Only the
                // first two files are created on disk.
                val songs = listOf("海边的风" to "haibian.mp3", "雨后" to "yuhou.mp3") + (3..12).map { "本地歌曲$it" to "song$it.mp3" }
                songs.forEachIndexed { i, (title, file) -> addRow(projection!!.map { col ->
                    when (col) {
                        MediaStore.Audio.Media._ID -> 41L + i
                        MediaStore.Audio.Media.TITLE -> title
                        MediaStore.Audio.Media.DATA -> "$music/$file"
                        MediaStore.Audio.Media.IS_MUSIC -> 1
                        MediaStore.Audio.Media.DURATION -> 200000L
                        MediaStore.Audio.Media.SIZE -> 4000000L
                        MediaStore.Audio.Media.ARTIST -> "本地歌手"
                        MediaStore.Audio.Media.ALBUM_ID -> 0L
                        else -> "本地"
                    }
                }) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun localMusicListsThePhonesSongsAndPlaysOne() {
        // Creates the first two files with 4096 zero bytes each; the other ten rows point at paths
        // that do not exist.
        music.mkdirs()
        listOf("haibian.mp3", "yuhou.mp3").forEach { File(music, it).writeBytes(ByteArray(4096)) }
        // Registers PhoneSongs under MediaStore.AUTHORITY, so media queries from the app reach it.
        Robolectric.setupContentProvider(PhoneSongs::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val local = openFromMine(R.id.ll_bendi)
        assertTrue(local is LocalMusicActivity)
        val recycler = local.findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        // 10 of the 12 rows form the first page.
        assertEquals(10, recycler.adapter!!.itemCount)
        assertTrue(texts(recycler).containsAll(listOf("海边的风", "雨后")))
        // 下拉重新扫描：还是第一页十首
        local.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        // The list is hidden while the rescan runs and shown again when it ends; waiting for both
        // states makes sure a whole refresh happened.
        idleUntil { recycler.visibility == View.GONE }
        idleUntil { recycler.visibility == View.VISIBLE }
        assertEquals(10, recycler.adapter!!.itemCount)
        // 点第二首：加进播放列表播放
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$music/yuhou.mp3"), ShadowMediaPlayer.MediaInfo(200000, 0))
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { AudioPlayer.get().isPlaying() && AudioPlayer.get().getPlayMusic()?.path == "$music/yuhou.mp3" }
        assertEquals("$music/yuhou.mp3", AudioPlayer.get().getPlayMusic()!!.path)
        assertTrue(AudioPlayer.get().isPlaying())
        assertEquals("已添加到播放列表", ShadowToast.getTextOfLatestToast())
        // 第一首的“更多”里选删除，确认后文件没了，列表少一首
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivmore).performClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 2 of the "more" menu is delete; a confirm dialog opens, and its positive button is
        // clicked next.
        menu.listView.performItemClick(null, 2, 2)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertFalse(File(music, "haibian.mp3").exists())
        // Deleting one of the 10 rows on screen leaves 9.
        assertEquals(9, recycler.adapter!!.itemCount)
        // 删掉后第一行是“雨后”，点它放的就是它
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        assertEquals("$music/yuhou.mp3", AudioPlayer.get().getPlayMusic()!!.path)
        // 滑到底加载更多：剩下的十一首一首不少
        recycler.fling(0, 8000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val titles = { list: RecyclerView ->
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.texttitle).text.toString() }
        }
        val rest = listOf("雨后") + (3..12).map { "本地歌曲$it" }
        assertEquals(rest, titles(recycler))
        // 下次启动读保存的列表，删掉的那首不在里面
        AppCache.get().localMusicList.clear()
        val next = openFromMine(R.id.ll_bendi).findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { (next.adapter?.itemCount ?: 0) > 0 }
        assertEquals(rest.take(10), titles(next))
    }

    @Test
    fun weChatLoginStopsWhenWeChatIsNotInstalled() {
        val login = open(LoginActivity::class.java)
        val wx = login.findViewById<View>(R.id.btnWxLogin)
        // 先要同意用户协议和隐私声明
        wx.performClick()
        assertEquals("登录之前，请同意用户协议", ShadowToast.getTextOfLatestToast())
        login.findViewById<CheckBox>(R.id.yonghuxieyi_check).isChecked = true
        login.findViewById<CheckBox>(R.id.yinsishengming_check).isChecked = true
        wx.performClick()
        // Here wxApi is the new application's own, not the proxy from the other WeChat test, so
        // the install check fails and no login starts.
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast())
        assertTrue(app.getWxApi() != null)
        assertEquals("", app.getLoginType())
        // 不是微信带回来的结果，回调页直接关掉
        assertTrue(open(WXEntryActivity::class.java).isFinishing)
    }

    @Test
    fun favouritesRefreshFinishesWhenOffline() {
        loggedIn()
        val activity = open(WodeShoucangActivity::class.java)
        val recycler = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        val layout = activity.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        server.stop()
        try {
            layout.autoRefresh()
            // Each round also moves the clock forward 100 ms, so refresh timeouts can fire. The
            // wait ends once a toast other than the login one has appeared and the layout is back
            // in the None state.
            idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); ShadowToast.getTextOfLatestToast() != "登录成功" && layout.state == RefreshState.None }
            assertEquals(RefreshState.None, layout.state)
        } finally {
            server.start()
        }
    }
}
