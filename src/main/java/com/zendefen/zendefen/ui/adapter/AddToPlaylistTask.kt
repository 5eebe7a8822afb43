/*
 * Handles the outcome of an AsyncExecuteTask built from the given activity and music info. On
 * success it adds the resulting Music to the shared AudioPlayer and plays it, confirms with a
 * toast and opens the player screen. On failure it shows an unable-to-play message.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Intent

import com.zendefen.zendefen.R
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.ui.activity.PlayxActivity

/**
 * 添加歌曲到当前播放列表的异步任务
 */
class AddToPlaylistTask(private val hostActivity: Activity, musicInfo: MusicInfo,activity: Activity, info: MusicInfo) : AsyncExecuteTask(activity, info) {

    override fun onPrepare() {

    }

    override fun onExecuteSuccess(music: Music) {

        AudioPlayer.get().addAndPlay(music)
        ToastUtil.show("已添加到播放列表")
        // The player screen opens from hostActivity only after the track has been handed to the
        // player.
        hostActivity.startActivity(Intent(hostActivity, PlayxActivity::class.java))

    }

    override fun onExecuteFail(e: Exception) {
        ToastUtil.showRes(R.string.unable_to_play)
    }
}
