/*
 * Serializable song record that is filled field by field, for example by AsyncExecuteTask.
 * coverPath is a public field and can also be read through getCoverPath.
 */
package com.zendefen.zendefen.core.model

import java.io.Serializable

/**
 * 可播放的歌曲（本地扫描或在线歌曲），播放列表里存的就是它
 */
class Music : Serializable {
    // 数据库里的 id / 在线歌曲 id
    var id: Long = 0
    // 0 本地歌曲，1 在线歌曲
    var type: Int = 0
    var songId: Long = 0
    var title: String? = null
    var artist: String? = null
    var album: String? = null
    var albumId: Long = 0
    // 封面：本地文件路径或网络地址
    @JvmField
    var coverPath: String? = null
    // 时长，毫秒
    var duration: Long = 0
    // 播放地址：本地文件路径或网络地址
    var path: String? = null
    var fileName: String? = null
    var fileSize: Long = 0

    fun getCoverPath(): String? = coverPath
}
