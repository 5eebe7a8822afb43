/*
 * Checks JiluPresenter paging against a StandinServer, using a plain Application instead of
 * MyApplication. The test gives user 1002 a password holding '&' and a space, adds 12 records for
 * that user, and asks for the first page. Ten records must arrive through setJilulistData, and
 * after loadMoreData the remaining two must arrive through setMoreData. The View stub only stores
 * what arrives, and waitFor pumps the main looper until the callback fires or 20 seconds pass.
 */
package com.zendefen.zendefen.mvp.presenter

import android.app.Application
import android.os.Looper
import com.zendefen.zendefen.mvp.contract.JiluContract
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandinServer

/** 听歌记录翻页：下一页的地址里带着用户的密码 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JiluPresenterTest {

    private val server = StandinServer(System.getProperty("http.proxyPort").toInt())

    private class View : JiluContract.View {
        var first: ShitinglistBean? = null
        var more: ArrayList<YinyueBean>? = null
        override fun showLoading() {}
        override fun dismissLoading() {}
        override fun showError(msg: String, code: Int) {}
        override fun setJilulistData(data: ShitinglistBean) { first = data }
        override fun setMoreData(items: ArrayList<YinyueBean>) { more = items }
    }

    /**
     * Returns silently when the 20 s deadline passes, so a missing callback shows up as the next
     * assert failing on a null.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun secondPageOfHistoryComesWithAPasswordHoldingAnAmpersand() {
        server.start()
        // Puts the same password on the backend user that the presenter sends below; user 1002
        // must already exist there or !! throws.
        server.backend.user(1002)!!.addProperty("password", "hai&hai 88")
        (1..12).forEach { server.backend.t("jilu").add(server.backend.obj("uid" to 1002, "yinyue_id" to it, "time" to 1700001000 + it)) }
        val view = View()
        val presenter = JiluPresenter()
        presenter.attachView(view)
        presenter.requestJilulistData(1002, "hai&hai 88", "jilu", "")
        waitFor { view.first != null }
        // With 12 records, a first page of 10 leaves exactly 2 for the next request.
        assertEquals(10, view.first!!.data.size)
        presenter.loadMoreData()
        waitFor { view.more != null }
        assertEquals(2, view.more!!.size)
        presenter.detachView()
    }
}
