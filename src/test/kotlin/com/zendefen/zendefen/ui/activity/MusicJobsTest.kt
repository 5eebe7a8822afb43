package com.zendefen.zendefen.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.ui.adapter.GeshoulistHotAdapter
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

/** 音乐：首页、歌单详情、播放、喜欢、评论 */
@RunWith(RobolectricTestRunner::class)
class MusicJobsTest {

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

    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    /** 空转主线程，直到条件成立（最多 10 秒） */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!cond()) {
            assertTrue("等不到：$what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** 屏幕上看得见的文字 */
    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** 列表排好版后的第 position 行 */
    private fun row(list: RecyclerView, position: Int = 0): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun recyclers(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { recyclers(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** 像登录后那样把试用用户存好再读回 */
    private fun login() {
        app.saveUserInfo(app.getUserInfo()!!.copy(uid = 1001, password = "123456", nickname = "小雨"), "mobile")
        app.loadUserInfo()
    }

    /** 从音乐首页点第一个推荐歌单，进歌单详情，等歌曲列表出来 */
    private fun openFirstPlaylist(): GedanYinyueListActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("首页推荐歌单") { main.findViewById<View?>(R.id.gedanFl1) != null }
        main.findViewById<View>(R.id.gedanFl1).performClick()
        val gedan = follow(main, GedanYinyueListActivity::class.java)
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
        assertEquals(4, songs.adapter!!.itemCount)
        assertTrue(texts(songs).contains("晴天以后"))
    }

    @Test
    fun tappingASongPlaysItAndOpensThePlayer() {
        val path = "http://www.musicapp.example/uploads/yinyue/1.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(180000, 0))
        val gedan = openFirstPlaylist()
        val songs = gedan.findViewById<RecyclerView>(R.id.mRecyclerView)
        row(songs).performClick()
        waitFor("开始播放") { AudioPlayer.get().isPlaying() }
        assertEquals(path, AudioPlayer.get().getPlayMusic()!!.path)
        assertEquals("晴天以后", AudioPlayer.get().getPlayMusic()!!.title)
        assertEquals(PlayxActivity::class.java.name, shadowOf(gedan).nextStartedActivity.component!!.className)
    }

    @Test
    fun likingAPlaylistCountsOnceOnTheServer() {
        login()
        val gedan = openFirstPlaylist()
        val like = gedan.findViewById<TextView>(R.id.tv_like)
        assertEquals("50", like.text.toString())
        gedan.findViewById<View>(R.id.iv_like).performClick()
        waitFor("喜欢数加一") { like.text.toString() == "51" }
        // 再点一次：已经喜欢过了，不再加
        gedan.findViewById<View>(R.id.iv_like).performClick()
        waitFor("已经喜欢过了") { ShadowToast.getTextOfLatestToast() == "您已经喜欢过了" }
        assertEquals("51", like.text.toString())
        assertEquals(51, server.backend.find("gedan", 1)!!.int("like"))
    }

    @Test
    fun votingForTheHottestSinger() {
        login()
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
        assertEquals(121, server.backend.find("geshou", 2)!!.int("dabang_count"))
    }

    @Test
    fun postAndDeleteASongComment() {
        login()
        val intent = Intent(app, CommentListActivity::class.java).putExtra("tmp_id", 1).putExtra("type", 1)
        val activity = Robolectric.buildActivity(CommentListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor("歌曲 1 的评论") { (list.adapter?.itemCount ?: 0) > 0 }
        val before = list.adapter!!.itemCount

        activity.findViewById<View>(R.id.tv_huanying).performClick()
        activity.findViewById<EditText>(R.id.et_content).setText("好听到哭")
        activity.findViewById<View>(R.id.btn_fasong).performClick()
        waitFor("新评论出现") { list.adapter!!.itemCount == before + 1 }
        assertTrue(texts(row(list)).contains("好听到哭"))
        assertTrue(server.backend.t("comments").any { it.get("content").asString == "好听到哭" })

        // 自己的评论可以删
        val del = row(list).findViewById<View>(R.id.del_tv)
        assertEquals(View.VISIBLE, del.visibility)
        del.performClick()
        waitFor("评论删掉") { list.adapter!!.itemCount == before }
        assertFalse(server.backend.t("comments").any { it.get("content").asString == "好听到哭" })
    }
}
