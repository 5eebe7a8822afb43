/*
 * Drives the app's music screens end to end under Robolectric, against a local backend that runs
 * on the port given by the http.proxyPort system property. Each test builds an activity and moves
 * through the screens with follow, which reads the intents each screen starts. It uses waitFor
 * until lists filled by asynchronous requests have content, then checks both the on-screen text
 * and the backend's tables. openHome, openFirstPlaylist and openAlbum chain these helpers into
 * common routes. The backend tables and the AudioPlayer singleton outlive a single test, so tests
 * that change shared data restore it or wait for their own song.
 */
package com.zendefen.zendefen.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.texts
import com.zendefen.zendefen.music.service.AudioPlayer
import android.content.ClipboardManager
import android.content.Context
import com.zendefen.zendefen.ui.adapter.GeshoulistAdapter
import com.zendefen.zendefen.ui.adapter.GeshoulistHotAdapter
import com.zendefen.zendefen.ui.adapter.HomeAdapter
import com.zendefen.zendefen.ui.adapter.PaihangbanglistTypeAdapter
import com.zendefen.zendefen.ui.adapter.ShitinglistAdapter
import com.zendefen.zendefen.ui.adapter.ZhuanjilistAdapter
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.StandinServer
import standin.int
import standin.str

/** 音乐：首页、歌单详情、播放、喜欢、评论 */
@RunWith(RobolectricTestRunner::class)
class MusicJobsTest {

    /**
     * Built in the companion so the backend exists before any activity sends a request; the
     * http.proxyPort property must be set, otherwise class initialisation fails when the value is
     * parsed.
     */
    companion object {
        // 后端要在 app 启动之前就在
        private val server = StandinServer(System.getProperty("http.proxyPort").toInt())

        /**
         * Starts the server once per class, so every test in the class shares one backend and its
         * table contents.
         */
        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
        }

        /**
         * Stops the shared server after the last test in the class.
         */
        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Looked up on every access and cast, so any test application class other than MyApplication
     * fails with a ClassCastException.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    /** 空转主线程，直到条件成立（最多 10 秒） */
    private fun waitFor(what: String, cond: () -> Boolean) {
        // The deadline is checked at the start of each round, so a timeout fails with the given
        // label instead of hanging. Idling the main looper runs the network callbacks that were
        // posted back to it, and the 20 ms sleep gives background threads time to finish. If cond
        // is already true, nothing is idled.
        val deadline = System.currentTimeMillis() + 10000
        while (!cond()) {
            assertTrue("等不到：$what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * nextStartedActivity removes the intent from the queue, so each follow on the same activity
     * reads the next intent that was started. The target class is asserted before the activity is
     * built from that exact intent and run through setup.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** 列表排好版后的第 position 行 */
    private fun row(list: RecyclerView, position: Int = 0): View {
        // measure(0, 0) passes unspecified specs, and the layout pins a 1080x1920 box so the
        // layout manager binds holders for the visible rows. Rows outside that box have no holder
        // and fail at the !!, which is why a far row must be scrolled to first.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Searches depth first in child order. A RecyclerView matches the first branch, so its own
     * children are not searched for nested lists.
     */
    private fun recyclers(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { recyclers(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** 像登录后那样把试用用户存好再读回 */
    private fun login() {
        // Needs user info to exist already. The copy keeps the other fields and replaces only uid,
        // password and nickname, and reloading makes the app's current state match what was saved.
        app.saveUserInfo(app.getUserInfo()!!.copy(uid = 1001, password = "123456", nickname = "小雨"), "mobile")
        app.loadUserInfo()
    }

    /** 等到页面里有这种适配器的列表，并且有了内容 */
    private fun listIn(activity: Activity, type: Class<*>): RecyclerView {
        // Set inside the lambda on the first match. Because waitFor only returns once the
        // condition holds, the variable is always initialised by the return.
        lateinit var list: RecyclerView
        waitFor("列表 " + type.simpleName) {
            // A match needs both the adapter type and at least one item, so a list that is present
            // but still empty keeps the wait going.
            recyclers(activity.window.decorView).firstOrNull { type.isInstance(it.adapter) && it.adapter!!.itemCount > 0 }
                ?.also { list = it } != null
        }
        return list
    }

    /**
     * Finds the list right away but returns only after its adapter exists and holds at least one
     * item.
     */
    private fun songsOf(activity: Activity): RecyclerView = activity.findViewById<RecyclerView>(R.id.mRecyclerView).also { songs ->
        waitFor("歌曲列表") { (songs.adapter?.itemCount ?: 0) > 0 }
    }

    /** 点屏幕上写着这几个字的那个标签 */
    private fun clickText(root: View, text: String) {
        // The text must match exactly, and the first match in depth-first child order wins. If no
        // view matches, the !! below throws.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        find(root)!!.performClick()
        // Idles after the click so that fragments or requests started by the click can run before
        // the caller looks for their views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** 打开首页，等音乐首页的各块出来 */
    private fun openHome(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // gedanFl1 only appears once the home data has been bound, which serves as the signal that
        // the home page has loaded.
        waitFor("音乐首页") { main.findViewById<View?>(R.id.gedanFl1) != null }
        return main
    }

    /** 从音乐首页进专辑列表，点第 position 张专辑 */
    private fun openAlbum(position: Int): ZhuanjiYinyueListActivity {
        val main = openHome()
        // Goes through the home header, so the album list is reached the way a user reaches it.
        // position picks the row in the album list's own order.
        main.findViewById<View>(R.id.headerZhuanji).performClick()
        val list = follow(main, ZhuanjiListActivity::class.java)
        row(listIn(list, ZhuanjilistAdapter::class.java), position).performClick()
        return follow(list, ZhuanjiYinyueListActivity::class.java)
    }

    /**
     * Reads the live backend row, so repeated calls see counters that requests have changed since
     * the last call.
     */
    private fun song(id: Int) = server.backend.find("yinyue", id)!!

    /** 从音乐首页点第一个推荐歌单，进歌单详情，等歌曲列表出来 */
    private fun openFirstPlaylist(): GedanYinyueListActivity {
        val main = openHome()
        main.findViewById<View>(R.id.gedanFl1).performClick()
        val gedan = follow(main, GedanYinyueListActivity::class.java)
        // Unlike songsOf, this also waits for the adapter to be attached, since it may still be
        // null when the activity is created.
        val songs = gedan.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor("歌单里的歌") { (songs.adapter?.itemCount ?: 0) > 0 }
        return gedan
    }

    @Test
    fun homeShowsPlaylistsAndOpensOneWithItsSongs() {
        val gedan = openFirstPlaylist()
        // 歌单 1「通勤路上」：歌曲 1,4,7,10
        assertTrue(texts(gedan.window.decorView).contains("通勤路上"))
        val songs = gedan.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The fixture playlist has four songs, so all four rows must be bound, with the first one
        // showing its title.
        assertEquals(4, songs.adapter!!.itemCount)
        assertTrue(texts(songs).contains("晴天以后"))
    }

    @Test
    fun tappingASongPlaysItAndOpensThePlayer() {
        val path = "http://www.musicapp.example/uploads/yinyue/1.mp3"
        // Registers a 180000 ms duration with no preparation delay for this exact path, so the
        // shadow media player can prepare the song the row plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(180000, 0))
        val gedan = openFirstPlaylist()
        val songs = gedan.findViewById<RecyclerView>(R.id.mRecyclerView)
        row(songs).performClick()
        // 播放器是全进程共用的，别的测试可能留着在放的歌：等到放的是这首
        waitFor("开始播放") { AudioPlayer.get().isPlaying() && AudioPlayer.get().getPlayMusic()!!.path == path }
        assertEquals("晴天以后", AudioPlayer.get().getPlayMusic()!!.title)
        // Reads the intent the song tap started, after playback has been confirmed.
        assertEquals(PlayxActivity::class.java.name, shadowOf(gedan).nextStartedActivity.component!!.className)
    }

    @Test
    fun likingAPlaylistCountsOnceOnTheServer() {
        // Likes need a logged-in user. The later checks depend on the backend recording that
        // user's like only once.
        login()
        val gedan = openFirstPlaylist()
        val like = gedan.findViewById<TextView>(R.id.tv_like)
        // The fixture count is 50. One tap takes it to 51, and the second tap must leave both the
        // label and the backend at 51.
        assertEquals("50", like.text.toString())
        gedan.findViewById<View>(R.id.iv_like).performClick()
        waitFor("喜欢数加一") { like.text.toString() == "51" }
        // 再点一次：已经喜欢过了，不再加
        gedan.findViewById<View>(R.id.iv_like).performClick()
        waitFor("已经喜欢过了") { ShadowToast.getTextOfLatestToast() == "您已经喜欢过了" }
        assertEquals("51", like.text.toString())
        // Confirms the count was stored on the server, not just changed in the label.
        assertEquals(51, server.backend.find("gedan", 1)!!.int("like"))
    }

    @Test
    fun votingForTheHottestSinger() {
        login()
        // Opened directly, without going through home, since only the hot-singer list is under
        // test.
        val activity = Robolectric.buildActivity(GeshouListActivity::class.java).setup().get()
        lateinit var list: RecyclerView
        waitFor("热门歌手") {
            recyclers(activity.window.decorView).firstOrNull { it.adapter is GeshoulistHotAdapter && it.adapter!!.itemCount > 0 }
                ?.also { list = it } != null
        }
        // 浏览数最多的是苏晴（id 2，120 朵鲜花）
        val first = row(list)
        assertTrue(texts(first).contains("苏晴"))
        first.findViewById<View>(R.id.id_tv_geshoulist_dabang).performClick()
        waitFor("打榜成功") { ShadowToast.getTextOfLatestToast() == "打榜成功" }
        // 120 flowers plus this one vote gives 121 in the backend row.
        assertEquals(121, server.backend.find("geshou", 2)!!.int("dabang_count"))
    }

    @Test
    fun postAndDeleteASongComment() {
        login()
        // type 1 with tmp_id 1 lists the comments of song 1. The album and playlist tests below
        // use type 2 and type 3 with their own ids.
        val intent = Intent(app, CommentListActivity::class.java).putExtra("tmp_id", 1).putExtra("type", 1)
        val activity = Robolectric.buildActivity(CommentListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor("歌曲 1 的评论") { (list.adapter?.itemCount ?: 0) > 0 }
        // Taken once the first page has loaded, so the post and the delete can each be checked as
        // a change of exactly one row.
        val before = list.adapter!!.itemCount

        activity.findViewById<View>(R.id.tv_huanying).performClick()
        activity.findViewById<EditText>(R.id.et_content).setText("好听到哭")
        activity.findViewById<View>(R.id.btn_fasong).performClick()
        // Waits for exactly one extra row. The new comment is then expected at position 0, i.e.
        // newest first.
        waitFor("新评论出现") { list.adapter!!.itemCount == before + 1 }
        assertTrue(texts(row(list)).contains("好听到哭"))
        assertTrue(server.backend.t("comments").any { it.get("content").asString == "好听到哭" })

        // 自己的评论可以删
        val del = row(list).findViewById<View>(R.id.del_tv)
        // The delete control is visible only on the logged-in user's own comment, so this also
        // checks whose comment the new row is.
        assertEquals(View.VISIBLE, del.visibility)
        del.performClick()
        // The count going back to its old value shows the row was removed locally; the next line
        // checks the backend too.
        waitFor("评论删掉") { list.adapter!!.itemCount == before }
        assertFalse(server.backend.t("comments").any { it.get("content").asString == "好听到哭" })
    }

    @Test
    fun hottestSingerShowsTheirSongsAlbumsAndShareLink() {
        val main = openHome()
        main.findViewById<View>(R.id.headerGeshou).performClick()
        val list = follow(main, GeshouListActivity::class.java)
        // The first row of the hot list is the singer with the most views.
        row(listIn(list, GeshoulistHotAdapter::class.java)).performClick()
        // 浏览数最多的苏晴（id 2）
        val geshou = follow(list, GeshouYinyueListActivity::class.java)
        assertEquals("苏晴", geshou.findViewById<TextView>(R.id.tv_name).text.toString())
        val songs = songsOf(geshou)
        // Compares against the backend's count of songs with geshou_id 2, so the test follows the
        // fixture instead of a fixed number.
        assertEquals(server.backend.t("yinyue").count { it.int("geshou_id") == 2 }, songs.adapter!!.itemCount)
        assertTrue(texts(row(songs)).contains("晴天以后"))

        // 分享：复制链接
        geshou.findViewById<View>(R.id.iv_share).performClick()
        // The copy and share buttons are inside ll_share, which the share icon must reveal first.
        assertEquals(View.VISIBLE, geshou.findViewById<View>(R.id.ll_share).visibility)
        geshou.findViewById<View>(R.id.iv_sharefuzhilianjie).performClick()
        assertEquals("已复制链接", ShadowToast.getTextOfLatestToast())
        // Reads what was copied from the system clipboard; only the end of the link is checked,
        // since the host comes from app configuration.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertTrue(clip.endsWith("/geshouyinyuelist/id/2.html"))
        // 分享到微博：带上歌手简介
        geshou.findViewById<View>(R.id.iv_shareweibo).performClick()
        // Removes and reads the share intent. Its package and text prefix show the singer's intro
        // was attached.
        val weibo = shadowOf(geshou).nextStartedActivity
        assertEquals("com.sina.weibo", weibo.`package`)
        assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("苏晴简介："))

        // 专辑页签，点专辑进专辑详情
        geshou.findViewById<View>(R.id.ll_caidan_zhuanji).performClick()
        // The album list is a separate RecyclerView shown by the album tab, and its adapter fills
        // asynchronously.
        val albums = geshou.findViewById<RecyclerView>(R.id.mRecyclerView_zhuanji)
        waitFor("歌手的专辑") { (albums.adapter?.itemCount ?: 0) > 0 }
        assertTrue(texts(row(albums)).contains("晴天以后"))
        row(albums).performClick()
        val zhuanji = follow(geshou, ZhuanjiYinyueListActivity::class.java)
        assertEquals("晴天以后", zhuanji.findViewById<TextView>(R.id.tv_name).text.toString())
        // Row 1 is the album's second song.
        assertTrue(texts(row(songsOf(zhuanji), 1)).contains("风吹过的街"))
    }

    @Test
    fun albumListOpensAnAlbumItsIntroLikeAndSinger() {
        login()
        val main = openHome()
        main.findViewById<View>(R.id.headerZhuanji).performClick()
        val list = follow(main, ZhuanjiListActivity::class.java)
        // 最新发行的在前：林小川《夜航》（id 4）
        val first = row(listIn(list, ZhuanjilistAdapter::class.java))
        assertTrue(texts(first).contains("夜航"))
        first.performClick()
        val zhuanji = follow(list, ZhuanjiYinyueListActivity::class.java)
        val songs = songsOf(zhuanji)
        // The number of rows must equal the number of backend songs whose zhuanji_id is 4.
        assertEquals(server.backend.t("yinyue").count { it.int("zhuanji_id") == 4 }, songs.adapter!!.itemCount)
        assertTrue(texts(row(songs)).contains("夜航船"))

        // 简介页签
        zhuanji.findViewById<View>(R.id.ll_caidan_jianjie).performClick()
        val jianjie = zhuanji.findViewById<View>(R.id.scroll_jianjie)
        // The intro tab shows scroll_jianjie; the text inside it is the album's intro from the
        // backend.
        assertEquals(View.VISIBLE, jianjie.visibility)
        assertTrue(texts(jianjie).contains("林小川新专辑，写给夜归人。"))

        // 喜欢专辑
        val like = zhuanji.findViewById<TextView>(R.id.tv_like)
        // Fixture count is 8, so one like must show 9 and store 9.
        assertEquals("8", like.text.toString())
        zhuanji.findViewById<View>(R.id.iv_like).performClick()
        waitFor("专辑喜欢数加一") { like.text.toString() == "9" }
        assertEquals(9, server.backend.find("zhuanji", 4)!!.int("like"))

        // 点歌手名去歌手页
        zhuanji.findViewById<View>(R.id.tv_geshouname).performClick()
        val geshou = follow(zhuanji, GeshouYinyueListActivity::class.java)
        assertEquals("林小川", geshou.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun albumCommentsListAndPost() {
        login()
        val zhuanji = openAlbum(0)
        // Read from the intent that opened the page, which makes the comment checks match
        // whichever album is first in the list. If the extra is missing the value is 0.
        val id = zhuanji.intent.getIntExtra("id", 0)
        zhuanji.findViewById<View>(R.id.ll_caidan_comment).performClick()
        val list = zhuanji.findViewById<RecyclerView>(R.id.mRecyclerViewComment)
        // Only waits for the adapter, since an album may have no comments at all and zero items
        // would be a valid start.
        waitFor("专辑评论") { list.adapter != null }
        val before = list.adapter!!.itemCount
        // Album comments are rows with type 2 and tmp_id equal to the album id.
        assertEquals(server.backend.t("comments").count { it.int("type") == 2 && it.int("tmp_id") == id }, before)

        // 每发一条，评论数加一；这一页的喜欢和评论共用一个请求队列，发几条也只多一组线程
        val dispatchers = { Thread.getAllStackTraces().keys.count { it is com.android.volley.NetworkDispatcher && it.isAlive } }
        // Baseline count of live Volley NetworkDispatcher threads before any comment is posted.
        val threads = dispatchers()
        val count = commentCount(zhuanji)
        assertEquals(count + 1, postComment(zhuanji, "专辑封面真好看"))
        assertTrue(texts(row(list)).contains("专辑封面真好看"))
        assertTrue(server.backend.t("comments").any { it.int("type") == 2 && it.int("tmp_id") == id && it.str("content") == "专辑封面真好看" })
        assertEquals(count + 2, postComment(zhuanji, "再听一遍"))
        // A Volley request queue starts four network dispatchers by default. Allowing at most 4
        // new threads means two posts may add at most one queue.
        assertTrue(dispatchers() - threads <= 4)
    }

    /**
     * Takes the first run of digits in the comment tab label, so a label such as "(12)" gives 12.
     * A label with no digits fails at the !!.
     */
    private fun commentCount(page: Activity) = Regex("\\d+").find(page.findViewById<TextView>(R.id.tv_caidan_comment).text)!!.value.toInt()

    /** 写一条评论发出去，等它出现在列表里；返回标签上的评论数 */
    private fun postComment(page: Activity, text: String): Int {
        // Needs the comment tab to be open and its adapter set. Steps must go in this order: tap
        // tv_huanying, fill et_content, then tap btn_fasong.
        val list = page.findViewById<RecyclerView>(R.id.mRecyclerViewComment)
        val before = list.adapter!!.itemCount
        page.findViewById<View>(R.id.tv_huanying).performClick()
        page.findViewById<EditText>(R.id.et_content).setText(text)
        page.findViewById<View>(R.id.btn_fasong).performClick()
        waitFor("新评论出现") { list.adapter!!.itemCount == before + 1 }
        // Read after the new row appears, so the label has been updated along with the list.
        return commentCount(page)
    }

    @Test
    fun playlistCommentsListAndPost() {
        login()
        val gedan = openFirstPlaylist()
        gedan.findViewById<View>(R.id.ll_caidan_comment).performClick()
        val list = gedan.findViewById<RecyclerView>(R.id.mRecyclerViewComment)
        // A playlist starts with comments in the fixture, so here the wait is for items and not
        // just an adapter.
        waitFor("歌单评论") { (list.adapter?.itemCount ?: 0) > 0 }
        val before = list.adapter!!.itemCount
        // Playlist comments are rows with type 3, and tmp_id 1 is the first playlist.
        assertEquals(server.backend.t("comments").count { it.int("type") == 3 && it.int("tmp_id") == 1 }, before)

        val count = commentCount(gedan)
        assertEquals(count + 1, postComment(gedan, "通勤必备"))
        assertTrue(texts(row(list)).contains("通勤必备"))
        assertTrue(server.backend.t("comments").any { it.int("type") == 3 && it.int("tmp_id") == 1 && it.str("content") == "通勤必备" })
        assertEquals(count + 2, postComment(gedan, "单曲循环"))
    }

    @Test
    fun playAllOfAnAlbumQueuesItsSongs() {
        // Uses the second album in the list so it does not depend on the album used by the other
        // tests.
        val zhuanji = openAlbum(1)
        val id = zhuanji.intent.getIntExtra("id", 0)
        // Waits for the songs first, so play-all has a loaded list to queue.
        songsOf(zhuanji)
        zhuanji.findViewById<View>(R.id.tv_bofangquanbu).performClick()
        assertEquals("全部添加到歌曲列表了", ShadowToast.getTextOfLatestToast())
        assertEquals(PlayxActivity::class.java.name, shadowOf(zhuanji).nextStartedActivity.component!!.className)
        // songId is held as a string in the queue and is converted so it can be compared with
        // backend ids.
        val queued = AudioPlayer.get().getMusicList().map { it.songId.toInt() }
        // Every backend song of this album must be queued. The queue may hold more songs left over
        // from earlier tests.
        server.backend.t("yinyue").filter { it.int("zhuanji_id") == id }.forEach { assertTrue(queued.contains(it.int("id"))) }
    }

    @Test
    fun chartListOpensAChartAndLikesIt() {
        login()
        val main = openHome()
        main.findViewById<View>(R.id.headerPianhang).performClick()
        val list = follow(main, PaihangbangListActivity::class.java)
        // Waits for the typed list, which the page requests only after its categories arrive.
        val rows = listIn(list, PaihangbanglistTypeAdapter::class.java)
        // 第二个榜新歌榜只有一首歌，这一行照样排得出来
        assertTrue(texts(row(rows, 1)).contains("新歌榜"))
        // 第一个榜：热歌榜（id 1）
        row(rows).performClick()
        val bang = follow(list, PaihangbangYinyueListActivity::class.java)
        assertEquals("热歌榜", bang.findViewById<TextView>(R.id.tv_name).text.toString())
        val songs = songsOf(bang)
        // The fixture hot chart has five songs; its like count goes from 70 to 71 below.
        assertEquals(5, songs.adapter!!.itemCount)
        assertTrue(texts(row(songs)).contains("晴天以后"))

        val like = bang.findViewById<TextView>(R.id.tv_like)
        assertEquals("70", like.text.toString())
        bang.findViewById<View>(R.id.iv_like).performClick()
        waitFor("榜单喜欢数加一") { like.text.toString() == "71" }
        assertEquals(71, server.backend.find("paihangbang", 1)!!.int("like"))
    }

    @Test
    fun homeWithOnlySevenSingersStillLaysOutItsSingerRow() {
        // 后台只有七位歌手：歌手这一栏不填，首页照常排到底
        val singers = ArrayList(server.backend.t("geshou"))
        // Keeps only the first seven rows, so the home singer block has fewer entries than it can
        // fill.
        server.backend.t("geshou").retainAll(singers.take(7))
        try {
            val main = openHome()
            val home = recyclers(main.window.decorView).first { it.adapter is HomeAdapter }
            // Scrolls first so that the row() layout binds a holder for position 5. Without it,
            // row 5 may be outside the laid-out area.
            home.scrollToPosition(5)
            row(home, 5).findViewById<View>(R.id.moreFl).performClick()
            assertEquals(GeshouListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        } finally {
            // Restores the table even if an assertion fails, because later tests read the same
            // shared backend.
            server.backend.t("geshou").apply { clear(); addAll(singers) }
        }
    }

    @Test
    fun chartCategoryIconOpensItsSongsAndLikesIt() {
        login()
        // Built directly, since the category icons are on this page.
        val list = Robolectric.buildActivity(PaihangbangListActivity::class.java).setup().get()
        // 榜单列表在分类回来之后才请求
        listIn(list, PaihangbanglistTypeAdapter::class.java)
        // cat_3 opens category id 3, which is checked later in the backend's paihangbangcat table.
        list.findViewById<View>(R.id.cat_3).performClick()
        val cat = follow(list, CatPaihangbangYinyueListActivity::class.java)
        assertEquals("民谣", cat.findViewById<TextView>(R.id.tv_name).text.toString())
        // 民谣榜：13,30,14,31
        assertEquals(4, songsOf(cat).adapter!!.itemCount)

        cat.findViewById<View>(R.id.iv_like).performClick()
        // The fixture category starts with no likes, so one tap must show 1.
        waitFor("分类喜欢数加一") { cat.findViewById<TextView>(R.id.tv_like).text.toString() == "1" }
        assertEquals(1, server.backend.find("paihangbangcat", 3)!!.int("like"))
    }

    @Test
    fun musicTabLatestSongsLikePlayAndMiniBar() {
        login()
        // The path comes from the backend, so the registered media info matches the exact source
        // the app will play.
        val path = song(2).str("path")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(180000, 0))
        val main = openHome()
        // Songs, singers and the play bar live under the music tab, which is reached by clicking
        // its label text.
        clickText(main.findViewById(R.id.tab_layout), "音乐")
        // 第 0 行是 banner，第 2 行是第二首：风吹过的街（id 2）
        val songs = listIn(main, ShitinglistAdapter::class.java)
        val item = row(songs, 2)
        assertTrue(texts(item).contains("风吹过的街"))

        // 喜欢这首歌
        val likes = song(2).int("like")
        item.findViewById<View>(R.id.iv_dianzan).performClick()
        // Compares the label with the count read before the tap plus one, so the test holds
        // whatever the fixture value is.
        waitFor("歌曲喜欢数加一") { item.findViewById<TextView>(R.id.iv_dianzanliang).text.toString() == "${likes + 1}" }
        assertEquals(likes + 1, song(2).int("like"))

        // 点歌：播放数加一，开始播放，底部播放条显示这首歌
        val views = song(2).int("view")
        item.performClick()
        // Tapping a song row also reports a play, which raises the song's view count on the server
        // by one.
        waitFor("播放数加一") { song(2).int("view") == views + 1 }
        waitFor("开始播放") { AudioPlayer.get().isPlaying() && AudioPlayer.get().getPlayMusic()!!.path == path }
        assertEquals("风吹过的街", main.findViewById<TextView>(R.id.tv_play_bar_title).text.toString())
        // The play bar button toggles playback, so tapping it while a song plays should pause it
        // at once, with no wait.
        main.findViewById<View>(R.id.iv_play_bar_play).performClick()
        assertTrue(AudioPlayer.get().isPausing())
    }

    @Test
    fun miniPlayBarNextAndOpenPlayer() {
        // Registers every backend song so that any track the player moves to can be prepared.
        server.backend.t("yinyue").forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.str("path")), ShadowMediaPlayer.MediaInfo(180000, 0)) }
        val main = openHome()
        clickText(main.findViewById(R.id.tab_layout), "音乐")
        val songs = listIn(main, ShitinglistAdapter::class.java)
        // 先后点第一、二首，播放列表里至少有这两首，放着第二首
        for (id in 1..2) {
            row(songs, id).performClick()
            // Each tap must become the current song before the next tap, so the second song is
            // playing when the loop ends.
            waitFor("开始播放 $id") { AudioPlayer.get().isPlaying() && AudioPlayer.get().getPlayMusic()!!.path == song(id).str("path") }
        }
        val title = main.findViewById<TextView>(R.id.tv_play_bar_title)
        assertEquals("风吹过的街", title.text.toString())

        // 下一首：放播放列表里的下一首，播放条跟着换
        val list = AudioPlayer.get().getMusicList()
        // Registers paths from the player's own queue as well, since it may hold songs whose paths
        // differ from the backend's.
        list.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.path), ShadowMediaPlayer.MediaInfo(180000, 0)) }
        // The next index wraps around. With a queue of 2 and playPosition 1, (1 + 1) % 2 gives 0,
        // the first song.
        val next = list[(AudioPlayer.get().playPosition + 1) % list.size]
        main.findViewById<View>(R.id.iv_play_bar_next).performClick()
        waitFor("放下一首") { AudioPlayer.get().isPlaying() && AudioPlayer.get().getPlayMusic()!!.path == next.path }
        assertEquals(next.title, title.text.toString())

        // 点播放条打开播放页；点列表按钮打开播放列表
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<View>(R.id.fl_play_bar).performClick()
        assertEquals(PlayxActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.v_play_bar_playlist).performClick()
        val playlist = follow(main, com.zendefen.zendefen.music.activity.PlaylistActivity::class.java)
        // The title carries the queue size taken before the next-song tap, and that tap does not
        // change the queue.
        assertEquals("播放列表（${list.size}）", playlist.findViewById<TextView>(R.id.tv_playlist_title).text.toString())
    }

    @Test
    fun musicTabSingersByFlowersOpensOne() {
        val main = openHome()
        clickText(main.findViewById(R.id.tab_layout), "音乐")
        // The singer list shows after the "最新歌手" label is tapped; its rows are ordered by flowers,
        // most first.
        clickText(main.window.decorView, "最新歌手")
        // 鲜花最多的苏晴
        val first = row(listIn(main, GeshoulistAdapter::class.java))
        assertTrue(texts(first).contains("苏晴"))
        first.performClick()
        val geshou = follow(main, GeshouYinyueListActivity::class.java)
        assertEquals("苏晴", geshou.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(texts(row(songsOf(geshou))).contains("晴天以后"))
    }

    @Test
    fun likingSongsFromPlaylistRows() {
        login()
        val gedan = openFirstPlaylist()
        val songs = gedan.findViewById<RecyclerView>(R.id.mRecyclerView)
        // 第三行：海岸线（id 7）
        val item = row(songs, 2)
        val likes = song(7).int("like")
        // In playlist rows the buy view acts as the song's like button, and dianzan shows its
        // count.
        item.findViewById<View>(R.id.buy).performClick()
        waitFor("歌曲喜欢数加一") { item.findViewById<TextView>(R.id.dianzan).text.toString() == "${likes + 1}" }
        assertEquals(likes + 1, song(7).int("like"))
        // 第二行川流不息（id 4）小雨早就喜欢过了：只提示，不加
        val liked = row(songs, 1)
        liked.findViewById<View>(R.id.buy).performClick()
        waitFor("已经喜欢过了") { ShadowToast.getTextOfLatestToast() == "您已经喜欢过了" }
        // The count shown for a song already liked must still equal the backend value after the
        // second tap.
        assertEquals(song(4).int("like").toString(), liked.findViewById<TextView>(R.id.dianzan).text.toString())
    }

    @Test
    fun latestSongsTitleBarShowsTheTopSongWhenScrolled() {
        val main = openHome()
        clickText(main.findViewById(R.id.tab_layout), "音乐")
        val songs = listIn(main, ShitinglistAdapter::class.java)
        // Walks up from the list to the first ancestor that contains iv_search, which is the page
        // holding the title bar.
        val page = generateSequence(songs as View) { it.parent as? View }.first { it.findViewById<View?>(R.id.iv_search) != null }
        // 往下滑，标题栏显示最上面那首歌的歌名（第 0 行是 banner）
        songs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        songs.layout(0, 0, 1080, 400)
        songs.scrollBy(0, 500)
        val top = (songs.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertTrue(top >= 1)
        // Row 0 is the banner, so adapter row top maps to data index top - 1; for example, top 3
        // gives getData()[2].
        assertEquals((songs.adapter as ShitinglistAdapter).getData()[top - 1].name, page.findViewById<TextView>(R.id.tv_header_title).text.toString())
    }

    @Test
    fun chartCategoryIconBeforeCategoriesArriveDoesNothing() {
        // With the server down, the category request cannot succeed, so the icons are tapped
        // before any categories exist.
        server.stop()
        try {
            val list = Robolectric.buildActivity(PaihangbangListActivity::class.java).setup().get()
            list.findViewById<View>(R.id.cat_3).performClick()
            assertEquals(null, shadowOf(list).nextStartedActivity)
        } finally {
            // Restarts the server even on failure, so later tests and the class teardown still
            // have a running backend.
            server.start()
        }
    }
}
