/*
 * Makes the status bar transparent with dark icons and lets the layout draw beneath it.
 * setPaddingSmart then pushes a view down by the status bar height so its content clears the bar.
 * Callers use darkMode first and then setPaddingSmart on their toolbar.
 */
package com.zendefen.zendefen.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

object StatusBarUtil {

    //透明状态栏，黑色字体
    fun darkMode(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    //状态栏透明后，给标题栏加上状态栏的高度，让它的内容落在状态栏下面
    fun setPaddingSmart(context: Context, view: View) {
        val height = getStatusBarHeight(context)
        val lp = view.layoutParams
        // Only fixed heights grow; wrap_content and match_parent are negative constants and are
        // skipped. For example, a 56 px toolbar under a 24 px bar becomes 80 px with 24 px of
        // extra top padding.
        if (lp != null && lp.height > 0) {
            lp.height += height
        }
        // Adds to the existing padding, so each further call pushes the content down again.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    private fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform has no such dimen, so no offset is added.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
