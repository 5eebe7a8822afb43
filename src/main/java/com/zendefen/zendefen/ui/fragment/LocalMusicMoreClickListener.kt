/*
 * When a row is tapped, shows a dialog titled with the track's name whose entries come from an
 * array resource. The chosen index maps to setting a ringtone, opening the info screen, or
 * deleting the track through the fragment.
 */
package com.zendefen.zendefen.ui.fragment

import android.support.v7.app.AlertDialog
import android.view.View
import com.zendefen.zendefen.R
import com.zendefen.zendefen.music.cache.AppCache
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.music.activity.MusicInfoActivity
import com.zendefen.zendefen.ui.adapter.LocalMusiclistAdapter

/**
 * 点击条目弹出操作对话框的监听
 */
internal class LocalMusicMoreClickListener(private val fragment: LocalMusiclistFragment) : LocalMusiclistAdapter.OnItemClickLitener {

    override fun onItemClick(view: View, item: Music, position: Int) {
        val appCache = AppCache.get()

        appCache.getLocalMusicList()[position]
        // context!! throws if the fragment is not attached when the row is tapped.
        val builder = AlertDialog.Builder(fragment.context!!)
        builder.setTitle(item.title)
        builder.setItems(R.array.local_music_item_dialog) { dialog, which ->
            when (which) {
                0 -> fragment.requestSetRingtone(item)
                1 -> MusicInfoActivity.start(fragment.context, item)
                2 -> fragment.deleteMusic(item, position)
                else -> {
                }
            }
        }
        builder.show()
    }
}
