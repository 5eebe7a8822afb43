/*
 * Draws the image scaled down into a pooled bitmap, then box-blurs an int pixel array in two
 * passes: rows from pixels into tmp, then columns from tmp back into pixels. Returns the
 * scaled-down bitmap, not one sized outWidth by outHeight.
 */
package com.zendefen.zendefen.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide模糊变换：先缩小 sampling 倍，再做 radius 半径的横竖两遍均值模糊
 */
class BlurTransformation(context: Context, private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // sampling must be at least 1. Example: 400x300 with sampling 4 gives 100x75, and the size
        // never drops below 1x1.
        val w = Math.max(1, toTransform.width / sampling)
        val h = Math.max(1, toTransform.height / sampling)
        val bitmap = pool.get(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(w.toFloat() / toTransform.width, h.toFloat() / toTransform.height)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        val pixels = IntArray(w * h)
        val tmp = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        for (y in 0 until h) blurLine(pixels, tmp, y * w, 1, w)   //横向
        for (x in 0 until w) blurLine(tmp, pixels, x, w, h)       //纵向
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    //一行（或一列）的滑动窗口均值，边缘取边上的像素
    private fun blurLine(src: IntArray, dst: IntArray, start: Int, step: Int, n: Int) {
        val sum = IntArray(4)
        fun add(i: Int, sign: Int) {
            val c = src[start + i.coerceIn(0, n - 1) * step]
            // Sums each channel separately, in ARGB order.
            for (k in 0..3) sum[k] += sign * (c ushr (24 - 8 * k) and 0xff)
        }
        // Fills the window around index 0. With radius 2 the clamped indices are 0,0,0,1,2, so the
        // first pixel counts three times.
        for (i in -radius..radius) add(i, 1)
        val d = 2 * radius + 1
        for (i in 0 until n) {
            // Each output is the window's truncated average. The window then slides by adding the
            // next index and removing the oldest one.
            dst[start + i * step] = (sum[0] / d shl 24) or (sum[1] / d shl 16) or (sum[2] / d shl 8) or (sum[3] / d)
            add(i + radius + 1, 1)
            add(i - radius, -1)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius and sampling go into the cache key so that results with different settings are
        // cached separately.
        messageDigest.update("BlurTransformation$radius$sampling".toByteArray())
    }
}
