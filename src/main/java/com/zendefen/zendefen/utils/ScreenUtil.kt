/*
 * Returns the screen width and height in pixels, read from the given context's resource display
 * metrics.
 */
package com.zendefen.zendefen.utils

import android.content.Context

object ScreenUtil {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
