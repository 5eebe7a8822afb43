/*
 * Measures and clears Glide's image caches. getCacheSize walks the photo cache folder recursively
 * with folderSize and turns the byte total into a label with formatSize. clearImageAllCache
 * empties the memory cache, then waits until a background thread has emptied the disk cache.
 */
package com.zendefen.zendefen.utils

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File

/**
 * Glide 图片缓存的大小和清除
 */
class GlideCacheUtil {

    //磁盘缓存大小
    fun getCacheSize(context: Context?): String {
        val dir = Glide.getPhotoCacheDir(context!!) ?: return formatSize(0)
        return formatSize(folderSize(dir))
    }

    //清除内存和磁盘缓存
    fun clearImageAllCache(context: Context?) {
        val glide = Glide.get(context!!)
        glide.clearMemory()
        //磁盘缓存只能在子线程清除，等它清完再返回
        val thread = Thread(Runnable { glide.clearDiskCache() })
        thread.start()
        // join blocks the caller until the disk cache is cleared, so the call returns only after
        // the work is done.
        thread.join()
    }

    /**
     * Recurses through subfolders. A folder whose listing fails counts as zero bytes.
     */
    private fun folderSize(file: File): Long =
            if (file.isDirectory) (file.listFiles() ?: arrayOf()).sumOf { folderSize(it) } else file.length()

    private fun formatSize(size: Long): String {
        val kb = size / 1024.0
        // Picks the largest unit that keeps the value at 1 or more; for example, 1536 bytes gives
        // 1.5 KB, shown as "1.50KB", and 500 bytes shows "500B".
        return when {
            kb < 1 -> "${size}B"
            kb < 1024 -> String.format("%.2fKB", kb)
            kb < 1024 * 1024 -> String.format("%.2fMB", kb / 1024)
            else -> String.format("%.2fGB", kb / 1024 / 1024)
        }
    }
}
