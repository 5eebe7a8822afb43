/*
 * On each global layout pass, reads the bottom of the visible window frame. When that value
 * changes, it sets the content's first child to that height while the keyboard seems open, or back
 * to MATCH_PARENT otherwise.
 */
package com.zendefen.zendefen.chongxie

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 全屏（沉浸式）页面里 adjustResize 不起作用：软键盘弹出时自己把内容高度缩到可见区域
 */
class SoftKeyboardFixerForFullscreen private constructor(activity: Activity) {

    private val childOfContent: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val r = Rect()
        childOfContent.getWindowVisibleDisplayFrame(r)
        val usableHeightNow = r.bottom
        if (usableHeightNow != usableHeightPrevious) {
            val fullHeight = childOfContent.rootView.height
            // Example: root 2000 px and visible bottom 1200 give 800 px, which is over 500, so the
            // child becomes 1200 px tall. A bottom of 1900 leaves 100 px, so the child goes back
            // to MATCH_PARENT.
            val keyboardHeight = fullHeight - usableHeightNow
            val params = childOfContent.layoutParams
            //键盘占了屏幕四分之一以上才算弹出
            params.height = if (keyboardHeight > fullHeight / 4) usableHeightNow else FrameLayout.LayoutParams.MATCH_PARENT
            childOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        fun assistActivity(activity: Activity) {
            SoftKeyboardFixerForFullscreen(activity)
        }
    }
}
