/*
 * Public fields for song data from several sources. AsyncExecuteTask takes the first non-empty or
 * non-zero value from each group of alternatives, so the order it checks, not the order here,
 * decides which field wins.
 */
package com.zendefen.zendefen.core.model

/**
 * 列表、横幅里拿到的歌曲信息，由 AsyncExecuteTask 转成可播放的 Music
 * 各页面字段叫法不一（singer/yanchang/artist/performer…），都留着
 */
class MusicInfo {
    @JvmField var id: Long = 0
    @JvmField var type: Int = 0
    /**
     * Music.title takes the first non-empty value of title, name, songName, subtitle.
     */
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var name: String? = null
    @JvmField var songName: String? = null

    // 封面
    @JvmField var pic: String? = null
    @JvmField var cover: String? = null
    @JvmField var coverLarge: String? = null
    @JvmField var coverPath: String? = null
    @JvmField var imageUrl: String? = null

    // 演唱者
    @JvmField var singer: String? = null
    @JvmField var yanchang: String? = null
    @JvmField var artist: String? = null
    @JvmField var performer: String? = null

    @JvmField var album: String? = null
    /**
     * album is preferred over albumName.
     */
    @JvmField var albumName: String? = null
    @JvmField var albumId: Long = 0
    /**
     * Music.songId uses the first non-zero value of songId, musicId, id.
     */
    @JvmField var songId: Long = 0
    @JvmField var musicId: Long = 0

    // 播放地址：歌曲列表给 path，横幅给 murl / musicUrl
    @JvmField var path: String? = null
    @JvmField var murl: String? = null
    @JvmField var musicUrl: String? = null
    @JvmField var lrc: String? = null
    @JvmField var shuoming: String? = null
    @JvmField var description: String? = null
    @JvmField var fileName: String? = null

    // 时长，秒
    @JvmField var duration: Int = 0
    /**
     * The size comes from the first non-zero value of fileSize, filesize, size.
     */
    @JvmField var filesize: Long = 0
    @JvmField var fileSize: Long = 0
    @JvmField var size: Long = 0

    /**
     * Only some fields have explicit setters; the others are set through the public fields.
     */
    fun setId(id: Long) { this.id = id }
    fun setType(type: Int) { this.type = type }
    fun setTitle(title: String?) { this.title = title }
    fun setName(name: String?) { this.name = name }
    fun setSongName(songName: String?) { this.songName = songName }
    fun setPic(pic: String?) { this.pic = pic }
    fun setCover(cover: String?) { this.cover = cover }
    fun setCoverLarge(coverLarge: String?) { this.coverLarge = coverLarge }
    fun setCoverPath(coverPath: String?) { this.coverPath = coverPath }
    fun setYanchang(yanchang: String?) { this.yanchang = yanchang }
    fun setArtist(artist: String?) { this.artist = artist }
    fun setSongId(songId: Long) { this.songId = songId }
    fun setPath(path: String?) { this.path = path }
    fun setLrc(lrc: String?) { this.lrc = lrc }
    fun setDescription(description: String?) { this.description = description }
    fun setFileName(fileName: String?) { this.fileName = fileName }
    fun setDuration(duration: Int) { this.duration = duration }
    fun setFilesize(filesize: Long) { this.filesize = filesize }
    fun setFileSize(fileSize: Long) { this.fileSize = fileSize }
    fun getFileSize(): Long = fileSize
}
