/*
 * A wrapping row layout. onMeasure measures each visible child and places it on the current row,
 * or starts a new row when the child would pass the available width. It stores each top-left
 * corner in positions, and onLayout only reads those back. Every child needs this class's
 * LayoutParams.
 */
package com.zendefen.zendefen.chongxie

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 流式布局：子 View 从左到右排，一行放不下就换行；每个子 View 的 LayoutParams 带它右边和下边的间距
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    class LayoutParams @JvmOverloads constructor(@JvmField val horizontalSpacing: Int, @JvmField val verticalSpacing: Int,
                                                 width: Int = WRAP_CONTENT, height: Int = WRAP_CONTENT)
        : ViewGroup.LayoutParams(width, height)

    //onMeasure 算好的各子 View 左上角
    private var positions = IntArray(0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        /**
         * In UNSPECIFIED width mode there is no limit, so every child stays on the first row.
         */
        val unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        /**
         * Two slots per child index, left then top. Gone children keep zeros that onLayout never
         * reads.
         */
        positions = IntArray(childCount * 2)
        var x = 0
        var y = 0
        var lineHeight = 0
        var usedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as LayoutParams
            child.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height))
            // The x > 0 test puts a child wider than the row alone on its own row instead of
            // wrapping before it. Example: maxWidth 300, children 120 wide, spacing 20. The first
            // two sit at x 0 and 140. The third would end at 280 + 120 = 400, so it moves to a new
            // row.
            if (x > 0 && !unlimited && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight
                lineHeight = 0
            }
            positions[i * 2] = paddingLeft + x
            positions[i * 2 + 1] = paddingTop + y
            // usedWidth counts the child's own width but not the spacing after it.
            usedWidth = Math.max(usedWidth, x + child.measuredWidth)
            x += child.measuredWidth + lp.horizontalSpacing
            // Row height includes vertical spacing, so the last row's spacing also adds to the
            // measured height.
            lineHeight = Math.max(lineHeight, child.measuredHeight + lp.verticalSpacing)
        }
        setMeasuredDimension(resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val left = positions[i * 2]
            val top = positions[i * 2 + 1]
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams = LayoutParams(0, 0)

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = LayoutParams(0, 0)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams = LayoutParams(0, 0, p.width, p.height)
}
