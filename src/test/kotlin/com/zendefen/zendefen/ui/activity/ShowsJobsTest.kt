/*
 * Exercises the shows and events screens under Robolectric against one StandinServer shared by the
 * class. The tests cover city filtering, the show detail and ticket page, event sign-up, entrants
 * and their search, likes, favourites, boosts, and WeChat sharing. The helpers open screens the
 * way a user would. showsTab goes through MainActivity's home pager, openEvent goes through the
 * ongoing-events list, and follow turns the last intent an activity started into a running
 * activity. idle polls for a bounded number of rounds without failing, so each test follows it
 * with its own assertion.
 */
package com.zendefen.zendefen.ui.activity

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.mvp.model.bean.user.UserInfo
import com.zendefen.zendefen.ui.fragment.EventListFragment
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
import java.lang.reflect.Proxy

/** 演出和活动：按城市看演出、看演出买票、活动报名、报名的人和搜索、点赞 */
@RunWith(RobolectricTestRunner::class)
class ShowsJobsTest {

    /**
     * One server for every test in the class, started before the first test and stopped after the
     * last.
     */
    companion object {
        // 后端要在 app 启动之前就在
        private val server = StandinServer(System.getProperty("http.proxyPort").toInt())

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Runs up to 60 rounds: idle the main looper, check until, then sleep 50 ms, which is about 3
     * s of sleep at most. Running out of rounds just returns, so a missed condition shows up in
     * the next assertion. With the default condition all 60 rounds always run.
     */
    private fun idle(until: () -> Boolean = { false }) {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(50)
        }
    }

    /** 列表里每一行某个 TextView 的文字 */
    private fun column(list: RecyclerView, id: Int): List<String> {
        // Measures exactly 1080 wide and at most 10000 high, then lays out at that size, so only
        // rows that fit in 10000 px are bound and read. Rows without a TextView of that id are
        // skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 10000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun row(list: RecyclerView, id: Int, text: String): View =
        column(list, id).let { 0 until list.childCount }.map { list.getChildAt(it) }.first { it.findViewById<TextView>(id)?.text == text }

    private fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        // Loads the class named in the intent's component and builds it with that same intent. The
        // !! fails if the intent has no component, and asSubclass throws if the class is not an
        // Activity.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    private fun login() {
        // saveUserInfo followed by loadUserInfo puts the user where the screens read it. These
        // fields include the name that the sign-up test expects prefilled.
        val app = RuntimeEnvironment.getApplication() as MyApplication
        app.saveUserInfo(UserInfo(1001, "北京", "北京", "xiaoyu", "", "小雨", "", "女", "", "", "13800138000",
            "xiaoyu@musicapp.example", "王小雨", "", "", "123456", "1995", "6", "18"), "putong")
        app.loadUserInfo()
    }

    /** 记下交给微信 SDK 的请求（仍交给真的 SDK，本机没装微信） */
    private fun wechatRequests(): List<SendMessageToWX.Req> {
        // The !! requires the application to already hold a WeChat API before it is wrapped.
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val sdk = app.wxApi!!
        val sent = ArrayList<SendMessageToWX.Req>()
        // The proxy records each sendReq argument and forwards every call to the previous API. The
        // returned list fills as shares happen later, so it must be created before a share is
        // triggered.
        app.wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            if (m.name == "sendReq") sent.add(args[0] as SendMessageToWX.Req)
            // args is null for methods without parameters, so an empty array is passed instead.
            m.invoke(sdk, *(args ?: arrayOf()))
        } as IWXAPI
        return sent
    }

    /** 首页“演出”页 */
    private fun showsTab(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val shouye = main.supportFragmentManager.findFragmentByTag("shouye")!!
        // Page 1 of the home pager is the shows page.
        shouye.view!!.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        val page = shouye.childFragmentManager.fragments.first { it.javaClass.simpleName == "HuodongListFragment" }
        // The visibility hint is set by hand so the page behaves as if it were shown. The wait
        // then needs at least one show title.
        page.userVisibleHint = true
        val view = page.view!!
        idle { column(view.findViewById(R.id.mRecyclerView_yanchu), R.id.location_text).isNotEmpty() }
        return view
    }

    /** 活动列表（进行中）点开一个活动 */
    private fun openEvent(title: String): Activity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, EventListFragment.getInstance("进行中", "jinxing")).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.mRecyclerView)
        idle { list.adapter != null && column(list, R.id.tv_title).contains(title) }
        row(list, R.id.tv_title, title).performClick()
        val detail = follow(host)
        // The sign-up state text and the entrant list are waited for separately, so both are
        // present before any test reads them.
        idle { detail.findViewById<TextView>(R.id.btn_woyaobaoming).text.isNotEmpty() }
        idle { column(detail.findViewById(R.id.recyclerView_joinlist), R.id.name).isNotEmpty() }
        return detail
    }

    @Test
    fun browseShowsByCity() {
        val page = showsTab()
        val cities = page.findViewById<RecyclerView>(R.id.mRecyclerView_city)
        assertEquals(listOf("北京", "上海", "广州"), column(cities, R.id.tv_city))
        val shows = page.findViewById<RecyclerView>(R.id.mRecyclerView_yanchu)
        // All three shows are listed before any city is chosen.
        assertEquals(3, column(shows, R.id.location_text).size)

        row(cities, R.id.tv_city, "上海").performClick()
        idle { column(shows, R.id.location_text).size == 1 }
        assertEquals(listOf("北岸乐队 Livehouse 巡演 上海站"), column(shows, R.id.location_text))
    }

    @Test
    fun openShowAndGoToTicketPage() {
        val page = showsTab()
        val shows = page.findViewById<RecyclerView>(R.id.mRecyclerView_yanchu)
        row(shows, R.id.location_text, "苏晴「晴天以后」演唱会 北京站").performClick()
        // The shows list lives in MainActivity, so the page view's context is the activity whose
        // started intent is followed.
        val show = follow(page.context as Activity)
        idle { show.findViewById<TextView>(R.id.tv_sell_status).text == "售票中" }
        assertEquals("苏晴「晴天以后」演唱会 北京站", show.findViewById<TextView>(R.id.tv_name).text)
        assertEquals("售票中", show.findViewById<TextView>(R.id.tv_sell_status).text)

        show.findViewById<View>(R.id.lijigoumai).performClick()
        val ticket = shadowOf(show).nextStartedActivity
        assertEquals(YanchuWebActivity::class.java.name, ticket.component!!.className)
        assertEquals("http://m.ypiao.com/t_103", ticket.getStringExtra("url"))
    }

    @Test
    fun signUpForEvent() {
        login()
        val detail = openEvent("原创音乐征集")
        val state = detail.findViewById<TextView>(R.id.btn_woyaobaoming)
        assertEquals("未报名", state.text)
        detail.findViewById<View>(R.id.btnBaoming).performClick()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.linearLayoutBaomingFrom).visibility)
        // 资料里有的已经填好，公司和职位自己填
        assertEquals("王小雨", detail.findViewById<EditText>(R.id.editTextName).text.toString())
        detail.findViewById<EditText>(R.id.editTextCompanny).setText("乐享")
        detail.findViewById<EditText>(R.id.editTextPosition).setText("歌手")
        detail.findViewById<View>(R.id.btnSure).performClick()
        idle { state.text == "已报名" }
        assertEquals("已报名", state.text)
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast())
        // 服务器记下了报名，报名的人里有她
        val entrant = server.backend.t("zhuli").last()
        // The newest zhuli row must hold event id 2, the user's uid and the typed company. The
        // moments share test expects the same id 2 in the event's URL.
        assertEquals(listOf(2, 1001L, "乐享"), listOf(entrant.get("event_id").asInt, entrant.get("uid").asLong, entrant.get("company").asString))
    }

    @Test
    fun seeAllEntrantsAndSearchByName() {
        login()
        val detail = openEvent("校园好声音海选")
        // The first three entrants on the detail page must match the first three on the full list.
        assertEquals(listOf("小林", "阿海", "晓月"), column(detail.findViewById(R.id.recyclerView_joinlist), R.id.name).take(3))
        detail.findViewById<View>(R.id.tv_joinckgd).performClick()
        val join = follow(detail)
        val list = join.findViewById<RecyclerView>(R.id.mRecyclerView_result)
        idle { list.adapter != null && column(list, R.id.name).isNotEmpty() }
        assertEquals(listOf("小林", "阿海", "晓月"), column(list, R.id.name).take(3))

        // 按名字搜
        val search = join.findViewById<EditText>(R.id.et_search_view)
        search.setText("晓")
        // Searching for a fragment of a name narrows the list to the single matching entrant.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle { column(list, R.id.name) == listOf("晓月") }
        assertEquals(listOf("晓月"), column(list, R.id.name))
    }

    @Test
    fun likeAndFavouriteEvent() {
        login()
        val detail = openEvent("校园好声音海选")
        val likes = detail.findViewById<TextView>(R.id.like_num)
        // The baseline is read from the screen, so the test holds whatever count the server
        // started with.
        val before = likes.text.toString().toInt()
        detail.findViewById<View>(R.id.btnLike).performClick()
        idle { likes.text.toString().toInt() == before + 1 }
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast())
        // A second click removes the like and brings the count back to the baseline.
        detail.findViewById<View>(R.id.btnLike).performClick()
        idle { likes.text.toString().toInt() == before }
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast())

        // 收藏
        val follows = detail.findViewById<TextView>(R.id.follow)
        val followed = follows.text.toString().toInt()
        detail.findViewById<View>(R.id.btnShoucang).performClick()
        idle { follows.text.toString().toInt() == followed + 1 }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        // The favourite must appear in the marks table with kind follow, uid 1001 and id 1.
        assertTrue(server.backend.t("marks").any { it.get("kind").asString == "follow" && it.get("uid").asLong == 1001L && it.get("id").asInt == 1 })
    }

    @Test
    fun boostAnEntrantOncePerDay() {
        login()
        val detail = openEvent("校园好声音海选")
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView_joinlist)
        idle { column(list, R.id.name).isNotEmpty() }
        // The lambda re-reads the server row on each call, so every wait and assertion sees the
        // current boost count.
        val entrant = { server.backend.t("zhuli").first { it.get("name").asString == "小林" }.get("zhuli").asInt }
        val before = entrant()
        row(list, R.id.name, "小林").findViewById<View>(R.id.btn_zhuli).performClick()
        // Waits for both the server count to rise and a toast to appear.
        idle { entrant() == before + 1 && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(before + 1, entrant())
        row(list, R.id.name, "小林").findViewById<View>(R.id.btn_zhuli).performClick()
        idle { ShadowToast.getTextOfLatestToast() == "今天已经为TA加过油了" }
        assertEquals("今天已经为TA加过油了", ShadowToast.getTextOfLatestToast())
        // The repeated click on the same day leaves the count at before + 1.
        assertEquals(before + 1, entrant())
    }

    @Test
    fun shareShowToWechat() {
        val page = showsTab()
        row(page.findViewById(R.id.mRecyclerView_yanchu), R.id.location_text, "苏晴「晴天以后」演唱会 北京站").performClick()
        val show = follow(page.context as Activity) as YanchuShowActivity
        idle { show.findViewById<TextView>(R.id.tv_sell_status).text.isNotEmpty() }
        // Recording starts before the share click, so the request lands in sent.
        val sent = wechatRequests()
        show.findViewById<View>(R.id.btnShare).performClick()
        show.popupMenu.menu.performIdentifierAction(R.id.menu_share_wx_fhy, 0)
        assertEquals("正在启动微信请稍等,分享到微信好友...", ShadowToast.getTextOfLatestToast())
        val req = sent.single()
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("苏晴「晴天以后」演唱会 北京站", req.message.title)
        assertEquals("http://m.ypiao.com/t_103", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        // checkArgs is the SDK's own validation of the request's fields.
        assertTrue(req.checkArgs())
        // 缩略图取自海报（60x60），不是默认头像
        assertEquals(60, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.size).width)

        // 购票页分享到朋友圈的是票务网站
        show.findViewById<View>(R.id.lijigoumai).performClick()
        val ticket = follow(show) as YanchuWebActivity
        ticket.findViewById<View>(R.id.btnShare).performClick()
        assertEquals(2, ticket.popupMenu.menu.size())
        ticket.popupMenu.menu.performIdentifierAction(R.id.pyq, 0)
        val moments = sent.last()
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene)
        assertEquals("苏晴「晴天以后」演唱会 北京站", moments.message.title)
        assertEquals("http://m.ypiao.com/?s=zendefen", (moments.message.mediaObject as WXWebpageObject).webpageUrl)

        // 看过购票页按返回：回到固定页，它载完不再转去购票页，再按返回就离开
        val web = ticket.findViewById<WebView>(R.id.webView)
        // Pushes the fixed page and then the ticket page onto the shadow WebView's history, so the
        // ticket page is current.
        listOf("http://m.ypiao.com/?s=zendefen", "http://m.ypiao.com/t_103").forEach { shadowOf(web).pushEntryToHistory(it) }
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press goes back in history. onPageFinished is then called by hand for the
        // fixed page to check it triggers no further load.
        ticket.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        shadowOf(web).webViewClient.onPageFinished(web, "http://m.ypiao.com/?s=zendefen")
        assertEquals("http://m.ypiao.com/?s=zendefen", shadowOf(web).lastLoadedUrl)
        // With the fixed page showing, the second back press finishes the activity.
        ticket.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(ticket.isFinishing)
    }

    @Test
    fun openPromotionalEventAndShareIt() {
        val page = showsTab()
        val list = page.findViewById<RecyclerView>(R.id.mRecyclerView_huodong)
        idle { column(list, R.id.id_item_hot_keywords).isNotEmpty() }
        assertEquals("国庆演出季", column(list, R.id.id_item_hot_keywords).first())
        // 每一项都在内置浏览器里打开一个网页
        val opened = column(list, R.id.id_item_hot_keywords).map { title ->
            row(list, R.id.id_item_hot_keywords, title).performClick()
            shadowOf(page.context as Activity).nextStartedActivity
        }
        // 顶上的横幅也是：每一页都打开一个网页
        val pages = page.findViewById<ViewGroup>(R.id.mBanner).getChildAt(0) as ViewGroup
        // Waits for the banner to hold both of its pages before clicking them.
        idle { pages.childCount == 2 }
        val bannerOpened = (0 until pages.childCount).map {
            pages.getChildAt(it).performClick()
            shadowOf(page.context as Activity).nextStartedActivity
        }
        assertEquals(2, bannerOpened.size)
        (opened + bannerOpened).forEach { assertTrue(it.getStringExtra(AppConstants.ExtraKeys.getUrlKey()), it.getStringExtra(AppConstants.ExtraKeys.getUrlKey())!!.startsWith("http://")) }
        val web = opened.first()
        assertEquals(WebLiuLanActivity::class.java.name, web.component!!.className)
        assertEquals("http://m.ypiao.com/?s=zendefen", web.getStringExtra(AppConstants.ExtraKeys.getUrlKey()))
        assertEquals("国庆演出季", web.getStringExtra("sharetitle"))

        // 在浏览器里分享给微信好友：菜单只有它自己的两项
        val browser = Robolectric.buildActivity(WebLiuLanActivity::class.java, web).setup().get()
        // 网页里点到写坏了的 intent 链接：不崩，app 自己处理掉
        val webView = browser.findViewById<WebView>(R.id.webView)
        // Returning true means the app took the malformed intent link itself instead of letting
        // the WebView load it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "intent://x#Intent;x.y=1;end"))
        // Recording is set up after the browser is built and before its share click.
        val sent = wechatRequests()
        browser.findViewById<View>(R.id.btnShare).performClick()
        assertEquals(2, browser.popupMenu.menu.size())
        browser.popupMenu.menu.performIdentifierAction(R.id.weixin_haoyou, 0)
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.single().scene)
        assertEquals("国庆演出季", sent.single().message.title)
    }

    @Test
    fun likeAndDislikeSponsorBannerAndOpenIt() {
        login()
        val detail = openEvent("校园好声音海选")
        val zan = detail.findViewById<TextView>(R.id.bannerZan)
        val fanzan = detail.findViewById<TextView>(R.id.bannerFanZan)
        // The like and dislike baselines are read from the screen before either button is pressed.
        val (z, f) = zan.text.toString().toInt() to fanzan.text.toString().toInt()
        detail.findViewById<View>(R.id.imageBtnZan).performClick()
        idle { zan.text == "${z + 1}" }
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast())
        // 每人只能赞一次
        detail.findViewById<View>(R.id.imageBtnZan).performClick()
        idle { ShadowToast.getTextOfLatestToast() == "您已经赞过了" }
        // The repeated like leaves the count unchanged.
        assertEquals("${z + 1}", zan.text)
        detail.findViewById<View>(R.id.imageBtnFanZan).performClick()
        idle { fanzan.text == "${f + 1}" }
        assertEquals("已踩", ShadowToast.getTextOfLatestToast())

        detail.findViewById<View>(R.id.banner_pic).performClick()
        val web = shadowOf(detail).nextStartedActivity
        assertEquals(WebLiuLanActivity::class.java.name, web.component!!.className)
        assertEquals("http://www.musicapp.example/ad/erji.html", web.getStringExtra("url"))
    }

    @Test
    fun shareEventToWechatMoments() {
        login()
        // The cast to EventDetailActivity gives access to its popupMenu.
        val detail = openEvent("原创音乐征集") as EventDetailActivity
        val sent = wechatRequests()
        detail.findViewById<View>(R.id.btnShare).performClick()
        detail.popupMenu.menu.performIdentifierAction(R.id.share_wexin_pyq, 0)
        assertEquals("正在启动微信请稍等,分享到微信朋友圈...", ShadowToast.getTextOfLatestToast())
        val req = sent.single()
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        assertEquals("原创音乐征集", req.message.title)
        // The event URL carries id 2, matching the event_id that the sign-up test finds stored for
        // this event.
        assertEquals("http://www.musicapp.example/index.php/Event/Index/view/id/2", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        assertTrue(req.checkArgs())
    }
}
