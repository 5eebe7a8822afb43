/*
 * Stores the AudioPlayer playlist in a SQLite table play_list in music.db, with one column per
 * Music field plus an autoincrement _id. init creates the open helper and must run before
 * getMusicList or save, since helper is lateinit. Rows are read back in _id order and mapped into
 * Music objects by column name. No deduplication happens here; AudioPlayer.addToList checks by
 * path before it saves.
 */
package com.zendefen.zendefen.music.storage.db

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zendefen.zendefen.core.model.Music

/**
 * 播放列表存在 SQLite 里，重启后还在
 */
class DBManager private constructor() {

    private lateinit var helper: SQLiteOpenHelper

    fun init(application: Application) {
        helper = MusicDbHelper(application)
    }

    /** 播放列表，按加入的先后 */
    fun getMusicList(): MutableList<Music> {
        val list = ArrayList<Music>()
        // Ordering by _id keeps insertion order; use closes the cursor even if mapping throws.
        helper.readableDatabase.query(TABLE, null, null, null, null, null, "_id").use { cursor ->
            while (cursor.moveToNext()) {
                list.add(toMusic(cursor))
            }
        }
        return list
    }

    fun save(music: Music) {
        val values = ContentValues()
        values.put("id", music.id)
        values.put("type", music.type)
        values.put("song_id", music.songId)
        values.put("title", music.title)
        values.put("artist", music.artist)
        values.put("album", music.album)
        values.put("album_id", music.albumId)
        values.put("cover_path", music.coverPath)
        values.put("duration", music.duration)
        values.put("path", music.path)
        values.put("file_name", music.fileName)
        values.put("file_size", music.fileSize)
        // Inserts a new row with a fresh _id on every call, so saving the same song twice stores
        // two rows.
        helper.writableDatabase.insert(TABLE, null, values)
    }

    private fun toMusic(cursor: Cursor): Music {
        val music = Music()
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so these
        // names must match the CREATE TABLE in MusicDbHelper and the keys used in save.
        music.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
        music.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
        music.songId = cursor.getLong(cursor.getColumnIndexOrThrow("song_id"))
        music.title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
        music.artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"))
        music.album = cursor.getString(cursor.getColumnIndexOrThrow("album"))
        music.albumId = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"))
        music.coverPath = cursor.getString(cursor.getColumnIndexOrThrow("cover_path"))
        music.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"))
        music.path = cursor.getString(cursor.getColumnIndexOrThrow("path"))
        music.fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"))
        music.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))
        return music
    }

    private class MusicDbHelper(context: Context) : SQLiteOpenHelper(context, "music.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // Runs only when music.db does not exist yet; the id column stores Music.id and is
            // separate from the row key _id.
            db.execSQL("CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, type INTEGER, " +
                    "song_id INTEGER, title TEXT, artist TEXT, album TEXT, album_id INTEGER, cover_path TEXT, " +
                    "duration INTEGER, path TEXT, file_name TEXT, file_size INTEGER)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    companion object {
        private const val TABLE = "play_list"
        private val instance = DBManager()

        @JvmStatic
        fun get(): DBManager = instance
    }
}
