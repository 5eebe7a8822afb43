/*
 * Picks a cover source for Glide through one shared instance: a String cover path, a content Uri
 * for album art, or null.
 */
package com.zendefen.zendefen.media.utils

import android.content.ContentUris
import android.net.Uri
import com.zendefen.zendefen.core.model.Music

/**
 * 歌曲封面地址：在线歌曲用封面路径，本地歌曲用媒体库里的专辑封面
 */
class MusicCoverLoader private constructor() {

    fun getCoverUrl(music: Music): Any? {
        if (!music.coverPath.isNullOrEmpty()) {
            return music.coverPath
        }
        // An albumId of 7 appends /7 to the albumart content URI; zero or negative ids fall
        // through to null.
        if (music.albumId > 0) {
            return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), music.albumId)
        }
        return null
    }

    companion object {
        private val instance = MusicCoverLoader()

        @JvmStatic
        fun getInstance(): MusicCoverLoader = instance
    }
}
