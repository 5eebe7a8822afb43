/*
 * execute calls onPrepare on the calling thread. It then builds a Music from the MusicInfo inside
 * Observable.fromCallable and reports the result to onExecuteSuccess or onExecuteFail.
 */
package com.zendefen.zendefen.core.executor

import android.app.Activity
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

/**
 * 在后台把 MusicInfo 整理成可播放的 Music，结果回到主线程
 * activity 是发起播放的页面，结果经主线程回调，这里不持有它
 */
abstract class AsyncExecuteTask(@Suppress("UNUSED_PARAMETER") activity: Activity?, private val musicInfo: MusicInfo) {

    abstract fun onPrepare()

    abstract fun onExecuteSuccess(music: Music)

    abstract fun onExecuteFail(e: Exception)

    fun execute() {
        onPrepare()
        Observable.fromCallable { toMusic(musicInfo) }
                .compose(SchedulerUtils.ioToMain())
                .subscribe({ onExecuteSuccess(it) }, { onExecuteFail(it as? Exception ?: Exception(it)) })
    }

    private fun toMusic(info: MusicInfo): Music {
        // 歌曲列表给 path，横幅给 murl，资讯里的歌曲给 musicUrl
        val url = firstOf(info.path, info.murl, info.musicUrl)
                ?: throw IllegalArgumentException("没有播放地址")
        val music = Music()
        // Type 1 marks the result as an online song.
        music.type = 1
        music.id = info.id
        // The first non-zero id wins. Example: songId 0 and musicId 42 give 42.
        music.songId = listOf(info.songId, info.musicId, info.id).firstOrNull { it != 0L } ?: 0
        music.title = firstOf(info.title, info.name, info.songName, info.subtitle)
        music.artist = firstOf(info.artist, info.singer, info.yanchang, info.performer)
        music.album = firstOf(info.album, info.albumName)
        music.albumId = info.albumId
        music.coverPath = firstOf(info.coverPath, info.pic, info.coverLarge, info.cover, info.imageUrl)
        music.path = url
        // Falls back to the title chosen above, which may itself be null.
        music.fileName = firstOf(info.fileName, music.title)
        music.fileSize = listOf(info.fileSize, info.filesize, info.size).firstOrNull { it != 0L } ?: 0
        // MusicInfo stores seconds and Music stores milliseconds, so 215 becomes 215000.
        music.duration = info.duration * 1000L
        return music
    }

    private fun firstOf(vararg values: String?): String? = values.firstOrNull { !it.isNullOrEmpty() }
}
