/*
 * Starts the app's content screens from plain arguments or from a banner record, and feeds song
 * records into the shared AudioPlayer playlist. goToWebliulanqi chooses a path by the banner's
 * urltype: news opens the article screen, music is resolved through AsyncExecuteTask and then
 * played, album and singer parse murl as JSON into a bean sent as an extra, and anything else
 * opens the web screen. addPlaylistByYinyue turns each YinyueBean into a Music and starts a cover
 * download when the cover file is missing. All entry points sit on the companion object, and
 * constructing the class throws.
 */
package com.zendefen.zendefen.utils

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.zendefen.zendefen.R
import com.zendefen.zendefen.core.download.DownloadCallback
import com.zendefen.zendefen.core.download.FileDownloader
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.MusicFileUtil
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.ui.activity.GeshouYinyueListActivity
import com.zendefen.zendefen.ui.activity.PlayxActivity
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.ui.activity.ZhuanjiYinyueListActivity
import java.io.File

class GoToUtils {
    companion object {
        /**
         * The receiving screen gets the extras url, imageUrl, title and description. The slide
         * animation is set right after startActivity so that it applies to this transition.
         */
        fun goToWebLiuLanActivity(
            activity: Activity,
            url: String,
            imageUrl: String,
            title: String,
            description: String
        ) {
            val intent = Intent(activity, WebLiuLanActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("imageUrl", imageUrl)
            intent.putExtra("title", title)
            intent.putExtra("description", description)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
        }

        /**
         * urltype must match one of the four values exactly. Any other value, including null,
         * falls through to the web screen, which then uses murl as its address.
         */
        fun goToWebliulanqi(activity: Activity, bannerBean: BannerBean) {
            println(bannerBean)
            if (bannerBean.urltype == "zixun") {
                // For zixun, murl must hold a decimal number, and toLong throws
                // NumberFormatException otherwise. For example, "123" gives aid 123.
                goToXingwenView(activity, bannerBean.murl.toLong())
            } else if (bannerBean.urltype == "yinyue") {
                // For yinyue, the banner fields are copied into a MusicInfo with type 0 and with
                // name taken from title, and the async task then resolves this into a playable
                // Music.
                val zendefenMusic = MusicInfo()
                zendefenMusic.pic = bannerBean.pic
                zendefenMusic.title = bannerBean.title
                zendefenMusic.shuoming = bannerBean.shuoming
                zendefenMusic.id = bannerBean.id.toLong()
                zendefenMusic.murl = bannerBean.murl
                zendefenMusic.type = 0
                zendefenMusic.name = bannerBean.title
                zendefenMusic.title = bannerBean.title
                // The task starts on execute(). On success the song is added and played, a toast
                // confirms it and the player screen opens. On failure only a generic error toast
                // is shown.
                object : AsyncExecuteTask(activity, zendefenMusic) {
                    override fun onPrepare() {}
                    override fun onExecuteSuccess(music: Music) {
                        AudioPlayer.get().addAndPlay(music)
                        ToastUtil.showMessage("已添加到播放列表")
                        activity.startActivity(Intent(activity, PlayxActivity::class.java))
                    }

                    override fun onExecuteFail(e: Exception) {
                        ToastUtil.showResource(R.string.unknow_error)
                    }
                }.execute()
            } else if (bannerBean.urltype == "zhuanji") {
                val murl = bannerBean.murl
                // Here murl carries a JSON object, not a URL. Its id is also sent under the
                // separate key id, next to the whole bean.
                val zhuanji: ZhuanjiBean = Gson().fromJson(murl, ZhuanjiBean::class.java)
                val intent = Intent(activity, ZhuanjiYinyueListActivity::class.java)
                intent.putExtra("zhuanji", zhuanji)
                    .putExtra("id", zhuanji.id)
                activity.startActivity(intent)
            } else if (bannerBean.urltype == "geshou") {
                val murl = bannerBean.murl
                // This follows the same pattern as the album branch: murl is parsed as a
                // GeshouBean, which is sent together with its id.
                val geshou: GeshouBean = Gson().fromJson(murl, GeshouBean::class.java)
                val intent = Intent(activity, GeshouYinyueListActivity::class.java)
                intent.putExtra("geshou", geshou)
                    .putExtra("id", geshou.id)
                activity.startActivity(intent)
            } else {
                // Uses the same extras as goToWebLiuLanActivity, with the URL taken from murl and
                // the description from the banner.
                val intent = Intent(activity, WebLiuLanActivity::class.java)
                intent.putExtra("url", bannerBean.murl)
                intent.putExtra("imageUrl", bannerBean.pic)
                intent.putExtra("title", bannerBean.title)
                intent.putExtra("description", bannerBean.description)
                activity.startActivity(intent)
                activity.overridePendingTransition(
                    R.anim.slide_right_in,
                    R.anim.slide_left_out
                )
            }
        }

        /**
         * 跳转到行文页
         */
        fun goToXingwenView(activity: Activity, aid: Long) {
            val intent = Intent(activity, XingwenViewActivity::class.java)
            intent.putExtra("aid", aid)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
        }

        /**
         * Each bean becomes one Music of type 1, appended in list order. Nothing is played here.
         */
        fun addPlaylistByYinyue(itemList: ArrayList<YinyueBean>) {
            for (zendefenBean: YinyueBean in itemList) {
                var yanchang: String? = zendefenBean.yanchang
                // A null singer is replaced by 无, so the artist and the cover file name both get a
                // non-null value.
                if (zendefenBean.yanchang == null) {
                    yanchang = "无"
                }
                val mName = zendefenBean.name
                val music = Music()
                music.type = 1
                music.title = mName
                // id and songId both take the bean's id.
                music.id = zendefenBean.id.toLong()
                music.songId = zendefenBean.id.toLong()
                music.artist = yanchang
                music.album = zendefenBean.name
                music.fileName = zendefenBean.lrc
                // The cover path is built from singer and name before any download. coverPath
                // therefore points at the expected file even if the file does not exist yet or its
                // download later fails.
                val cover: String = MusicFileUtil.getCoverFileName(yanchang, mName)
                val file = File(MusicFileUtil.getCoverDir(), cover)
                var pic = zendefenBean.pic
                if (TextUtils.isEmpty(pic)) pic = zendefenBean.pic
                // 封面文件不存在时下载
                if (!file.exists() && !TextUtils.isEmpty(pic)) {
                    // The download is started with empty callbacks, and the playlist entry is
                    // added without waiting for the download to finish.
                    FileDownloader.downloadFile(pic, MusicFileUtil.getCoverDir(), cover, object : DownloadCallback<File>() {
                        override fun onFinish() {}
                        override fun onFail(e: Exception) {}
                        override fun onSuccess(file: File) {
                        }
                    })
                }
                music.coverPath = file.path

                music.path = zendefenBean.path
                music.fileSize = zendefenBean.filesize
                // duration is scaled by 1000 into a Long, so 215 becomes 215000.
                music.duration = zendefenBean.duration * 1000L
                AudioPlayer.get().addPlaylist(music)
            }
        }
    }

    /**
     * Creating an instance throws, so these members can only be reached through the companion
     * object.
     */
    init {
        throw Error("Do not need instantiate!")
    }
}
