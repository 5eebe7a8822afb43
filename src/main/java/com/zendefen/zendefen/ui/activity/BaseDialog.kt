/*
 * Dialog that shows the given layout on creation and ignores taps outside itself.
 */
package com.zendefen.zendefen.ui.activity

import android.app.Dialog
import android.content.Context

class BaseDialog(context: Context, themeResId: Int,private val res:Int) : Dialog(context, themeResId) {

    init {
        setContentView(res)
        setCanceledOnTouchOutside(false)
    }

}
