package com.zendefen.zendefen.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.zendefen.zendefen.R

/**
 * Draws the drawable's bitmap clipped to a circle or rounded rectangle with an optional border,
 * and otherwise falls back to normal ImageView drawing.
 */
class CircleImageView constructor(
    context: Context,
    attrs: AttributeSet
) : AppCompatImageView(context, attrs) {

    companion object {
        private const val SHAPE_NONE = 0

        // Whether image is displayed in circle format
        private const val SHAPE_CIRCLE = 1

        // Whether image is displayed in rounded rectangle format
        private const val SHAPE_ROUNDED_RECT = 2

        // Default image display format is none (drawn as a plain ImageView)
        // Default border color is 0, which means no border
        // Default border width is 0
        // Default corner radius is 0, which means no rounded corners

        private const val DEFAULT_SHAPE = SHAPE_NONE
        private const val DEFAULT_BORDER_COLOR = 0
        private const val DEFAULT_BORDER_WIDTH = 0
        private const val DEFAULT_CORNER_RADIUS = 0
    }
    // Bitmap object for image display
    private var bitmap: Bitmap? = null
    // BitmapShader object for drawing
    private var bitmapShader: BitmapShader? = null
    // Image display shape
    private val shapeType: Int
    // Image border color
    private val borderColor: Int
    // Paint for drawing image
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // Paint for drawing image border
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // Image border width
    private val borderWidth: Int
    // Corner radius for rounded rectangle
    private val cornerRadius: Int
    // RectF object for drawing border rectangle
    private val borderRect = RectF()
    // RectF object for drawing image rectangle
    private val imageRect = RectF()
    // Matrix object for scaling
    private val shaderMatrix = Matrix()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView)

        // Get image display shape, border color, width, and corner radius
        shapeType = typedArray.getInt(R.styleable.CircleImageView_shape_type, DEFAULT_SHAPE)
        borderColor = typedArray.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR)
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_border_width, dp2px(DEFAULT_BORDER_WIDTH))
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_corner_radius, dp2px(
            DEFAULT_CORNER_RADIUS))

        // Recycle TypedArray
        typedArray.recycle()
    }

    /**
     * Convert dp to px
     */
    private fun dp2px(dp: Int): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Convert Drawable to Bitmap
     */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        return if (drawable is BitmapDrawable) {
            // Get Bitmap from BitmapDrawable
            drawable.bitmap
        } else if (drawable is ColorDrawable) {
            // Create Bitmap from ColorDrawable
            val bounds = drawable.bounds
            val width = bounds.right - bounds.left
            val height = bounds.bottom - bounds.top
            val color = drawable.color
            // A new bitmap is made on every call, so a ColorDrawable never matches the cached
            // bitmap and its shader is rebuilt on each draw.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(bitmap)
            canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color))
            bitmap
        } else {
            // Other types of Drawable are not supported for conversion to Bitmap
            null
        }
    }

    override fun onDraw(canvas: android.graphics.Canvas) {
        val drawableBitmap = drawableToBitmap(drawable)
        // Drawables other than bitmap or color drawables are drawn unclipped, as are all drawables
        // when the shape is none.
        if (drawableBitmap == null || shapeType == SHAPE_NONE) {
            super.onDraw(canvas)
            return
        }

        // Holder size: a square for the circle, the whole view for the rounded rectangle
        val size = Math.min(width, height)
        // The circle uses a square of the smaller side anchored at the top-left, so extra width or
        // height is left empty.
        val holderWidth = (if (shapeType == SHAPE_CIRCLE) size else width).toFloat()
        val holderHeight = (if (shapeType == SHAPE_CIRCLE) size else height).toFloat()
        val halfBorderWidth = borderWidth / 2f
        val doubleBorderWidth = (borderWidth * 2).toFloat()

        // Initialize BitmapShader
        if (bitmapShader == null || drawableBitmap != bitmap) {
            bitmap = drawableBitmap
            bitmapShader = BitmapShader(bitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        bitmapShader?.apply {
            // X and Y are scaled separately to fill the area inside the border, so the aspect
            // ratio is not kept, e.g. a 200px bitmap in a 100px holder with a 4px border scales by
            // 92/200 = 0.46.
            val scaleX = (holderWidth - doubleBorderWidth) / drawableBitmap.width
            val scaleY = (holderHeight - doubleBorderWidth) / drawableBitmap.height
            shaderMatrix.setScale(scaleX, scaleY)
            setLocalMatrix(shaderMatrix)
        }

        // Initialize image drawing object
        imagePaint.shader = bitmapShader

        // Initialize border drawing object
        borderPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            // A zero stroke width draws a one-pixel hairline, so the colour is made transparent to
            // hide it.
            color = if (borderWidth > 0) borderColor else Color.TRANSPARENT
        }

        // Draw image
        when (shapeType) {
            SHAPE_CIRCLE -> {
                val radius = size / 2f
                canvas.drawCircle(radius, radius, radius - halfBorderWidth, borderPaint)
                // After this shift the image starts inside the border, so its centre and radius
                // are reduced by the border width.
                canvas.translate(borderWidth.toFloat(), borderWidth.toFloat())
                canvas.drawCircle(radius - borderWidth, radius - borderWidth, radius - borderWidth, imagePaint)
            }
            SHAPE_ROUNDED_RECT -> {
                borderRect.set(halfBorderWidth, halfBorderWidth, holderWidth - halfBorderWidth, holderHeight - halfBorderWidth)
                imageRect.set(0f, 0f, holderWidth - doubleBorderWidth, holderHeight - doubleBorderWidth)
                // The stroke is centred on the inset path, so the corner radii shrink to stay
                // concentric and are clamped at zero, e.g. radius 10 with a 4px border gives 8 for
                // the border and 6 for the image.
                val radius = if (cornerRadius - halfBorderWidth > 0f) cornerRadius - halfBorderWidth else 0f
                val imageRadius = if (cornerRadius - borderWidth > 0f) (cornerRadius - borderWidth).toFloat() else 0f
                canvas.drawRoundRect(borderRect, radius, radius, borderPaint)
                canvas.translate(borderWidth.toFloat(), borderWidth.toFloat())
                canvas.drawRoundRect(imageRect, imageRadius, imageRadius, imagePaint)
            }
        }
    }


}
