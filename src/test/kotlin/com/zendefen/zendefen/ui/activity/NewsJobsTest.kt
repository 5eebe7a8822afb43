/*
 * Drives the app's news, search, star and Weibo screens under Robolectric against one
 * StandinServer that is shared by the whole class. Tests read its backend tables and sometimes
 * edit them. Each test opens an activity, or attaches a fragment to a bare AppCompatActivity, and
 * then polls with waitFor. waitFor idles the main looper until the server's replies have landed,
 * after which the test asserts on views or started intents. login puts a user on the application
 * object before a screen that needs one is opened. row forces a layout so that a given adapter
 * position has a bound view. Tests that add or remove backend rows restore them in finally blocks,
 * so later tests see the original data.
 */
package com.zendefen.zendefen.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.lang.reflect.Proxy
import android.support.v7.app.AppCompatActivity
import com.flyco.tablayout.CommonTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.ui.fragment.CategoryFragment
import com.zendefen.zendefen.ui.fragment.FollowFragment
import com.zendefen.zendefen.ui.fragment.StarlistFragment
import com.zendefen.zendefen.ui.fragment.WeiboHuaTiFragment
import com.zendefen.zendefen.ui.fragment.WeiboZongHeFragment
import com.zendefen.zendefen.R
import com.zendefen.zendefen.texts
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
import java.time.Duration

/** 资讯、搜索、明星：读文章、按关键词搜、关注明星、看明星分类的微博 */
@RunWith(RobolectricTestRunner::class)
class NewsJobsTest {

    /**
     * One server instance serves every test in the class. Its port is read from the http.proxyPort
     * system property. If that property is unset, toInt throws and the companion fails to
     * initialise.
     */
    companion object {
        // 后端要在 app 启动（MyApplication 注册设备）之前就在
        private val server = StandinServer(System.getProperty("http.proxyPort").toInt())

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
        }

        /**
         * Stops the shared server after the last test. The offline-refresh test also stops the
         * server and starts it again partway through the class.
         */
        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /** 等服务器的回答：空转主线程直到 done 成立 */
    private fun waitFor(done: () -> Boolean) {
        // Polls for up to 20000 ms of wall-clock time. Each round drains pending main-looper
        // tasks, checks the condition, then sleeps 20 ms so background network threads can post
        // their results.
        val deadline = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The condition is checked only after idling, so a reply that was already posted gets
            // handled before the check.
            if (done()) return
            Thread.sleep(20)
        }
        // Reaching the deadline fails the test instead of returning silently.
        throw AssertionError("等不到服务器的回答")
    }

    /**
     * Depth-first search that returns the first TextView whose trimmed text equals text exactly,
     * or null when nothing matches. The return inside forEach leaves find as soon as one child
     * subtree yields a match.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString().trim() == text) return view
        if (view is ViewGroup) (0 until view.childCount).forEach { find(view.getChildAt(it), text)?.let { v -> return v } }
        return null
    }

    /**
     * setClass replaces any component the intent already had and mutates the passed intent. setup
     * then takes the activity through create, start, resume and visible before it is returned.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    /**
     * Sets a UserInfo and loginType directly on the application, without any login request. The
     * password is copied from the server's user row so that requests sending it match the backend.
     * The !! fails fast when the backend has no user with that uid.
     */
    private fun login(uid: Long = 1001): MyApplication {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val password = server.backend.user(uid)!!.get("password").asString
        app.userInfo = UserInfo(uid, "", "", "13800138000", "", "小雨", "", "", "", "", "13800138000", "", "", "", "", password, "", "", "")
        app.loginType = "mobile"
        return app
    }

    @Test
    fun readArticleShowsContentTagsAndRelatedNewsAndTagOpensSearch() {
        // Because the server is shared, the expected viewnum of 11 below holds only while this is
        // the one place in the class that opens aid 1.
        val article = open(XingwenViewActivity::class.java, Intent().putExtra("aid", 1L))
        val tags = article.findViewById<ViewGroup>(R.id.mFlowLayout)
        val related = article.findViewById<RecyclerView>(R.id.recyclerView_zixundata)
        // Both the tag layout and the related list must be non-empty before asserting, so neither
        // check reads a half-filled screen.
        waitFor { tags.childCount > 0 && related.adapter!!.itemCount > 0 }
        assertEquals(listOf("苏晴", "晴天以后", "新专辑"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        // The article body is checked through the shadow's last loadDataWithBaseURL call, so the
        // content goes into the WebView as HTML data rather than as a URL load.
        assertTrue(shadowOf(article.findViewById<WebView>(R.id.zixun_web)).lastLoadDataWithBaseURL.data.contains("这是一篇用来试用的文章"))
        // 看一次浏览数加一
        assertEquals(11, server.backend.t("articles").first { it.get("aid").asInt == 1 }.get("viewnum").asInt)

        // Clicking the second tag must start SearchActivity with that tag's text as the keywords
        // extra. nextStartedActivity removes that intent from the shadow's queue.
        tags.getChildAt(1).performClick()
        val next = shadowOf(article).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertEquals("晴天以后", next.getStringExtra("keywords"))

        // 文章页下面的横幅点开它的网页
        waitFor { article.findViewById<TextView>(R.id.btn_banner_title).text.isNotEmpty() }
        // The next intent read is the banner's, because the tag intent was already consumed above.
        article.findViewById<View>(R.id.banner_pic).performClick()
        assertEquals("http://www.musicapp.example/index.php/App/Index/index.html", shadowOf(article).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun searchFromHotKeywordListsNewsAndMusic() {
        val search = open(SearchActivity::class.java)
        val hot = search.findViewById<RecyclerView>(R.id.mRecyclerView_hot)
        // Waits for laid-out child rows, not just an adapter count, before their texts are read.
        waitFor { hot.childCount > 0 }
        assertEquals(listOf("林小川", "晴天以后", "演唱会", "北岸乐队", "专访"), texts(hot))

        // find walks laid-out views, so the keyword row must be among the current children to be
        // clicked.
        find(hot, "晴天以后")!!.performClick()
        val news = search.findViewById<TextView>(R.id.tv_search_count)
        val albums = search.findViewById<TextView>(R.id.tv_search_zhuanji_count)
        // The headers are compared only once both contain a parenthesis, meaning the counts from
        // the search reply have been filled in.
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
        // Before any click, the strip holds user 1001's two followed stars, and the pager adapter
        // must exist.
        waitFor { pager.adapter != null && strip.adapter?.itemCount == 2 }
        // Pages are only switched here; the wait below gives the band page time to load its rows.
        pager.currentItem = 1 // 乐队
        waitFor { find(pager, "北岸乐队") != null }
        // Climbs from the matched TextView through its parents to the view whose parent is the
        // RecyclerView, which is the whole item view, so the click reaches the row. first throws
        // if no such ancestor exists.
        val row = generateSequence(find(pager, "北岸乐队")) { it.parent as? View }.first { it.parent is RecyclerView }
        row.performClick()
        // The strip grows from 2 to 3 on screen. The server's follow table is checked only after
        // queding is pressed and its confirmation toast appears.
        waitFor { strip.adapter!!.itemCount == 3 }
        star.findViewById<View>(R.id.queding).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "关注已更新" }
        // Expects star ids 1, 2, 3 in that order for uid 1001. This changes the shared guanzhu
        // table, which the Weibo feed test later reads instead of hard-coding its expectations.
        assertEquals(listOf(1, 2, 3), server.backend.t("guanzhu").filter { it.get("uid").asLong == 1001L }.map { it.get("star_id").asInt })
    }

    @Test
    fun starCategoryShowsItsStarsWeiboPosts() {
        // Only the category bean is passed in. Which stars appear depends on what the server holds
        // for that category.
        val leibie = StarLeibieBean(1, "歌手", 0, 1700000000, 1, 1)
        val detail = open(StarLeibieDetailActivity::class.java, Intent().putExtra("starLeibie", leibie))
        val list = detail.findViewById<RecyclerView>(R.id.mRecyclerView)
        // 每位明星的微博各自回来，加进同一个列表；等两位都到了，往下滑着看
        waitFor { list.adapter!!.itemCount == 2 }
        // Scrolls to row 1 and then row 0, idling after each so newly bound rows are present, and
        // collects the texts from both passes, because one layout may not show both rows.
        val shown = (1 downTo 0).flatMap {
            list.scrollToPosition(it)
            shadowOf(Looper.getMainLooper()).idle()
            texts(list)
        }
        assertTrue(shown.containsAll(listOf("林小川", "苏晴")))
        // Stars from other categories must not leak into this category's feed.
        assertTrue(shown.none { it == "北岸乐队" || it == "白露" })

        // 这一类又多了 19 位（共三页）：滑到底加载第二页，第二页到了再滑到底加载第三页
        val more = (1..19).map { server.backend.find("stars", 1)!!.deepCopy().apply { addProperty("id", 100 + it) } }
        server.backend.t("stars").addAll(more)
        try {
            // After the second page the list must hold 12 items, and after the third page 13. Each
            // pass scrolls to the last item to trigger exactly one load-more, then waits for that
            // total.
            for (total in listOf(12, 13)) {
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                shadowOf(Looper.getMainLooper()).idle()
                // 滑动一开始就加载下一页；马上停住，免得这一页先回来、滑动停下时又多加载一页
                list.stopScroll(); list.smoothScrollBy(0, 1); list.stopScroll()
                waitFor { list.adapter!!.itemCount == total }
            }
        } finally {
            // The added stars are removed even if a wait throws, so other tests keep the original
            // star table.
            server.backend.t("stars").removeAll(more)
        }
    }

    /** 列表排好版后的第 position 行 */
    private fun row(list: RecyclerView, position: Int): View {
        // Scrolls to the position, measures with spec 0 (unspecified), then lays out at 1080 by
        // 1920 so the row is bound right away. The !! fails if the position is still unbound, for
        // example when it is past the adapter's end.
        list.scrollToPosition(position)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun newsTabListsArticlesByCategoryAndOpensOne() {
        val main = open(MainActivity::class.java)
        // Idling lets MainActivity's fragment transactions run, so the tagged fragment exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val shouye = main.supportFragmentManager.findFragmentByTag("shouye")!!
        shouye.view!!.findViewById<ViewPager>(R.id.mViewPager).currentItem = 2 // 资讯
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is found by its simple class name. first throws if the pager has not
        // created that page yet.
        val zixun = shouye.childFragmentManager.fragments.first { it.javaClass.simpleName == "ZixunFragment" }
        val pager = zixun.view!!.findViewById<ViewPager>(R.id.mViewPager)
        // Waits until the pager has one page for each of the four categories.
        waitFor { pager.adapter?.count == 4 }
        assertEquals(listOf("推荐", "娱乐", "音乐", "专访"), (0 until 4).map { pager.adapter!!.getPageTitle(it).toString() })

        // 每个分类一页，列表里是这个分类的文章，新的在前
        fun page(i: Int): RecyclerView {
            pager.currentItem = i
            shadowOf(Looper.getMainLooper()).idle()
            // view!! requires getItem(i) to return the fragment the pager already attached. A
            // freshly built fragment would have no view.
            return (pager.adapter as FragmentPagerAdapter).getItem(i).view!!.findViewById(R.id.mRecyclerView)
        }
        // 下拉刷新：第一页换掉原来的列表，不接在后面
        fun refresh(i: Int, list: RecyclerView) {
            // Records the count, runs a pull-to-refresh to completion, and requires the same count
            // afterwards. A list of 7 would become 14 if page one were appended instead of
            // replacing it.
            val count = list.adapter!!.itemCount
            refreshed((pager.adapter as FragmentPagerAdapter).getItem(i).view!!.findViewById(R.id.mRefreshLayout))
            assertEquals(count, list.adapter!!.itemCount)
        }
        // 推荐：第一行是横幅，下面是所有分类的文章；横幅里的网页用内置浏览器打开
        val tuijian = page(0)
        // Seven rows: the banner row plus six articles.
        waitFor { tuijian.adapter!!.itemCount == 7 }
        refresh(0, tuijian)
        // Treats the banner's first child as the container of its pages. Every page is clicked,
        // and the resulting intents are then searched for the built-in browser.
        val banners = row(tuijian, 0).findViewById<ViewGroup>(R.id.xbanner).getChildAt(0) as ViewGroup
        (0 until banners.childCount).forEach { banners.getChildAt(it).performClick() }
        // Pulls intents until one targets WebLiuLanActivity. nextStartedActivity returns null once
        // the queue is empty, which ends the sequence, and first then throws if nothing matched.
        val web = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component!!.className == WebLiuLanActivity::class.java.name }
        assertEquals("http://www.musicapp.example/index/huodong/huiyuanri.html", web.getStringExtra("url"))

        val yule = page(1)
        waitFor { yule.adapter!!.itemCount >= 2 }
        refresh(1, yule)
        // Newest first, so row 0 and row 1 are checked in that order.
        assertTrue(texts(row(yule, 0)).contains("年度音乐节阵容公布"))
        assertTrue(texts(row(yule, 1)).contains("苏晴新专辑《晴天以后》正式上线"))

        val zhuanfang = page(3)
        waitFor { zhuanfang.adapter!!.itemCount >= 2 }
        assertTrue(texts(row(zhuanfang, 0)).contains("专访苏晴：创作是和自己的对话"))
        // Clicking the interview row must open the article viewer with that article's aid, 6.
        row(zhuanfang, 0).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(XingwenViewActivity::class.java.name, next.component!!.className)
        assertEquals(6L, next.getLongExtra("aid", 0))
    }

    @Test
    fun shareArticleToWechatSendsItsLinkAndTitle() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val sent = ArrayList<SendMessageToWX.Req>()
        // 微信 SDK 只记下发出去的请求
        app.wxApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            if (m.name == "sendReq") sent.add(args[0] as SendMessageToWX.Req)
            // Methods whose return type is primitive boolean report true; every other method
            // returns null.
            if (m.returnType == Boolean::class.javaPrimitiveType) true else null
        } as IWXAPI
        val article = open(XingwenViewActivity::class.java, Intent().putExtra("aid", 2L))
        val tags = article.findViewById<ViewGroup>(R.id.mFlowLayout)
        waitFor { tags.childCount > 0 }
        article.findViewById<View>(R.id.btnShare).performClick()
        // performIdentifierAction runs the menu item's action directly, without showing the popup.
        article.popupMenu.menu.performIdentifierAction(R.id.shareCircle, 0) // 菜单里点“朋友圈”
        assertEquals("正在启动微信请稍等,分享到微信朋友圈...", ShadowToast.getTextOfLatestToast())
        // single() also asserts that exactly one request reached the proxy.
        val req = sent.single()
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        assertEquals("林小川巡回演唱会北京站开票", req.message.title)
        assertEquals("http://www.musicapp.example/index/index/articleview/aid/2.html?fenxiang=app", (req.message.mediaObject as WXWebpageObject).webpageUrl)
    }

    /** 星榜：粉丝榜页里是明星和粉丝数 */
    private fun starBang(): StarBangActivity {
        // Waits until the first mRecyclerView inside the pager has 4 rows. The nullable type lets
        // the check run before that page exists.
        val bang = open(StarBangActivity::class.java)
        val pager = bang.findViewById<ViewPager>(R.id.mViewPager)
        waitFor { pager.findViewById<RecyclerView?>(R.id.mRecyclerView)?.adapter?.itemCount == 4 }
        return bang
    }

    @Test
    fun starBangListsAllStarsWithTheirFans() {
        val list = starBang().findViewById<ViewPager>(R.id.mViewPager).findViewById<RecyclerView>(R.id.mRecyclerView)
        // Row 0 is filtered down to the name and the fans text, so other labels in the row do not
        // affect the comparison.
        assertEquals(listOf("林小川", "100000粉丝"), texts(row(list, 0)).filter { it == "林小川" || it.endsWith("粉丝") })
        // Row 3, the last of the four, holds the entry with 400000 fans.
        assertTrue(texts(row(list, 3)).containsAll(listOf("白露", "400000粉丝")))
    }

    /** 用户 1002（只关注了北岸乐队）从星榜点搜索，搜 keyword，等到一行结果 */
    private fun searchStar(keyword: String): StarSearchActivity {
        // User 1002 has a single follow, which is why the strip wait below expects 1 item.
        login(1002)
        val bang = starBang()
        bang.findViewById<View>(R.id.iv_search).performClick()
        val intent = shadowOf(bang).nextStartedActivity
        assertEquals(StarSearchActivity::class.java.name, intent.component!!.className)
        // The search screen is built from the exact intent the ranking started, so any extras
        // reach it unchanged.
        val search = Robolectric.buildActivity(StarSearchActivity::class.java, intent).setup().get()
        waitFor { search.findViewById<RecyclerView>(R.id.fl_recyclerView).adapter?.itemCount == 1 }
        val input = search.findViewById<EditText>(R.id.et_search_view)
        input.setText(keyword)
        // IME_ACTION_SEARCH runs the same editor-action handler as the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val pager = search.findViewById<ViewPager>(R.id.mViewPager)
        waitFor { pager.findViewById<RecyclerView?>(R.id.mRecyclerView)?.adapter?.itemCount == 1 }
        return search
    }

    @Test
    fun searchAStarFromStarBangAndFollowIt() {
        val search = searchStar("苏晴")
        val strip = search.findViewById<RecyclerView>(R.id.fl_recyclerView)
        val pager = search.findViewById<ViewPager>(R.id.mViewPager)
        val found = row(pager.findViewById(R.id.mRecyclerView), 0)
        assertTrue(texts(found).containsAll(listOf("苏晴", "+ 关注")))
        // The click switches the row to followed at once on screen, and the strip then grows from
        // 1 to 2.
        found.performClick()
        assertTrue(texts(found).contains("已关注"))
        waitFor { strip.adapter!!.itemCount == 2 }
        search.findViewById<View>(R.id.queding).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "关注已更新" }
        // Expected ids 3 then 2: the existing follow stays first and the new one is appended.
        assertEquals(listOf(3, 2), server.backend.t("guanzhu").filter { it.get("uid").asLong == 1002L }.map { it.get("star_id").asInt })

        // 再搜一次：页签换成新的关键词，只有一页
        val input = search.findViewById<EditText>(R.id.et_search_view)
        input.setText("林小川")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // No wait is needed: the tab titles change as soon as the search action runs, leaving one
        // page titled with the new keyword.
        assertEquals(listOf("林小川"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
    }

    @Test
    fun followedStarsWeiboFeedAndItsPictures() {
        login()
        // The controller is kept so the activity can be taken through a lifecycle round trip
        // later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<CommonTabLayout>(R.id.tab_layout).getChildAt(2).performClick() // 发现
        shadowOf(Looper.getMainLooper()).idle()
        val follow = main.supportFragmentManager.findFragmentByTag("discovery")!!.childFragmentManager.fragments.first { it is FollowFragment }
        val list = follow.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        // 关注的明星，各带自己的微博
        val followed = server.backend.t("guanzhu").filter { it.get("uid").asLong == 1001L }.map { it.get("star_id").asInt }
        val names = server.backend.t("stars").filter { it.get("id").asInt in followed }.map { it.get("screen_name").asString }
        waitFor { list.adapter!!.itemCount == names.size }
        // The first text of each row is compared after sorting, so the feed's order is not
        // asserted.
        val shown = (0 until names.size).map { texts(row(list, it)).first() }
        assertEquals(names.sorted(), shown.sorted())

        val star = row(list, shown.indexOf("林小川"))
        val posts = star.findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(2, posts.adapter!!.itemCount)
        val pics = row(posts, 0).findViewById<RecyclerView>(R.id.rv_pic_content)
        // Clicking the first picture of the first post must open the picture viewer with that
        // picture's URL.
        row(pics, 0).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(PicPlayActivity::class.java.name, next.component!!.className)
        assertEquals("https://wx1.sinaimg.cn/large/w1a.jpg", next.getStringExtra(AppConstants.ExtraKeys.picUrlKey()))

        // 显示过视频的那一行换去显示只有图片的那条：图片出来，视频标题收起
        val reused = posts.getChildViewHolder(row(posts, 1))
        assertEquals(View.GONE, reused.itemView.findViewById<View>(R.id.rv_pic_content).visibility)
        // The unchecked cast lets a plain ViewHolder be passed to the adapter's bind method.
        @Suppress("UNCHECKED_CAST")
        (posts.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(reused, 0)
        assertEquals(View.VISIBLE, reused.itemView.findViewById<View>(R.id.rv_pic_content).visibility)
        assertEquals(View.GONE, reused.itemView.findViewById<View>(R.id.tv_video_title).visibility)

        // 林小川在别处取消了关注，回到这一页，列表里不再有他
        val lin = server.backend.t("stars").first { it.get("screen_name").asString == "林小川" }.get("id").asInt
        val guanzhu = server.backend.t("guanzhu").first { it.get("uid").asLong == 1001L && it.get("star_id").asInt == lin }
        // The follow row is removed only for the lifecycle round trip and is re-added in finally,
        // so other tests still see it.
        server.backend.t("guanzhu").remove(guanzhu)
        try {
            // The same activity instance is paused, stopped, restarted and resumed; no new
            // activity is created.
            controller.pause().stop().restart().start().resume()
            waitFor { list.adapter!!.itemCount == names.size - 1 }
        } finally {
            server.backend.t("guanzhu").add(guanzhu)
        }
        // Rows are read again after the list has shrunk by one.
        assertTrue("林小川" !in (0 until names.size - 1).map { texts(row(list, it)).first() })
    }

    @Test
    fun weiboTopicSearchListsTopicsAndOpensOne() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously under android.R.id.content, so its list
        // can be found right away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WeiboHuaTiFragment.getInstance("话题", "林小川")).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { list.adapter?.itemCount == 2 }
        // The second text of a topic row combines the discussion and read counts.
        assertEquals(listOf("#林小川演唱会#", "讨论 1.2万 阅读 300万"), texts(row(list, 0)))
        assertEquals("#林小川新歌夜航船#", texts(row(list, 1)).first())
        row(list, 0).performClick()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(WebLiuLanActivity::class.java.name, next.component!!.className)
        assertEquals("https://m.weibo.cn/search?containerid=231522type%3D1%26q%3D%23林小川演唱会%23", next.getStringExtra("url"))
    }

    @Test
    fun weiboComprehensiveSearchListsCardsAndOpensOne() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WeiboZongHeFragment.getInstance("综合", "晴天以后")).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.mRecyclerView)
        // 两组卡片：先是话题，再是微博
        waitFor { list.adapter?.itemCount == 2 }
        // Each outer row holds an inner RecyclerView. row is applied twice: first to lay out the
        // outer list, then the inner one.
        val topic = row(row(list, 0).findViewById(R.id.recyclerview), 0)
        assertEquals(listOf("#晴天以后#", "讨论 8000 阅读 120万苏晴新专辑"), texts(topic))
        val post = row(row(list, 1).findViewById(R.id.recyclerview), 0)
        // The post row yields one combined text.
        assertEquals(listOf("苏晴 1小时前 发布微博"), texts(post))
        post.performClick()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(WebLiuLanActivity::class.java.name, next.component!!.className)
        assertEquals("https://m.weibo.cn/status/4900000000000003", next.getStringExtra("url"))
    }

    @Test
    fun videoCategoryOpensItsVideos() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, CategoryFragment.getInstance("分类")).commitNow()
        val cats = host.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { cats.adapter!!.itemCount == 2 }
        assertEquals(listOf("#现场", "#MV"), (0..1).map { texts(row(cats, it)).first() })
        row(cats, 1).performClick()
        // open keeps the extras of the intent the category click started but sets its component to
        // CategoryDetailActivity again.
        val detail = open(CategoryDetailActivity::class.java, shadowOf(host).nextStartedActivity)
        // The description is asserted without a wait, straight after setup.
        assertEquals("#官方 MV#", detail.findViewById<TextView>(R.id.tv_category_desc).text.toString())
        val videos = detail.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { videos.adapter!!.itemCount == 2 }
        assertEquals(listOf("晴天以后 MV", "夜航船 MV"), (0..1).map { texts(row(videos, it)).first() })
    }

    /** 刷新一个列表，等刷新结束（放下了下拉的头） */
    private fun refreshed(layout: SmartRefreshLayout) {
        // Records every refresh state the layout reports. autoRefresh starts the refresh as if the
        // list had been pulled down.
        val states = ArrayList<RefreshState>()
        layout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                states.add(newState)
            }
        })
        layout.autoRefresh()
        // 下拉的动画要时间走；列表到了才结束刷新
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); RefreshState.RefreshFinish in states }
    }

    @Test
    fun starBangPullToRefreshShowsEachStarOnceAndFinishesWhenOffline() {
        val pager = starBang().findViewById<ViewPager>(R.id.mViewPager)
        val list = pager.findViewById<RecyclerView>(R.id.mRecyclerView)
        refreshed(pager.findViewById(R.id.mRefreshLayout))
        // Still 4 rows after a refresh means the refreshed page replaced the old rows instead of
        // duplicating each star.
        assertEquals(4, list.adapter!!.itemCount)
        // 后端连不上：刷新也要结束
        server.stop()
        try {
            // refreshed still waits for RefreshFinish, so a failed request must end the refresh
            // too; otherwise waitFor throws after 20 s.
            refreshed(pager.findViewById(R.id.mRefreshLayout))
        } finally {
            // Restarted in finally, so later tests and the class teardown find the server running.
            server.start()
        }
    }

    @Test
    fun theOnlyFollowedStarStaysFollowed() {
        val pager = searchStar("北岸乐队").findViewById<ViewPager>(R.id.mViewPager)
        val found = row(pager.findViewById(R.id.mRecyclerView), 0)
        assertTrue(texts(found).contains("已关注"))
        found.performClick()
        // Trying to unfollow the user's only followed star is refused with this toast.
        assertEquals("至少关注一个明星哦", ShadowToast.getTextOfLatestToast())
        assertTrue(texts(found).contains("已关注"))
    }

    @Test
    fun starListKeepsItsCategoryWhenRecreated() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, StarlistFragment.getInstance("乐队", "2", "", "star")).commitNow()
        // recreate destroys and rebuilds the activity. The restored fragment must still list only
        // the band category it was created with.
        host.recreate()
        val list = host.get().findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("北岸乐队"), (0 until list.adapter!!.itemCount).map { texts(row(list, it)).first() })
    }

    @Test
    fun followTabLoggedOutAsksToLogIn() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        app.userInfo = null // 退出登录后
        app.loginType = ""
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FollowFragment.getInstance("关注")).commitNow()
        // Attaching the fragment alone shows this toast; no wait is needed.
        assertEquals("您还没有登录，请先登录！", ShadowToast.getTextOfLatestToast())
        // A pull-to-refresh while logged out must still finish and leave the same toast.
        refreshed(host.findViewById(R.id.mRefreshLayout))
        assertEquals("您还没有登录，请先登录！", ShadowToast.getTextOfLatestToast())
    }
}
