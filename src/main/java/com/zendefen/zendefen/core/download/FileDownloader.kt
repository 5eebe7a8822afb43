/*
 * Downloads a url to dir/fileName off the calling thread and reports the outcome through a
 * DownloadCallback. downloadFile wraps the blocking download in an Observable. Each outcome calls
 * either onSuccess or onFail, and then onFinish.
 */
package com.zendefen.zendefen.core.download

import com.zendefen.zendefen.rx.scheduler.SchedulerUtils
import io.reactivex.Observable
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * 在后台把网络文件下载到本地目录
 */
object FileDownloader {

    fun downloadFile(url: String, dir: String, fileName: String, callback: DownloadCallback<File>) {
        Observable.fromCallable { download(url, File(dir, fileName)) }
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    callback.onSuccess(it)
                    callback.onFinish()
                }, {
                    // Non-Exception throwables are wrapped so onFail always gets an Exception.
                    callback.onFail(it as? Exception ?: Exception(it))
                    callback.onFinish()
                })
    }

    private fun download(url: String, file: File): File {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10 * 1000
        connection.readTimeout = 10 * 1000
        try {
            // Any status other than 200 throws, and the catch below then deletes the target file,
            // including a file that was already at that path.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw java.io.IOException("下载失败：HTTP ${connection.responseCode} $url")
            }
            file.parentFile?.mkdirs()
            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            return file
        } catch (e: Exception) {
            // 不留下半截文件
            file.delete()
            throw e
        } finally {
            connection.disconnect()
        }
    }
}
