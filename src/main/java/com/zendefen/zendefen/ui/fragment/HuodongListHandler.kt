package com.zendefen.zendefen.ui.fragment

import android.os.Handler
import android.os.Message

class HuodongListHandler : Handler() {
    override fun handleMessage(msg: Message) {
        when(msg.what){
            1 -> {
                val bundle2 = msg.data
                val title =bundle2.getString("title")
                val url = bundle2.getString("url")
                val type = bundle2.getInt("type")
            }
        }
        super.handleMessage(msg)
    }
}
