/*
 * A Handler bound to the looper of the thread that creates it. For messages with what == 1 it
 * reads the title, url and type entries from the message bundle, and every message then goes on to
 * the base handler.
 */
package com.zendefen.zendefen.ui.fragment

import android.os.Handler
import android.os.Message

class HuodongListHandler : Handler() {
    override fun handleMessage(msg: Message) {
        when(msg.what){
            1 -> {
                val bundle = msg.data
                val title =bundle.getString("title")
                val url = bundle.getString("url")
                val type = bundle.getInt("type")
            }
        }
        super.handleMessage(msg)
    }
}
