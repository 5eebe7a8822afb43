/*
 * Handles any dialog button by opening the stored URL through an ACTION_VIEW intent from the
 * client's activity, showing a toast if parsing or launching throws.
 */
package com.zendefen.zendefen.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import com.zendefen.zendefen.showContextToast

internal class YanchuWebDownloadConfirmListener(private val client: WebViewClientImpl, private val url: String) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            client.getActivity().startActivity(intent)
        } catch (e: Exception) {
            showContextToast(client.getActivity(), "下载出现问题！")
        }

        // Runs after success and failure alike, so the dialog always closes.
        di.dismiss()
    }
}
