/*
 * Process-wide player created on the first get(), owning one MediaPlayer, the playlist read from
 * DBManager at construction, a listener list and a state field. play moves to PREPARING, and the
 * prepared callback calls startPlayer to reach PLAYING. pausePlayer and startPlayer switch between
 * PLAYING and PAUSE, and stopPlayer returns to IDLE; startPlayer, pausePlayer, stopPlayer and
 * seekTo return early when the state does not fit. Completion calls next, which wraps at the end
 * of the list. A 300 ms tick on the main looper publishes progress while playing.
 */
package com.zendefen.zendefen.music.service

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.zendefen.zendefen.core.app.AppSettings
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.music.storage.db.DBManager

/**
 * 播放器：播放列表（存在 DBManager）、当前歌曲、播放状态，用 MediaPlayer 播放
 */
class AudioPlayer private constructor() {

    private val mediaPlayer = MediaPlayer()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * DBManager.init must have run before the first get(), because the list is read here once and
     * afterwards only grows through addToList.
     */
    private val musicList: MutableList<Music> = DBManager.get().getMusicList()
    private val listeners = ArrayList<OnPlayerEventListener>()
    private var state = STATE_IDLE

    // 当前歌曲在播放列表里的位置
    var playPosition: Int = AppSettings.getInt(KEY_PLAY_POSITION, 0)
        private set(value) {
            field = value
            AppSettings.putInt(KEY_PLAY_POSITION, value)
        }

    // 播放中每 300 毫秒发布一次进度
    private val publishRunnable = object : Runnable {
        override fun run() {
            if (isPlaying()) {
                listeners.forEach { it.onPublish(mediaPlayer.currentPosition) }
            }
            // Reposts itself unconditionally, so the loop runs until removeCallbacks; callers
            // remove it before posting so that two loops never run.
            handler.postDelayed(this, 300L)
        }
    }

    init {
        mediaPlayer.setOnCompletionListener { next() }
        mediaPlayer.setOnPreparedListener {
            if (isPreparing()) {
                startPlayer()
            }
        }
        mediaPlayer.setOnBufferingUpdateListener { _, percent ->
            listeners.forEach { it.onBufferingUpdate(percent) }
        }
    }

    fun addOnPlayEventListener(listener: OnPlayerEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeOnPlayEventListener(listener: OnPlayerEventListener) {
        listeners.remove(listener)
    }

    /** 加到播放列表（已在列表里就不再加）并播放 */
    fun addAndPlay(music: Music) {
        play(addToList(music))
    }

    /** 只加到播放列表 */
    fun addPlaylist(music: Music) {
        addToList(music)
    }

    private fun addToList(music: Music): Int {
        // Deduplicates by path: a song already in the list returns its index, so the third song
        // gives 2. A new song is appended, saved to the database and gets size - 1.
        val position = musicList.indexOfFirst { it.path == music.path }
        if (position >= 0) {
            return position
        }
        musicList.add(music)
        DBManager.get().save(music)
        return musicList.size - 1
    }

    fun play(position: Int) {
        if (musicList.isEmpty()) {
            return
        }
        // Out-of-range positions fall back to the first song; asking for 5 in a 3-song list plays
        // index 0, and the setter persists that index.
        playPosition = if (position in musicList.indices) position else 0
        val music = musicList[playPosition]
        handler.removeCallbacks(publishRunnable)
        try {
            // reset clears any earlier source before setDataSource. If any step throws,
            // playPosition stays updated, state becomes IDLE and listeners receive no onChange.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(music.path)
            mediaPlayer.prepareAsync()
            state = STATE_PREPARING
            listeners.forEach { it.onChange(music) }
        } catch (e: Exception) {
            e.printStackTrace()
            state = STATE_IDLE
            ToastUtil.showText("当前歌曲无法播放")
        }
    }

    fun playPause() {
        when {
            // A tap during preparation cancels it; from IDLE the song at the current position is
            // played again.
            isPreparing() -> stopPlayer()
            isPlaying() -> pausePlayer()
            isPausing() -> startPlayer()
            else -> play(playPosition)
        }
    }

    fun startPlayer() {
        if (!isPreparing() && !isPausing()) {
            return
        }
        mediaPlayer.start()
        state = STATE_PLAYING
        handler.removeCallbacks(publishRunnable)
        handler.post(publishRunnable)
        listeners.forEach { it.onPlayerStart() }
    }

    fun pausePlayer() {
        if (!isPlaying()) {
            return
        }
        mediaPlayer.pause()
        state = STATE_PAUSE
        handler.removeCallbacks(publishRunnable)
        listeners.forEach { it.onPlayerPause() }
    }

    fun stopPlayer() {
        if (isIdle()) {
            return
        }
        mediaPlayer.reset()
        state = STATE_IDLE
        handler.removeCallbacks(publishRunnable)
        listeners.forEach { it.onPlayerPause() }
    }

    fun next() {
        if (musicList.isEmpty()) {
            return
        }
        play((playPosition + 1) % musicList.size)
    }

    fun prev() {
        if (musicList.isEmpty()) {
            return
        }
        // Adding the size keeps the index non-negative: from 0 in a 4-song list this gives (0 - 1
        // + 4) % 4 = 3.
        play((playPosition - 1 + musicList.size) % musicList.size)
    }

    /** 跳到某个位置，毫秒 */
    fun seekTo(msec: Int) {
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec)
            // Publishes the target position at once so progress views move without waiting for the
            // next tick.
            listeners.forEach { it.onPublish(msec) }
        }
    }

    fun getMusicList(): List<Music> = musicList

    fun getPlayMusic(): Music? = musicList.getOrNull(playPosition)

    /** 当前播放位置，毫秒 */
    fun getAudioPosition(): Long =
            if (isPlaying() || isPausing()) mediaPlayer.currentPosition.toLong() else 0L

    fun isPlaying(): Boolean = state == STATE_PLAYING

    fun isPausing(): Boolean = state == STATE_PAUSE

    fun isPreparing(): Boolean = state == STATE_PREPARING

    fun isIdle(): Boolean = state == STATE_IDLE

    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_PREPARING = 1
        private const val STATE_PLAYING = 2
        private const val STATE_PAUSE = 3
        private const val KEY_PLAY_POSITION = "play_position"

        private val instance: AudioPlayer by lazy { AudioPlayer() }

        @JvmStatic
        fun get(): AudioPlayer = instance
    }
}
