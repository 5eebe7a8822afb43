package com.zendefen.zendefen.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean
import com.zendefen.zendefen.mvp.model.bean.user.UserInfo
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
import org.robolectric.shadows.ShadowToast
import standin.StandinServer

/** 资讯、搜索、明星：读文章、按关键词搜、关注明星、看明星分类的微博 */
@RunWith(RobolectricTestRunner::class)
class NewsJobsTest {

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

    /** 等服务器的回答：空转主线程直到 done 成立 */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("等不到服务器的回答")
    }

    /** 屏幕上看得见的文字 */
    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString().trim() == text) return view
        if (view is ViewGroup) (0 until view.childCount).forEach { find(view.getChildAt(it), text)?.let { v -> return v } }
        return null
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    private fun login(): MyApplication {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val password = server.backend.user(1001)!!.get("password").asString
        app.userInfo = UserInfo(1001, "", "", "13800138000", "", "小雨", "", "", "", "", "13800138000", "", "", "", "", password, "", "", "")
        app.loginType = "mobile"
        return app
    }

    @Test
    fun readArticleShowsContentTagsAndRelatedNewsAndTagOpensSearch() {
        val article = open(XingwenViewActivity::class.java, Intent().putExtra("aid", 1L))
        val tags = article.findViewById<ViewGroup>(R.id.mFlowLayout)
        val related = article.findViewById<RecyclerView>(R.id.recyclerView_zixundata)
        waitFor { tags.childCount > 0 && related.adapter!!.itemCount > 0 }
        assertEquals(listOf("苏晴", "晴天以后", "新专辑"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        assertTrue(shadowOf(article.findViewById<WebView>(R.id.zixun_web)).lastLoadData.data.contains("这是一篇用来试用的文章"))
        // 看一次浏览数加一
        assertEquals(11, server.backend.t("articles").first { it.get("aid").asInt == 1 }.get("viewnum").asInt)

        tags.getChildAt(1).performClick()
        val next = shadowOf(article).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertEquals("晴天以后", next.getStringExtra("keywords"))
    }

    @Test
    fun searchFromHotKeywordListsNewsAndMusic() {
        val search = open(SearchActivity::class.java)
        val hot = search.findViewById<RecyclerView>(R.id.mRecyclerView_hot)
        waitFor { hot.childCount > 0 }
        assertEquals(listOf("林小川", "晴天以后", "演唱会", "北岸乐队", "专访"), texts(hot))

        find(hot, "晴天以后")!!.performClick()
        val news = search.findViewById<TextView>(R.id.tv_search_count)
        val albums = search.findViewById<TextView>(R.id.tv_search_zhuanji_count)
        waitFor { news.text.contains("(") && albums.text.contains("(") }
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.layout_content_result).visibility)
        assertEquals("资讯(1)", news.text.toString())
        assertEquals("专辑(1)", albums.text.toString())
    }

    @Test
    fun followAStarAndSaveChangesServerFollowList() {
        login()
        val star = open(StarActivity::class.java)
        val pager = star.findViewById<ViewPager>(R.id.mViewPager)
        val strip = star.findViewById<RecyclerView>(R.id.fl_recyclerView)
        waitFor { pager.adapter != null && strip.adapter?.itemCount == 2 }
        pager.currentItem = 1 // 乐队
        waitFor { find(pager, "北岸乐队") != null }
        val row = generateSequence(find(pager, "北岸乐队")) { it.parent as? View }.first { it.parent is RecyclerView }
        row.performClick()
        waitFor { strip.adapter!!.itemCount == 3 }
        star.findViewById<View>(R.id.queding).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "关注已更新" }
        assertEquals(listOf(1, 2, 3), server.backend.t("guanzhu").filter { it.get("uid").asLong == 1001L }.map { it.get("star_id").asInt })
    }

    @Test
    fun starCategoryShowsItsStarsWeiboPosts() {
        val leibie = StarLeibieBean(1, "歌手", 0, 1700000000, 1, 1)
        val detail = open(StarLeibieDetailActivity::class.java, Intent().putExtra("starLeibie", leibie))
        val list = detail.findViewById<RecyclerView>(R.id.mRecyclerView)
        // 每位明星的微博各自回来，加进同一个列表；等两位都到了，往下滑着看
        waitFor { list.adapter!!.itemCount == 2 }
        val shown = (1 downTo 0).flatMap {
            list.scrollToPosition(it)
            shadowOf(Looper.getMainLooper()).idle()
            texts(list)
        }
        assertTrue(shown.containsAll(listOf("林小川", "苏晴")))
        assertTrue(shown.none { it == "北岸乐队" || it == "白露" })
    }
}
