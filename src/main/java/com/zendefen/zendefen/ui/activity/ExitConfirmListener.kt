/*
 * Dismisses the dialog and then finishes the web client's activity when its button is pressed.
 */
package com.zendefen.zendefen.ui.activity

import android.content.DialogInterface

internal class ExitConfirmListener(
        private val client: WebLiuLanWebViewClient) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        client.activity.finish()
    }

}
