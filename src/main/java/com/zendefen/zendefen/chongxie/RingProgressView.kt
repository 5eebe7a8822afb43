/*
 * A ring with a stroke 4 dp wide, converted to pixels through the display density, and a progress
 * arc that grows clockwise from the top.
 */
package com.zendefen.zendefen.chongxie

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆环进度（播放进度）：灰色底环上画 current/max 的弧
 */
class RingProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private var maxProgress = 100
    private var currentProgress = 0
    private val ringWidth = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
    }
    private val rect = RectF()

    fun setMaxProgress(max: Int) {
        maxProgress = max
    }

    /**
     * Only stores the value; the arc changes the next time the view draws.
     */
    fun setCurrentProgress(progress: Int) {
        currentProgress = progress
    }

    override fun onDraw(canvas: Canvas) {
        val half = ringWidth / 2
        // Insetting by half the stroke keeps the ring inside the view's bounds. In a view that is
        // not square, the ring becomes an oval.
        rect.set(half, half, width - half, height - half)
        paint.color = Color.LTGRAY
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = Color.RED
        // A max of 0 or less draws no arc instead of dividing by zero. Example: 30 of 120 sweeps
        // 90 degrees.
        val sweep = if (maxProgress > 0) 360f * currentProgress / maxProgress else 0f
        canvas.drawArc(rect, -90f, sweep, false, paint)
    }
}
