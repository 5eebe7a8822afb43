/*
 * Runs LoginPresenter against a StandinServer through a stub view, using a plain Application. Each
 * call to login builds a fresh presenter and attaches the stub. It then pumps the main looper
 * until either showLoginRes or showError fires, or 20 seconds pass, and detaches the presenter.
 * Refused logins still come back as a LoginRes with jg other than 1 and a tishi message. A server
 * that was never started makes the request fail with NETWORK_ERROR.
 */
package com.zendefen.zendefen.mvp.presenter

import android.app.Application
import android.os.Looper
import com.zendefen.zendefen.mvp.contract.LoginContract
import com.zendefen.zendefen.mvp.model.bean.user.LoginRes
import com.zendefen.zendefen.net.exception.ErrorStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandinServer

/** 登录：LoginPresenter → LoginModel → RetrofitManager → 代理设置 → 替身后端 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginPresenterTest {

    private val server = StandinServer(System.getProperty("http.proxyPort").toInt())

    private class View : LoginContract.View {
        var loginRes: LoginRes? = null
        var error: Pair<String, Int>? = null
        var loading = false
        override fun showLoading() { loading = true }
        override fun dismissLoading() { loading = false }
        override fun showLoginRes(loginRes: LoginRes) { this.loginRes = loginRes }
        override fun showError(msg: String, code: Int) { error = msg to code }
    }

    private fun login(mobile: String, password: String): View {
        val view = View()
        val presenter = LoginPresenter()
        presenter.attachView(view)
        presenter.getLoginRes(mobile, password)
        val deadline = System.currentTimeMillis() + 20000
        // Stops on whichever of the two callbacks fires first; after 20 s it returns with both
        // fields still null.
        while (view.loginRes == null && view.error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        presenter.detachView()
        return view
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun storedUserLogsIn() {
        server.start()
        val res = login("13800138000", "123456").loginRes!!
        // jg equal to 1 is what these tests treat as a successful login.
        assertEquals(1, res.jg)
        assertEquals(1001L, res.logininfo.uid)
        assertEquals("小雨", res.logininfo.nickname)
    }

    @Test
    fun wrongPasswordAndUnknownMobileAreRefused() {
        server.start()
        // A wrong password or an unknown number is not a transport error: showLoginRes receives
        // it, with the reason in tishi.
        val wrong = login("13800138000", "654321").loginRes!!
        assertNotEquals(1, wrong.jg)
        assertEquals("密码错误", wrong.tishi)
        val unknown = login("13700000000", "123456").loginRes!!
        assertNotEquals(1, unknown.jg)
        assertEquals("该手机号还没有注册", unknown.tishi)
    }

    @Test
    fun stoppedServerGivesNetworkError() {
        val view = login("13800138000", "123456")
        assertNull(view.loginRes)
        assertEquals(ErrorStatus.NETWORK_ERROR, view.error!!.second)
        // loading false shows that dismissLoading ran after the failure as well.
        assertFalse(view.loading)
    }
}
