/*
 * Clips everything the image view draws to a circle inscribed in the padded content area,
 * rebuilding one reused Path on each draw and clipping the canvas before the normal image drawing
 * runs.
 */
package com.symevo.symevo.chongxie

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆形头像：把图片裁成控件内切圆
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        clipPath.reset()
        // The radius is half the shorter side, so a 100x60 content area gets a 30px circle centred
        // in it.
        clipPath.addCircle(paddingLeft + w / 2, paddingTop + h / 2, Math.min(w, h) / 2, Path.Direction.CW)
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
