package com.zendefen.zendefen.ui.activity

import android.content.DialogInterface

object GrxxActivityShowDialogClosure : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
