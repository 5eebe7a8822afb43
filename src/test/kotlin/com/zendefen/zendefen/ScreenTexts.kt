/*
 * Collects, depth first, the trimmed text of each visible non-blank TextView under view into out;
 * a view that is not VISIBLE cuts off its whole subtree.
 */
package com.zendefen.zendefen

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** 屏幕上看得见的文字（测试和启动器共用） */
fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
    if (view.visibility != View.VISIBLE) return out
    if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
    if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
    return out
}
