/*
 * Implements LoaderManager callbacks that create an AudioCursorLoader and turn each finished
 * cursor into a filtered list of Music objects, delivered through a ValueCallback. A row is
 * dropped when it is not flagged as music (unless settings allow it), or when it is below the
 * configured minimum duration or file size. Rows that survive are also offered to
 * RecentSongsManager, up to a cap of 20.
 */
package com.zendefen.zendefen.audio.loader

import android.app.LoaderManager
import android.content.Context
import android.content.Loader
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.webkit.ValueCallback
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.audio.storage.preference.AudioConfig
import com.zendefen.zendefen.audio.utils.ParseUtils
import com.zendefen.zendefen.audio.utils.RecentSongsManager
import com.zendefen.zendefen.audio.utils.SettingsUtils

/**
 * 功能：音乐文件加载器
 */
class MusicLoader(
    private val context: Context,
    private val callback: ValueCallback<List<Music>>
) : LoaderManager.LoaderCallbacks<Cursor?> {

    /**
     * This list is reused across loads. It is cleared at the start of each onLoadFinished and
     * passed to the callback as the same instance, so a receiver that keeps the reference sees it
     * emptied and refilled on the next load.
     */
    private val songs: ArrayList<Music> = ArrayList()

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor?> {
        return AudioCursorLoader(context)
    }

    override fun onLoadFinished(loader: Loader<Cursor?>, data: Cursor?) {
        data ?: return

        // 从配置中获取过滤条件
        val minDuration = ParseUtils.parseLong(AudioConfig.getMinDurationSeconds()) * 1000 // 转换为毫秒
        val minFileSize = ParseUtils.parseLong(AudioConfig.getMinFileSizeKb()) * 1024 // 转换为字节

        songs.clear()
        var recentCount = 0
        // 重新交回的游标已经读到末尾，从头读
        data.moveToPosition(-1)

        while (data.moveToNext()) {
            // 获取基本信息
            val isMusic = data.getInt(data.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC))
            // A row with IS_MUSIC of 0 is kept only when the non-music setting is on.
            if (!SettingsUtils.isIncludeNonMusic() && isMusic == 0) {
                continue
            }

            val duration = data.getLong(data.getColumnIndex(MediaStore.Audio.Media.DURATION))
            if (duration < minDuration) {
                continue
            }

            val fileSize = data.getLong(data.getColumnIndex(MediaStore.Audio.Media.SIZE))
            if (fileSize < minFileSize) {
                continue
            }

            // 提取音乐信息
            val id = data.getLong(data.getColumnIndex(MediaStore.Audio.Media._ID))
            val title = data.getString(data.getColumnIndex(MediaStore.Audio.Media.TITLE))
            val artist = data.getString(data.getColumnIndex(MediaStore.Audio.Media.ARTIST))
            val album = data.getString(data.getColumnIndex(MediaStore.Audio.Media.ALBUM))
            val albumId = data.getLong(data.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
            val path = data.getString(data.getColumnIndex(MediaStore.Audio.Media.DATA))
            val fileName = data.getString(data.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))

            // 创建音乐对象
            val music = Music().apply {
                this.songId = id
                this.type = 0
                this.title = title
                this.artist = artist
                this.album = album
                this.albumId = albumId
                this.duration = duration
                this.path = path
                this.fileName = fileName
                this.fileSize = fileSize
            }

            // 只把前20首交给 RecentSongsManager
            recentCount++
            if (recentCount <= 20) {
                RecentSongsManager.getInstance().addRecentSong(music)
            }

            songs.add(music)
        }

        // 回调结果
        callback.onReceiveValue(songs)
    }

    override fun onLoaderReset(loader: Loader<Cursor?>) {
    }
}
