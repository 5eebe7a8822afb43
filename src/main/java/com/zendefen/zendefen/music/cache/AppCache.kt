/*
 * Process-wide singleton that holds the application Context and the in-memory list of scanned
 * local songs. Static helpers store song lists as Gson JSON in the music_cache SharedPreferences.
 * init must run before context is read, and that includes prefs when it is given a null Context.
 */
package com.zendefen.zendefen.music.cache

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zendefen.zendefen.core.model.Music

/**
 * 全局缓存：应用 Context 和扫描到的本地歌曲
 */
class AppCache private constructor() {

    lateinit var context: Context
        private set

    // 扫描到的本地歌曲
    @JvmField
    val localMusicList: MutableList<Music> = ArrayList()

    fun init(application: Application) {
        context = application.applicationContext
    }

    /**
     * Returns the same list object that the localMusicList field exposes.
     */
    fun getLocalMusicList(): MutableList<Music> = localMusicList

    companion object {
        private const val PREFS_NAME = "music_cache"
        private val instance = AppCache()

        @JvmStatic
        fun get(): AppCache = instance

        @JvmStatic
        fun getInstance(): AppCache = instance

        /** 读出保存过的歌曲列表，没保存过时为 null */
        @JvmStatic
        fun readMusicList(context: Context?, key: String, type: Int): List<Music>? {
            val json = prefs(context).getString(listKey(key, type), null) ?: return null
            return Gson().fromJson<List<Music>>(json, object : TypeToken<List<Music>>() {}.type)
        }

        /** 保存歌曲列表，下次启动不用重新扫描 */
        @JvmStatic
        fun saveMusicList(context: Context?, list: List<Music>, type: Int, key: String) {
            // The parameter order here is (list, type, key), while readMusicList takes (key,
            // type); both build the same key, so key "a" with type 2 gives music_list_2_a.
            prefs(context).edit().putString(listKey(key, type), Gson().toJson(list)).apply()
        }

        private fun prefs(context: Context?) =
                (context ?: instance.context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        private fun listKey(key: String, type: Int) = "music_list_${type}_$key"
    }
}
