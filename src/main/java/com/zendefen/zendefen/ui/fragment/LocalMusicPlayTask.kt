/*
 * Wraps an AsyncExecuteTask for a MusicInfo with feedback from the fragment. onPrepare shows the
 * progress indicator, and both the success and failure hooks cancel it. On success the resulting
 * Music is queued and played; on failure an unable-to-play message appears.
 */
package com.zendefen.zendefen.ui.fragment

import android.app.Activity
import com.zendefen.zendefen.R
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.music.service.AudioPlayer

class LocalMusicPlayTask(
        private val fragment: LocalMusiclistFragment,
        private val zendefenMusic: MusicInfo,
        activity: Activity?,
        musicInfo: MusicInfo

) : AsyncExecuteTask(activity, musicInfo) {

    override fun onPrepare() {
        fragment.showProgress()
    }


    override fun onExecuteSuccess(music: Music) {
        fragment.cancelProgress()
        AudioPlayer.get().addAndPlay(music)
        ToastUtil.showText("已添加到播放列表")
    }


    override fun onExecuteFail(e: Exception) {
        fragment.cancelProgress()
        ToastUtil.showResource(R.string.unable_play)
    }
}
