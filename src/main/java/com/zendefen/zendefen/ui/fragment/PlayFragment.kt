/*
 * Mirrors the shared AudioPlayer on a now-playing page and sends the page's buttons and seek bar
 * back to it. initView registers the fragment as a player listener and draws the current track at
 * once. onDestroyView removes the listener, so callbacks stop when the views are gone. onChange
 * redraws everything for a new track, while onPublish, onBufferingUpdate, onPlayerStart and
 * onPlayerPause each update one part. isDraggingProgress is shared between the seek-bar callbacks
 * and onPublish so a drag is not overwritten by playback ticks.
 */
package com.zendefen.zendefen.ui.fragment

import android.content.Intent
import android.text.format.DateUtils
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.media.utils.MusicCoverLoader
import com.zendefen.zendefen.music.activity.PlaylistActivity
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.music.service.OnPlayerEventListener
import kotlinx.android.synthetic.main.fragment_play.*

/**
 * 正在播放：封面、歌名歌手、进度、播放/暂停、上一首/下一首、播放列表
 */
class PlayFragment : BaseFragment(), OnPlayerEventListener, SeekBar.OnSeekBarChangeListener {

    // 拖动进度条时不跟着播放进度走
    private var isDraggingProgress = false

    override fun getLayoutId(): Int = R.layout.fragment_play

    override fun initView() {
        playpage_return.setOnClickListener {
            // 在音乐页（WelfareFragment）里就收起，在 PlayxActivity 里就关掉页面
            if (parentFragment != null) fragmentManager!!.beginTransaction().hide(this).commit() else activity!!.finish()
        }
        playpage_play.setOnClickListener { AudioPlayer.get().playPause() }
        playpage_next.setOnClickListener { AudioPlayer.get().next() }
        playpage_previous.setOnClickListener { AudioPlayer.get().prev() }
        playpage_playlist.setOnClickListener { startActivity(Intent(activity, PlaylistActivity::class.java)) }
        playpage_progressbar.setOnSeekBarChangeListener(this)
        AudioPlayer.get().addOnPlayEventListener(this)
        // Draws the current track right away; otherwise the page stays blank until the next track
        // change. A null track leaves the page as it is.
        onChange(AudioPlayer.get().getPlayMusic())
    }

    override fun lazyLoad() {
    }

    override fun onDestroyView() {
        AudioPlayer.get().removeOnPlayEventListener(this)
        super.onDestroyView()
    }

    override fun onChange(music: Music?) {
        if (music == null) {
            return
        }
        playpage_title_tv.text = music.title
        playpage_artist_tv.text = music.artist
        Glide.with(this).load(MusicCoverLoader.getInstance().getCoverUrl(music)).into(playpage_cover)
        // The seek bar runs in the track's milliseconds, the same unit formatTime and the
        // published positions use.
        playpage_progressbar.max = music.duration.toInt()
        playpage_progressbar.secondaryProgress = 0
        playpage_duration_tv.text = formatTime(music.duration)
        // Reads the current position now instead of waiting for the next tick. Going through
        // onPublish keeps a drag in progress untouched.
        onPublish(AudioPlayer.get().getAudioPosition().toInt())
        // Preparing counts as playing, so the button shows pause while a track loads.
        setPlayButton(AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing())
    }

    override fun onPlayerStart() {
        setPlayButton(true)
    }

    override fun onPlayerPause() {
        setPlayButton(false)
    }

    override fun onPublish(progress: Int) {
        if (!isDraggingProgress) {
            playpage_progressbar.progress = progress
            playpage_playtime_tv.text = formatTime(progress.toLong())
        }
    }

    override fun onBufferingUpdate(percent: Int) {
        // Scales the buffered percent to the bar's range; for example, max 200000 at 25 percent
        // gives 50000.
        playpage_progressbar.secondaryProgress = playpage_progressbar.max * percent / 100
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags change the label here; ticks from the player already set it in
        // onPublish.
        if (fromUser) {
            playpage_playtime_tv.text = formatTime(progress.toLong())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        isDraggingProgress = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        isDraggingProgress = false
        // Seeks once, on release, to the dragged position. During the drag only the time label
        // moves.
        AudioPlayer.get().seekTo(seekBar.progress)
    }

    private fun setPlayButton(playing: Boolean) {
        playpage_play.isSelected = playing
        playpage_play.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    // 毫秒 -> mm:ss
    private fun formatTime(millis: Long): String = DateUtils.formatElapsedTime(millis / 1000)
}
