/*
 * Count badge that sits on the top-end corner of a target view. init gives it bold white text on a
 * rounded filled background and hides it through setBadgeCount(0). setTargetView places it over a
 * target, wrapping the target in a new FrameLayout when the target's parent is not one.
 * setBadgeMargin then offsets it in dp.
 */
package com.symevo.symevo.chongxie

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 未读数角标：贴在目标控件的右上角
 */
class BadgeView(context: Context?) : TextView(context) {

    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.TOP
        )
        setTextColor(Color.WHITE)
        typeface = Typeface.DEFAULT_BOLD
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        setPadding(dip2Px(5f), dip2Px(1f), dip2Px(5f), dip2Px(1f))
        gravity = Gravity.CENTER
        // The same radius on all eight corner values rounds every corner of the background
        // equally.
        val r = dip2Px(9f).toFloat()
        val background = ShapeDrawable(RoundRectShape(floatArrayOf(r, r, r, r, r, r, r, r), null, null))
        background.paint.color = Color.parseColor("#d3321b")
        setBackground(background)
        setBadgeCount(0)
    }

    /** 数量为 0 时隐藏角标 */
    fun setBadgeCount(count: Int) {
        text = count.toString()
        // Only exactly 0 hides the badge; any other value, negative included, is shown as its
        // number.
        visibility = if (count == 0) View.GONE else View.VISIBLE
    }

    /** 边距，单位 dp */
    fun setBadgeMargin(leftDipMargin: Int, topDipMargin: Int, rightDipMargin: Int, bottomDipMargin: Int) {
        // The cast holds because init sets FrameLayout params, and addView without params keeps a
        // child's existing ones.
        val params = layoutParams as FrameLayout.LayoutParams
        params.setMargins(
            dip2Px(leftDipMargin.toFloat()), dip2Px(topDipMargin.toFloat()),
            dip2Px(rightDipMargin.toFloat()), dip2Px(bottomDipMargin.toFloat())
        )
        layoutParams = params
    }

    /**
     * 把角标放到目标控件上：目标的父布局是 FrameLayout 时直接加入，
     * 否则用一个 FrameLayout 包住目标控件和角标
     */
    fun setTargetView(target: View?) {
        (parent as? ViewGroup)?.removeView(this)
        // The badge was just removed from any old parent, so a null target leaves it detached;
        // calling again moves it to the new target.
        if (target == null) return
        val targetParent = target.parent
        if (targetParent is FrameLayout) {
            targetParent.addView(this)
        } else if (targetParent is ViewGroup) {
            // The wrapper takes the target's index and layout params, so it fills the same slot.
            // The target fills the wrapper, and the badge is added after it, so it is drawn on
            // top.
            val index = targetParent.indexOfChild(target)
            val targetParams = target.layoutParams
            targetParent.removeView(target)
            val container = FrameLayout(context)
            targetParent.addView(container, index, targetParams)
            container.addView(
                target,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            container.addView(this)
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 5dp at density 2.75 is 13.75 + 0.5 = 14.25, which becomes
     * 14.
     */
    private fun dip2Px(dip: Float): Int = (dip * resources.displayMetrics.density + 0.5f).toInt()
}
