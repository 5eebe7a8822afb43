/*
 * Shows the details of one Music passed in as an intent extra: the cover through Glide and
 * MusicCoverLoader, then labelled text rows for title, artist, album, duration, file name, size
 * and path. The companion start() is the entry point that puts the extra under EXTRA_MUSIC.
 * initData must read that extra into music before initView formats the rows.
 */
package com.zendefen.zendefen.music.activity

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import android.text.format.Formatter
import com.bumptech.glide.Glide
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.media.utils.MusicCoverLoader
import kotlinx.android.synthetic.main.activity_music_info.*

/**
 * 歌曲信息：封面、歌名、歌手、专辑、时长、文件名、大小、路径
 */
class MusicInfoActivity : BaseActivity() {

    private lateinit var music: Music

    override fun layoutId(): Int = R.layout.activity_music_info

    override fun initData() {
        music = intent.getSerializableExtra(EXTRA_MUSIC) as Music
    }

    override fun initView() {
        Glide.with(this).load(MusicCoverLoader.getInstance().getCoverUrl(music)).into(iv_music_info_cover)
        tv_music_info_title.text = "歌名：${music.title}"
        tv_music_info_artist.text = "歌手：${music.artist}"
        tv_music_info_album.text = "专辑：${music.album}"
        // duration is divided by 1000 because formatElapsedTime takes seconds; 245000 becomes 245,
        // which shows as 04:05.
        tv_music_info_duration.text = "时长：${DateUtils.formatElapsedTime(music.duration / 1000)}"
        tv_music_info_file_name.text = "文件名：${music.fileName}"
        tv_music_info_file_size.text = "大小：${Formatter.formatFileSize(this, music.fileSize)}"
        tv_music_info_file_path.text = "路径：${music.path}"
    }

    override fun start() {
    }

    companion object {
        private const val EXTRA_MUSIC = "music"

        @JvmStatic
        fun start(context: Context?, music: Music) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, MusicInfoActivity::class.java).putExtra(EXTRA_MUSIC, music))
        }
    }
}
