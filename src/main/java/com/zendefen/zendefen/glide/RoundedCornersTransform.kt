/*
 * Glide transformation that center-crops the image to the requested size and redraws it through a
 * BitmapShader as a rounded rectangle. Corners not chosen by setNeedCorner are painted back as
 * square patches from the same shader. The flags are plain fields that are read at transform time
 * and folded into the disk cache key, so they should be set before the transformation is given to
 * Glide.
 */
package com.zendefen.zendefen.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide圆角变换：先居中裁剪到目标大小，再按 setNeedCorner 指定的角画圆角（radius 为像素）
 */
class RoundedCornersTransform(context: Context?, private val radius: Float) : BitmapTransformation() {
    /**
     * All four flags start false, so without a setNeedCorner call every corner is squared off
     * again and no rounding remains.
     */
    private var leftTop = false
    private var rightTop = false
    private var leftBottom = false
    private var rightBottom = false

    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        this.leftTop = leftTop
        this.rightTop = rightTop
        this.leftBottom = leftBottom
        this.rightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(RectF(0f, 0f, w, h), radius, radius, paint)
        //不要圆角的角补成直角
        if (!leftTop) canvas.drawRect(0f, 0f, radius, radius, paint)
        // Each patch is radius by radius pixels; with radius 20 on a 200x100 result, the top-right
        // patch spans x 180 to 200 and y 0 to 20.
        if (!rightTop) canvas.drawRect(w - radius, 0f, w, radius, paint)
        if (!leftBottom) canvas.drawRect(0f, h - radius, radius, h, paint)
        if (!rightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCornersTransform$radius$leftTop$rightTop$leftBottom$rightBottom".toByteArray())
    }
}
