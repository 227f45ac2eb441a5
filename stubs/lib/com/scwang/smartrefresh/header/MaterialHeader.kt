// Stands in for SmartRefreshLayout 1.x MaterialHeader (not served): draws the pull (bezier wave and progress arc).
package com.scwang.smartrefresh.header

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshHeader

class MaterialHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), RefreshHeader {
    private var showBezierWave = false
    private var offset = 0
    private var triggerHeight = 0
    private var refreshing = false
    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val wavePath = Path()
    private val arcRect = RectF()

    fun setShowBezierWave(show: Boolean): MaterialHeader {
        showBezierWave = show
        invalidate()
        return this
    }

    override fun setPrimaryColors(vararg colors: Int) {
        if (colors.isNotEmpty()) wavePaint.color = colors[0]
        if (colors.size > 1) arcPaint.color = colors[1]
        invalidate()
    }

    override fun onMoving(offset: Int, height: Int, refreshing: Boolean) {
        this.offset = offset
        this.triggerHeight = height
        this.refreshing = refreshing
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((100 * resources.displayMetrics.density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (offset <= 0) return
        val w = width.toFloat()
        val h = height.toFloat()
        val top = h - offset.coerceAtMost(height)
        if (showBezierWave) {
            // the wave bulges further the more the pull passes the trigger height
            val bulge = (offset - triggerHeight).coerceAtLeast(0).toFloat()
            wavePath.reset()
            wavePath.moveTo(0f, top)
            wavePath.lineTo(w, top)
            wavePath.lineTo(w, h)
            wavePath.quadTo(w / 2, h + bulge, 0f, h)
            wavePath.close()
            canvas.drawPath(wavePath, wavePaint)
        }
        val r = 12 * resources.displayMetrics.density
        val cy = (top + h) / 2
        arcRect.set(w / 2 - r, cy - r, w / 2 + r, cy + r)
        val progress = if (refreshing || triggerHeight <= 0) 1f else (offset.toFloat() / triggerHeight).coerceAtMost(1f)
        // While refreshing, this stub draws a still arc, unlike the library's header, which keeps
        // its progress ring spinning until the refresh finishes.
        canvas.drawArc(arcRect, -90f, 300f * progress, false, arcPaint)
    }
}
