/*
 * Configures a CursorLoader to query external-storage audio in MediaStore, limited to MIME type
 * audio/mpeg and sorted newest-modified first. It returns the columns that MusicLoader reads by
 * name.
 */
package com.zendefen.zendefen.audio.loader

import android.content.Context
import android.content.CursorLoader
import android.provider.MediaStore

/**
 * 功能：音频数据加载器
 */
class AudioCursorLoader(context: Context) : CursorLoader(context) {

    private val projection = arrayOf(
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.IS_MUSIC,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.SIZE,
        MediaStore.Audio.Media.DURATION
    )

    init {
        setProjection(projection)
        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        sortOrder = "${MediaStore.Audio.Media.DATE_MODIFIED} desc"
        // The single ? placeholder binds to the one selectionArgs entry, so the two must change
        // together.
        selection = "${MediaStore.Audio.Media.MIME_TYPE}= ?" // 只查询mp3格式
        selectionArgs = arrayOf("audio/mpeg")
    }
}
