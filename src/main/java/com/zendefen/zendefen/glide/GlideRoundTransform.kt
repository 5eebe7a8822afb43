/*
 * A Glide transformation that redraws a bitmap with rounded corners. The corner radius is fixed at
 * construction from the system display density. transform hands each bitmap to roundCrop, which
 * paints it through a shader onto a pooled bitmap of the same size.
 */
package com.zendefen.zendefen.glide

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.zendefen.zendefen.MyApplication
import java.security.MessageDigest

/**
 * Glide圆角图片转化类
 */
class GlideRoundTransform @JvmOverloads constructor(
    context: Context = MyApplication.context,
    dp: Int = 4
) :
    BitmapTransformation() {
    private val radius: Float

    init {
        // Example: a density of 3.0 with the default dp of 4 gives a 12 px radius.
        radius = Resources.getSystem().displayMetrics.density * dp
    }

    /**
     * 在transform方法中调用这个方法对图片进行转化
     */
    private fun roundCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null
        // ARGB_8888 keeps alpha, so the area outside the rounded corners can stay transparent. The
        // output takes the source's width and height.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        //获取 BitmapShader 着色器 参数就是图片
        paint.shader = BitmapShader(
            source, Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        paint.isAntiAlias = true
        //把图片画在这个矩形中
        val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap,
        outWidth: Int, outHeight: Int
    ): Bitmap? {
        return roundCrop(pool, toTransform)
    }
}
