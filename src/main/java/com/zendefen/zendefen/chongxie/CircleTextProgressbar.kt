/*
 * A text view drawn over a filled circle with an outline, plus a progress arc that grows clockwise
 * from the top. reStart posts a runnable that adds one percent per tick, so 100 ticks fill the
 * ring over timeMillis. The runnable is removed when the view detaches. Every colour and width
 * setter redraws at once.
 */
package com.zendefen.zendefen.chongxie

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * 圆形倒计时进度条，中间是文字（开屏页的“跳过”）：reStart() 后进度在 timeMillis 内走完一圈
 */
class CircleTextProgressbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    private var outLineColor = Color.BLACK
    private var outLineWidth = 2
    private var inCircleColor = Color.TRANSPARENT
    private var progressColor = Color.BLUE
    private var progressLineWidth = 8
    //走完一圈的时间，与开屏页的 5 秒相同
    private var timeMillis = 5000L
    private var progress = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcRect = RectF()

    private val progressRunnable = object : Runnable {
        override fun run() {
            progress++
            invalidate()
            // With the default 5000 ms, each tick waits 5000 / 100 = 50 ms. The runnable posts
            // itself again only while progress is below 100, so it stops after drawing the full
            // circle.
            if (progress < 100) postDelayed(this, timeMillis / 100)
        }
    }

    fun setOutLineColor(color: Int) {
        outLineColor = color
        invalidate()
    }

    fun setInCircleColor(color: Int) {
        inCircleColor = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    fun setProgressLineWidth(width: Int) {
        progressLineWidth = width
        invalidate()
    }

    //从头开始走进度
    fun reStart() {
        // Removing any pending run first keeps a second call from running two chains that would
        // advance at double speed.
        removeCallbacks(progressRunnable)
        progress = 0
        post(progressRunnable)
    }

    override fun onDraw(canvas: Canvas) {
        // The circle uses the shorter side, so it fits inside a view that is not square.
        val size = Math.min(width, height)
        val radius = size / 2f
        val cx = width / 2f
        val cy = height / 2f
        paint.style = Paint.Style.FILL
        paint.color = inCircleColor
        canvas.drawCircle(cx, cy, radius - outLineWidth, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = outLineWidth.toFloat()
        paint.color = outLineColor
        canvas.drawCircle(cx, cy, radius - outLineWidth / 2f, paint)
        // The text is drawn after the circles so it sits on top of them, and the arc is drawn last
        // over everything.
        super.onDraw(canvas)
        val half = progressLineWidth / 2f
        arcRect.set(cx - radius + half, cy - radius + half, cx + radius - half, cy + radius - half)
        paint.strokeWidth = progressLineWidth.toFloat()
        paint.color = progressColor
        // The sweep is 3.6 degrees per percent, starting at -90 degrees, which is the top. At
        // progress 25 it sweeps 90 degrees, reaching three o'clock.
        canvas.drawArc(arcRect, -90f, 360f * progress / 100, false, paint)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(progressRunnable)
        super.onDetachedFromWindow()
    }
}
