/*
 * A service that takes VersionParams from its start intent and reads requestUrl on a background
 * thread. It passes the text to onResponses on the main thread, and retries after pauseRequestTime
 * when reading fails. A subclass may then call showVersionDialog, which opens the dialog activity
 * and stops the service.
 */
package com.zendefen.zendefen.chongxie.version.core

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.URL

//版本服务：读版本地址，把回应交给子类解析，子类决定弹什么提示框
abstract class AVersionService : Service() {

    lateinit var versionParams: VersionParams
    private val handler = Handler(Looper.getMainLooper())

    abstract fun onResponses(service: AVersionService?, response: String?)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The intent must carry VersionParams. START_NOT_STICKY keeps the system from restarting
        // the service with a null intent.
        versionParams = intent!!.getSerializableExtra(AllenChecker.VERSION_PARAMS_KEY) as VersionParams
        requestVersion()
        return START_NOT_STICKY
    }

    //子线程里读，回到主线程交给 onResponses；失败时隔 pauseRequestTime 毫秒再读
    private fun requestVersion() {
        Thread {
            try {
                // readText decodes the body as UTF-8. A retry is posted to the main thread, which
                // then starts a new background thread.
                val response = URL(versionParams.requestUrl).readText()
                handler.post { onResponses(this, response) }
            } catch (e: IOException) {
                e.printStackTrace()
                if (versionParams.pauseRequestTime > 0) {
                    handler.postDelayed({ requestVersion() }, versionParams.pauseRequestTime)
                }
            }
        }.start()
    }

    //打开提示框页面；一次回应里调了几次时只弹最后一次的
    fun showVersionDialog(url: String?, title: String, content: String?) {
        // Clearing the queue also drops any pending retry.
        handler.removeCallbacksAndMessages(null)
        handler.post {
            // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            startActivity(Intent(this, versionParams.customDownloadActivityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(VersionDialogActivity.DOWNLOAD_URL, url)
                    .putExtra(VersionDialogActivity.TITLE, title)
                    .putExtra(VersionDialogActivity.CONTENT, content)
                    .putExtra(AllenChecker.VERSION_PARAMS_KEY, versionParams))
            stopSelf()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
