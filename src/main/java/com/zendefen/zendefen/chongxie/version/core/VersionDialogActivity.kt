/*
 * Shows an update dialog built from Intent extras and can download the new apk through the system
 * DownloadManager, then launch its installer. onCreate reads the url and VersionParams, then
 * either starts downloadApk at once (silent mode with a url) or shows versionDialogBuilder.
 * downloadApk either installs a file that is already there or enqueues a download and hands its id
 * to onDownloading. onDownloading polls that download on the shared handler and installs the apk
 * on success. onDestroy clears the handler so polling stops.
 */
package com.zendefen.zendefen.chongxie.version.core

import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.zendefen.zendefen.R
import java.io.File

//版本提示框页面：显示版本说明；有下载地址时可以用系统下载管理器下载新版本的 apk，下完安装
open class VersionDialogActivity : AppCompatActivity() {

    protected var downloadUrl: String? = null
    protected lateinit var versionParams: VersionParams
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        downloadUrl = intent.getStringExtra(DOWNLOAD_URL)
        // A missing extra makes this cast throw, so every caller must pass VersionParams under
        // this key.
        versionParams = intent.getSerializableExtra(AllenChecker.VERSION_PARAMS_KEY) as VersionParams
        if (versionParams.silentDownload && downloadUrl != null) {
            downloadApk()
        } else {
            versionDialogBuilder().show()
        }
    }

    //提示框：没有下载地址只有"确定"，有就是"立即更新"和"以后再说"
    open fun versionDialogBuilder(): AlertDialog.Builder {
        val builder = AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra(TITLE))
                .setMessage(intent.getStringExtra(CONTENT))
                .setOnCancelListener { finish() }
        if (downloadUrl == null) {
            builder.setPositiveButton("确定") { _, _ -> finish() }
        } else {
            builder.setPositiveButton("立即更新") { _, _ -> downloadApk() }
                    .setNegativeButton("以后再说") { _, _ -> finish() }
        }
        return builder
    }

    //下到应用的下载目录，通知栏显示进度；已经下好的直接安装，除非要求重新下载
    fun downloadApk() {
        // The file name is the last path segment of the url; for example, a url ending in
        // new-2.apk saves new-2.apk in the app's external downloads dir.
        val apk = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(downloadUrl).lastPathSegment)
        // An existing file is installed directly unless forceRedownload is set.
        if (apk.exists() && !versionParams.forceRedownload) {
            installApk(apk)
            finish()
            return
        }
        apk.delete()
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle(getString(R.string.app_name))
                .setMimeType(APK_TYPE)
                .setDestinationUri(Uri.fromFile(apk))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val downloadId = (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        onDownloading(downloadId, apk)
    }

    //下载中：进度框跟着下载管理器的进度走，下完安装
    open fun onDownloading(downloadId: Long, apk: File) {
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val progressDialog = ProgressDialog(this)
        progressDialog.setTitle("正在下载新版本")
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        //取消时删掉下载和下了一半的文件，下次检查不会把它当成下好的去安装
        progressDialog.setOnCancelListener { manager.remove(downloadId); finish() }
        progressDialog.show()
        handler.post(object : Runnable {
            override fun run() {
                val cursor = manager.query(DownloadManager.Query().setFilterById(downloadId))
                //下载被删掉时当作失败
                var status = DownloadManager.STATUS_FAILED
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    val total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    val sofar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    // Total is -1 until the size is known, so the guard avoids using it; for
                    // example, 3,000,000 of 12,000,000 bytes gives 25.
                    if (total > 0) progressDialog.progress = (sofar * 100 / total).toInt()
                }
                cursor.close()
                // Pending, running and paused states fall to the else branch and re-post this
                // runnable every 500 ms until success or failure.
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        progressDialog.dismiss()
                        installApk(apk)
                        finish()
                    }
                    DownloadManager.STATUS_FAILED -> {
                        progressDialog.dismiss()
                        Toast.makeText(this@VersionDialogActivity, "下载失败", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                    else -> handler.postDelayed(this, 500)
                }
            }
        })
    }

    fun installApk(apk: File) {
        // Opens the system installer for the apk through ACTION_VIEW with the apk MIME type.
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onDestroy() {
        // Drops any queued poll so the runnable does not run after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Extra keys read in onCreate and in the dialog builder.
         */
        const val DOWNLOAD_URL = "downloadUrl"
        const val TITLE = "title"
        const val CONTENT = "text"
        const val APK_TYPE = "application/vnd.android.package-archive"
    }
}
