/*
 * Builds file locations for cover images under the app's own storage.
 */
package com.zendefen.zendefen.core.utils

import com.zendefen.zendefen.music.cache.AppCache
import java.io.File

/**
 * 歌曲相关文件（封面）的目录和文件名
 */
object MusicFileUtil {

    /** 封面目录，不存在时建出来 */
    fun getCoverDir(): String {
        // Uses the app's external files directory, or internal files when that directory is
        // unavailable.
        val dir = File(AppCache.get().context.getExternalFilesDir(null) ?: AppCache.get().context.filesDir, "cover")
        dir.mkdirs()
        return dir.path
    }

    /** 封面文件名：歌手 - 歌名.jpg（去掉文件名里不能有的字符） */
    fun getCoverFileName(artist: String?, title: String): String {
        // A null artist appears as the text null. Example: artist a/b and title x? give a_b -
        // x_.jpg.
        return "$artist - $title.jpg".replace(Regex("[\\\\/:*?\"<>|]"), "_")
    }
}
