/*
 * Lists the AudioPlayer playlist and plays the row that is tapped. The adapter reads the player's
 * list on every call instead of copying it, so notifyDataSetChanged in onChange is enough to show
 * songs that were added. The activity registers as a player listener in initView and unregisters
 * in onDestroy. It uses onChange both for track switches and to set the first title and
 * highlighted row.
 */
package com.zendefen.zendefen.music.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.music.service.OnPlayerEventListener
import kotlinx.android.synthetic.main.activity_playlist.*

/**
 * 播放列表：点一首就播放它，正在播放的那首高亮
 */
class PlaylistActivity : BaseActivity(), OnPlayerEventListener {

    private val adapter = object : BaseAdapter() {
        override fun getCount(): Int = AudioPlayer.get().getMusicList().size

        override fun getItem(position: Int): Music = AudioPlayer.get().getMusicList()[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses convertView when one is given; the activated_2 layout draws the checked row
            // as highlighted and puts the title in text1 and the artist in text2.
            val view = convertView ?: LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_activated_2, parent, false)
            val music = getItem(position)
            view.findViewById<TextView>(android.R.id.text1).text = music.title
            view.findViewById<TextView>(android.R.id.text2).text = music.artist
            return view
        }
    }

    override fun layoutId(): Int = R.layout.activity_playlist

    override fun initData() {
    }

    override fun initView() {
        lv_playlist.adapter = adapter
        lv_playlist.setOnItemClickListener { _, _, position, _ -> AudioPlayer.get().play(position) }
        AudioPlayer.get().addOnPlayEventListener(this)
        onChange(AudioPlayer.get().getPlayMusic())
    }

    override fun start() {
    }

    override fun onDestroy() {
        AudioPlayer.get().removeOnPlayEventListener(this)
        super.onDestroy()
    }

    override fun onChange(music: Music?) {
        // With 12 songs in the player the title reads 播放列表（12）.
        tv_playlist_title.text = "播放列表（${adapter.count}）"
        adapter.notifyDataSetChanged()
        if (music != null) {
            // Highlights by the player's playPosition rather than by looking up the music that was
            // passed in.
            lv_playlist.setItemChecked(AudioPlayer.get().playPosition, true)
        }
    }

    override fun onPlayerStart() {
    }

    override fun onPlayerPause() {
    }

    override fun onPublish(progress: Int) {
    }

    override fun onBufferingUpdate(percent: Int) {
    }
}
