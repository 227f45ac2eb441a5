/*
 * Draws a countdown button: a filled circle, an outline ring, the view's text centred in it, and a
 * progress arc that shrinks from a full ring to nothing. progressChangeTask drives the countdown
 * on the view's own message queue, lowering progress by one and redrawing every 50 ms, so 100
 * steps take timeMillis. Nothing starts until reStart posts the task, and onDetachedFromWindow
 * removes it. Each setter only stores a value and invalidates, so changes show on the next onDraw.
 * onMeasure forces a square large enough to hold both strokes around the text.
 */
package com.symevo.symevo.chongxie

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 圆形倒计时进度条（启动页的“跳过”按钮）：圆底、外圈描边、中间文字，进度弧从满圈倒数到空
 */
class CircleTextProgressbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Outline ring colour and width in px; outLineWidthValue also insets the filled circle and the
     * progress arc.
     */
    private var outLineColorValue = Color.BLACK
    private var outLineWidthValue = 2
    /**
     * Fill colours by drawable state; circleColor holds the colour picked for the current state.
     */
    private var inCircleColors: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
    private var circleColor = Color.TRANSPARENT
    private var progressLineColorValue = Color.BLUE
    private var progressLineWidthValue = 8

    /** 倒计时总时长：与启动页 5 秒后自动跳转一致 */
    private val timeMillis = 5000L
    /**
     * Percentage of the ring the arc covers, kept within 0..100; it drives the sweep angle in
     * onDraw.
     */
    private var progress = 100

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = Rect()
    private val mArcRect = RectF()

    /**
     * Each run lowers progress by one and, while still in range, redraws and reposts itself after
     * timeMillis / 100 = 50 ms.
     */
    private val progressChangeTask = object : Runnable {
        override fun run() {
            // Removing any pending copy first keeps only one chain of posts alive, even if the
            // task was also posted elsewhere.
            removeCallbacks(this)
            progress -= 1
            if (progress in 0..100) {
                invalidate()
                postDelayed(this, timeMillis / 100)
            } else {
                // Once progress leaves 0..100 (after the step that drew 0), it is clamped back
                // into range and the task stops reposting, which ends the countdown.
                progress = if (progress > 100) 100 else 0
            }
        }
    }

    fun setOutLineColor(outLineColor: Int) {
        outLineColorValue = outLineColor
        invalidate()
    }

    fun setInCircleColor(inCircleColor: Int) {
        inCircleColors = ColorStateList.valueOf(inCircleColor)
        invalidate()
    }

    fun setProgressColor(progressLineColor: Int) {
        progressLineColorValue = progressLineColor
        invalidate()
    }

    fun setProgressLineWidth(progressLineWidth: Int) {
        progressLineWidthValue = progressLineWidth
        invalidate()
    }

    /** 重置为满圈并重新开始倒计时 */
    fun reStart() {
        // Cancelling the running chain before posting again stops two chains from counting down
        // twice as fast.
        removeCallbacks(progressChangeTask)
        progress = 100
        invalidate()
        post(progressChangeTask)
    }

    override fun onDetachedFromWindow() {
        // Stops the countdown so no posts run after the view leaves the window.
        removeCallbacks(progressChangeTask)
        super.onDetachedFromWindow()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        circleColor = inCircleColors.getColorForState(drawableState, Color.TRANSPARENT)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 做成正方形，并给描边和进度线留出位置
        val lineWidth = 4 * (outLineWidthValue + progressLineWidthValue)
        val size = Math.max(measuredWidth, measuredHeight) + lineWidth
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        getDrawingRect(bounds)
        // The shorter side sets the outer radius, so the circles stay round even if layout gives a
        // non-square size.
        val size = Math.min(bounds.height(), bounds.width())
        val outerRadius = size / 2f

        // 圆底
        circleColor = inCircleColors.getColorForState(drawableState, Color.TRANSPARENT)
        mPaint.style = Paint.Style.FILL
        mPaint.color = circleColor
        // The fill stops inside the outline ring so its edge does not show under the stroke.
        canvas.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), outerRadius - outLineWidthValue, mPaint)

        // 外圈描边
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = outLineWidthValue.toFloat()
        mPaint.color = outLineColorValue
        // Centring the stroke at half its width from the edge keeps the whole outline inside the
        // bounds.
        canvas.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), outerRadius - outLineWidthValue / 2f, mPaint)

        // 文字
        val textPaint = paint
        textPaint.color = currentTextColor
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        // Shifting the centre by half of descent + ascent (ascent is negative) puts the text's
        // vertical middle on the circle's centre.
        val textY = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text.toString(), bounds.centerX().toFloat(), textY, textPaint)

        // 进度弧
        mPaint.color = progressLineColorValue
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = progressLineWidthValue.toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND
        // Insets the arc rectangle so the progress stroke sits inside the bounds.
        val deleteWidth = (progressLineWidthValue + outLineWidthValue) / 2f
        mArcRect.set(bounds.left + deleteWidth, bounds.top + deleteWidth, bounds.right - deleteWidth, bounds.bottom - deleteWidth)
        // The arc starts at 0 degrees (three o'clock) and sweeps clockwise; progress 75 gives a
        // 270-degree arc.
        canvas.drawArc(mArcRect, 0f, 360f * progress / 100, false, mPaint)
    }
}
