/*
 * A dialog button listener that does nothing, shared as one object.
 */
package com.zendefen.zendefen.ui.activity

import android.content.DialogInterface

object EmptyDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
