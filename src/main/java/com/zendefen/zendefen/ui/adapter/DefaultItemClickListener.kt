/*
 * Shared row-click handler whose only effect is printing "item" to standard output.
 */
package com.zendefen.zendefen.ui.adapter

import android.view.View

internal object DefaultItemClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        System.out.println("item")
    }
}
