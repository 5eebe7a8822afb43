/*
 * A single shared click listener whose onClick ignores every tap.
 */
package com.zendefen.zendefen.ui.adapter

import android.view.View

internal class EmptyClickListener : View.OnClickListener {
    companion object {
        /**
         * One instance is enough because the listener keeps no state.
         */
        val emptyClickListener = EmptyClickListener()
    }

    override fun onClick(v: View) {
        // needless to response click event
    }
}
