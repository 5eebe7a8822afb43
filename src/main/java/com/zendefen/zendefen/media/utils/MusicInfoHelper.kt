/*
 * Builds display text for song info; artist "A" with album "B" becomes "A - B", and when both are
 * empty the result is an empty string.
 */
package com.zendefen.zendefen.media.utils

/**
 * 歌曲信息的显示文字
 */
object MusicInfoHelper {

    /** “歌手 - 专辑”，缺的部分省掉 */
    @JvmStatic
    fun refresh(artist: String?, album: String?): String {
        return listOf(artist, album).filter { !it.isNullOrEmpty() }.joinToString(" - ")
    }
}
