/*
 * Glide bitmap transformation that center-crops the image to the target size and draws it through
 * a bitmap shader as a rounded rectangle. It then paints square patches back over every corner not
 * chosen in setNeedCorner. The four corner flags drive both the drawing and the cache key, so they
 * must be set before the transform is handed to Glide.
 */
package com.symevo.symevo.glide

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
 * Glide 圆角变换：居中裁剪后，只把 setNeedCorner 选中的角画成半径为 radius（px）的圆角
 */
class RoundedCornersTransform(context: Context, private val radius: Float) : BitmapTransformation() {

    /**
     * All false by default, so without a setNeedCorner call every corner is squared again and the
     * output looks like a plain center crop.
     */
    private var leftTop = false
    private var rightTop = false
    private var leftBottom = false
    private var rightBottom = false

    /** 需要圆角的角：左上、右上、左下、右下 */
    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        this.leftTop = leftTop
        this.rightTop = rightTop
        this.leftBottom = leftBottom
        this.rightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val width = source.width.toFloat()
        val height = source.height.toFloat()
        // The output bitmap is taken from the pool at the cropped size in ARGB_8888 with alpha
        // enabled, so the corners cut off by the round rect stay transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The CLAMP shader paints the source pixels at matching positions, so the later corner
        // squares fill with image content rather than a flat color.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        canvas.drawRoundRect(RectF(0f, 0f, width, height), radius, radius, paint)
        // 不需要圆角的角补成直角
        if (!leftTop) canvas.drawRect(0f, 0f, radius, radius, paint)
        // Example: with width 300 and radius 16, rightTop false fills x 284..300 and y 0..16,
        // covering the curve of the top-right corner.
        if (!rightTop) canvas.drawRect(width - radius, 0f, width, radius, paint)
        if (!leftBottom) canvas.drawRect(0f, height - radius, radius, height, paint)
        if (!rightBottom) canvas.drawRect(width - radius, height - radius, width, height, paint)
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransform && other.radius == radius &&
                other.leftTop == leftTop && other.rightTop == rightTop &&
                other.leftBottom == leftBottom && other.rightBottom == rightBottom
    }

    /**
     * Built from the same string as the disk cache key, so objects that equals treats as equal
     * also share a hash.
     */
    override fun hashCode(): Int = key().hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(CHARSET))
    }

    /**
     * Example key for radius 20 with only the top corners rounded: the class name followed by
     * 20.0truetruefalsefalse.
     */
    private fun key() = "com.symevo.symevo.glide.RoundedCornersTransform$radius$leftTop$rightTop$leftBottom$rightBottom"
}
