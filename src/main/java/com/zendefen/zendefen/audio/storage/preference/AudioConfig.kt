package com.zendefen.zendefen.audio.storage.preference

import com.zendefen.zendefen.core.app.AppSettings

/**
 * 本地歌曲扫描的过滤条件，默认不过滤
 */
object AudioConfig {

    // 最短时长，秒
    @JvmStatic
    fun getMinDurationSeconds(): String = AppSettings.getString("filter_duration_seconds", "0")

    // 最小文件大小，KB
    @JvmStatic
    fun getMinFileSizeKb(): String = AppSettings.getString("filter_size_kb", "0")
}
