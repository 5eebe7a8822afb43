/*
 * When a row is tapped, takes the track at that position from the AppCache local list, queues it
 * and starts playback, then confirms with a toast.
 */
package com.zendefen.zendefen.ui.fragment

import android.view.View
import com.zendefen.zendefen.music.cache.AppCache
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.ui.adapter.LocalMusiclistAdapter

/**
 * 添加到播放列表并播放的监听
 */
internal class LocalMusicItemClickListener : LocalMusiclistAdapter.OnItemClickLitener {

    override fun onItemClick(view: View, item: Music, position: Int) {
        val appCache = AppCache.get()
        // The track is looked up by position rather than taken from item, so the adapter order
        // must match AppCache's list; an out-of-range position throws.
        val music = appCache.getLocalMusicList()[position]
        AudioPlayer.get().addAndPlay(music)
        ToastUtil.showText("已添加到播放列表")
    }
}
