/*
 * Key listener that prints a message when Enter arrives and returns false, so the view still
 * handles every key itself.
 */
package com.zendefen.zendefen.ui.activity

import android.view.KeyEvent
import android.view.View

object EnterKeyListener : View.OnKeyListener{
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // 监听到回车事件
            print("回车")
        }
        return false
    }
}
