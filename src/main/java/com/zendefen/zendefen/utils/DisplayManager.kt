/*
 * Keeps the display metrics captured by init so dp can be converted later without a Context. The
 * result is dp × density + 0.5, truncated, which rounds to nearest; for example, 10 dp at density
 * 2.75 gives 28.
 */
package com.zendefen.zendefen.utils

import android.content.Context
import android.util.DisplayMetrics

object DisplayManager {

    private var displayMetrics: DisplayMetrics? = null

    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
    }

    //dp 转 px，未 init 时为 null
    fun dip2px(dipValue: Float): Int? = displayMetrics?.let { (dipValue * it.density + 0.5f).toInt() }
}
