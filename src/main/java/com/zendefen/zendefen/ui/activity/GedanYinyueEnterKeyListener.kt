/*
 * Prints a marker on Enter, for both key-down and key-up, and returns false so the view still
 * handles the key.
 */
package com.zendefen.zendefen.ui.activity

import android.view.KeyEvent
import android.view.View

// 软键盘确定按钮监听器
object GedanYinyueEnterKeyListener : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            print("回车")
        }
        return false
    }
}
