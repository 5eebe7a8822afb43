/*
 * Opens the stored URL with an ACTION_VIEW intent from the web client's activity when the dialog's
 * button is pressed, then dismisses the dialog.
 */
package com.zendefen.zendefen.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import com.zendefen.zendefen.showContextToast

internal class DownloadConfirmListener(private val client: WebLiuLanWebViewClient, private val url: String) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {

        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            client.activity.startActivity(intent)
        } catch (e: Exception) {
            // Any exception from parsing the URI or starting the intent ends in a toast instead of
            // a crash.
            showContextToast(client.activity,"下载出现问题！")
        }

        di.dismiss()
    }
}
