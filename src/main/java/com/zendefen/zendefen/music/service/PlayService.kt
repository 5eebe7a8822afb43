/*
 * Started, unbound service whose creation forces the AudioPlayer singleton to load its playlist.
 * START_STICKY asks the system to recreate it after it is killed, and destroying it stops
 * playback.
 */
package com.zendefen.zendefen.music.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * 后台播放服务：应用启动时开启，让播放器在界面关掉后继续播放
 */
class PlayService : Service() {

    override fun onCreate() {
        super.onCreate()
        // 读出保存的播放列表
        AudioPlayer.get()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        AudioPlayer.get().stopPlayer()
        super.onDestroy()
    }
}
