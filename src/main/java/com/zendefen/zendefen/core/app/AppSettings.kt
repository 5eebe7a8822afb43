/*
 * Thin wrapper over one private SharedPreferences file named app_settings. init must run before
 * any read or write, or the lateinit field throws.
 */
package com.zendefen.zendefen.core.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * 应用设置（播放器、本地歌曲过滤条件等），存在 SharedPreferences
 */
object AppSettings {

    private lateinit var prefs: SharedPreferences

    @JvmStatic
    fun init(application: Application) {
        prefs = application.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    }

    /**
     * A stored null falls back to defValue, so the result is never null.
     */
    fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    /**
     * apply saves to disk in the background, but the new value can be read from prefs at once.
     */
    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }
}
