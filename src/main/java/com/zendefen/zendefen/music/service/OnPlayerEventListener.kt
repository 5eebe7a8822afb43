package com.zendefen.zendefen.music.service

import com.zendefen.zendefen.core.model.Music

/**
 * 播放器事件
 */
interface OnPlayerEventListener {

    /** 切换歌曲 */
    fun onChange(music: Music?)

    /** 开始播放 */
    fun onPlayerStart()

    /** 暂停播放 */
    fun onPlayerPause()

    /** 播放进度，毫秒 */
    fun onPublish(progress: Int)

    /** 缓冲百分比 */
    fun onBufferingUpdate(percent: Int)
}
