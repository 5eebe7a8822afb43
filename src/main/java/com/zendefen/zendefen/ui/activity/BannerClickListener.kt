/*
 * Routes a tap on a banner to a screen or to playback, always reading the first entry of the
 * banner list, whatever view was tapped. The entry's urltype picks the branch. For an article, the
 * id is parsed from murl. For music, a MusicInfo built from the entry is handed to
 * AsyncExecuteTask and, on success, queued in AudioPlayer. For album, singer and event entries,
 * murl holds JSON that Gson turns into a bean passed as an intent extra. zhibo does nothing, and
 * any other urltype opens murl in the web view activity.
 */
package com.zendefen.zendefen.ui.activity

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.R
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.event.EventBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.music.service.AudioPlayer

class BannerClickListener(private val activity: MainActivity, private val bannerlist: ArrayList<BannerBean>): View.OnClickListener {
    override fun onClick(view: View?) {
        // An empty banner list throws IndexOutOfBoundsException here, because index 0 is read
        // before any branch is chosen.
        if (bannerlist[0].urltype == "zixun") {
            // parseLong throws NumberFormatException unless murl is a plain decimal number; for
            // example "123" becomes 123L.
            activity.startActivity(Intent(activity,XingwenViewActivity::class.java).putExtra("aid", java.lang.Long.parseLong(bannerlist[0].murl)).putExtra("zixunTitle", bannerlist[0].title))
        } else if (bannerlist[0].urltype == "yinyue") {
            // The track is built only from the banner's own fields, with the banner id converted
            // by toLong and the title reused as the subtitle.
            val music = MusicInfo().apply {
                pic = bannerlist[0].pic
                title = bannerlist[0].title
                shuoming = bannerlist[0].shuoming
                id = bannerlist[0].id.toLong()
                murl = bannerlist[0].murl
                type = 0
                subtitle =  bannerlist[0].title
                title =  bannerlist[0].title
            }
            (object : AsyncExecuteTask(activity, music) {

                override fun onPrepare() {

                }

                // Gets the resolved Music from the task; addAndPlay queues and starts it, and the
                // toast says it was added to the playlist.
                override fun onExecuteSuccess(music: Music) {
                    AudioPlayer.get().addAndPlay(music)
                    ToastUtil.showMessage("已添加到播放列表")
                }

                // Every failure only shows the unable-to-play toast, and the exception goes no
                // further.
                override fun onExecuteFail(e: Exception) {
                    ToastUtil.showToast(R.string.unable_to_play)
                }
            }).execute()
        }else if (bannerlist[0].urltype == "zhuanji") {

            // Here murl is a JSON object rather than a URL; the parsed bean and its id are both
            // sent, the id under its own "id" key.
            val bb= Gson().fromJson(bannerlist[0].murl,ZhuanjiBean::class.java)
            val intent=Intent(activity,ZhuanjiYinyueListActivity::class.java)
            intent.putExtra("zhuanji",bb).putExtra("id",bb.id)
            activity.startActivity(intent)


        }else if (bannerlist[0].urltype == "geshou") {

            val bb= Gson().fromJson(bannerlist[0].murl,GeshouBean::class.java)
            val intent=Intent(activity,GeshouYinyueListActivity::class.java)
            intent.putExtra("geshou",bb).putExtra("id",bb.id)
            activity.startActivity(intent)


        }else if (bannerlist[0].urltype == "event") {
            // The event bean goes under the key from AppConstants so the detail screen can read it
            // back with the same key.
            val bb= Gson().fromJson(bannerlist[0].murl, EventBean::class.java)
            activity.startActivity(Intent(activity,EventDetailActivity::class.java).putExtra("id",bb.id).putExtra(AppConstants.ExtraKeys.eventKey(),bb))

        }else if (bannerlist[0].urltype == "zhibo") {
            // no action for zhibo banners


        }else {
            // Fallback for every urltype not matched above: murl is treated as a web address and
            // shown with the banner title.
            activity.startActivity(Intent(activity,WebLiuLanActivity::class.java).putExtra("url", bannerlist[0].murl).putExtra("title", bannerlist[0].title))
        }
    }


}
