/*
 * Handles messages on the handler's looper: for code 1 it reads title, url and type from the
 * message bundle, and then every message goes on to the base handler.
 */
package com.zendefen.zendefen.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message

class WebLiuLanHandler : Handler(){
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val bundle : Bundle = msg.data
                val title = bundle.getString("title")
                val url = bundle.getString("url")
                val type = bundle.getInt("type")
            }
        }
        super.handleMessage(msg)
    }
}
