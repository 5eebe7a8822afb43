/*
 * Resizes every tab that holds a TextView to the measured width of its text, with a 10dp margin on
 * each side, once the TabLayout has laid out its children; applyTabStyle, setup and applyStyle all
 * forward to setUpIndicatorWidth.
 */
package com.zendefen.zendefen.view

import android.support.design.widget.TabLayout
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * TabLayout 的下划线长度设为文本长度（各页面用了不同的名字，是同一件事）
 */
object TabLayoutHelper {

    fun setUpIndicatorWidth(tabLayout: TabLayout) {
        // The work is posted so the tab strip and its tab views exist before they are changed.
        tabLayout.post {
            //TabLayout 的第一个子 View 是放各个 tab 的条，每个 tab 里有一个 TextView
            val strip = tabLayout.getChildAt(0) as ViewGroup
            // This is 10dp in pixels; for example, density 3 gives 30px.
            val margin = (10 * tabLayout.resources.displayMetrics.density).toInt()
            for (i in 0 until strip.childCount) {
                val tabView = strip.getChildAt(i) as ViewGroup
                // A tab with no TextView child is left unchanged.
                val textView = (0 until tabView.childCount).map { tabView.getChildAt(it) }
                        .firstOrNull { it is TextView } as TextView? ?: continue
                val width = textView.paint.measureText(textView.text.toString()).toInt()
                tabView.setPadding(0, 0, 0, 0)
                val params = tabView.layoutParams as LinearLayout.LayoutParams
                params.width = width
                // Weight 0 keeps the strip from stretching the tab past the text width that was
                // just set.
                params.weight = 0f
                params.leftMargin = margin
                params.rightMargin = margin
                tabView.layoutParams = params
            }
        }
    }

    fun applyTabStyle(tabLayout: TabLayout) = setUpIndicatorWidth(tabLayout)

    fun setup(tabLayout: TabLayout) = setUpIndicatorWidth(tabLayout)

    fun applyStyle(tabLayout: TabLayout) = setUpIndicatorWidth(tabLayout)
}
