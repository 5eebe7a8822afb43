/*
 * Version-update dialog activity set up by three static switches in its companion. The switches
 * are shared by all instances, so they must be set before the activity is launched.
 * versionDialogBuilder adjusts the dialog that the base class builds, and onDownloading either
 * closes the activity or passes the call to the base class.
 */
package com.zendefen.zendefen.ui.activity

import android.support.v7.app.AlertDialog
import com.zendefen.zendefen.R
import com.zendefen.zendefen.chongxie.version.core.VersionDialogActivity
import java.io.File

//应用自己的版本提示框：第二种风格带应用图标；可以强制更新；下载中可以静默（只在通知栏显示进度）
class CustomVersionDialogActivity : VersionDialogActivity() {

    override fun versionDialogBuilder(): AlertDialog.Builder {
        val builder = super.versionDialogBuilder()
        // Only index 2 adds the logo; the default value 1 leaves the base dialog unchanged.
        if (customVersionDialogIndex == 2) {
            builder.setIcon(R.mipmap.logo)
        }
        //强制更新：没有取消按钮，也点不掉
        if (forceUpdate && downloadUrl != null) {
            builder.setNegativeButton(null, null).setCancelable(false)
        }
        return builder
    }

    override fun onDownloading(downloadId: Long, apk: File) {
        if (customDownloading) {
            // Finishing here skips the base class handling of the download.
            finish()
        } else {
            super.onDownloading(downloadId, apk)
        }
    }

    companion object {
        private var customVersionDialogIndex = 1
        private var customDownloading = false
        private var forceUpdate = false

        //指定使用的更新提示框
        fun setCustomVersionDialogIndex(index: Int) {
            customVersionDialogIndex = index
        }

        //下载中是否静默
        fun setCustomDownloading(downloading: Boolean) {
            customDownloading = downloading
        }

        //是否强制更新
        fun setForceUpdate(force: Boolean) {
            forceUpdate = force
        }
    }
}
