/*
 * Keeps one shared list of songs, ordered oldest first and capped at MAX_COUNT.
 */
package com.zendefen.zendefen.audio.utils

import com.zendefen.zendefen.core.model.Music

/**
 * 最近的歌曲（扫描结果里最新修改的前 20 首）
 */
class RecentSongsManager private constructor() {

    private val recentSongs = ArrayList<Music>()

    /**
     * A song whose path is already in the list moves to the end. When a 21st song arrives, the
     * oldest one at index 0 is dropped.
     */
    fun addRecentSong(music: Music) {
        recentSongs.removeAll { it.path == music.path }
        recentSongs.add(music)
        if (recentSongs.size > MAX_COUNT) {
            recentSongs.removeAt(0)
        }
    }

    companion object {
        private const val MAX_COUNT = 20
        private val instance = RecentSongsManager()

        @JvmStatic
        fun getInstance(): RecentSongsManager = instance
    }
}
