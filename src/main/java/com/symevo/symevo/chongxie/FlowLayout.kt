/*
 * Lays out children left to right and wraps to a new row when the next child would pass the right
 * padding. onMeasure and onLayout walk the children with the same wrapping rule, so the rows
 * measured are the rows laid out; GONE children are skipped in both. Each child's
 * FlowLayout.LayoutParams adds its horizontalSpacing after the child and its verticalSpacing below
 * it, and every generated params object uses 1px for both.
 */
package com.symevo.symevo.chongxie

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 流式布局：子控件从左到右排列，一行放不下就换行
 */
class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * 子控件的布局参数：两个值是它右边和下边的间距（px）
     */
    class LayoutParams(val horizontalSpacing: Int, val verticalSpacing: Int) :
        ViewGroup.LayoutParams(0, 0)

    /**
     * Every child is measured at most as wide as the content width; the total height comes from
     * the summed row heights.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var height = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        /**
         * AT_MOST passes the available height down as a cap; otherwise children choose their own
         * height without limit.
         */
        val childHeightMeasureSpec = if (heightMode == MeasureSpec.AT_MOST) {
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        } else {
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        }
        var xpos = paddingLeft
        var ypos = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Every child must carry FlowLayout.LayoutParams; the generateLayoutParams overrides
            // replace any other kind when children are added.
            val lp = child.layoutParams as LayoutParams
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), childHeightMeasureSpec)
            val childWidth = child.measuredWidth
            // A row breaks only if it already holds a child, so a child wider than the row still
            // gets a row to itself. Example: width 300, three 120px children with 1px spacing:
            // xpos moves 0, 121, 242, then 242 + 120 > 300 starts a new row.
            if (xpos + childWidth > paddingLeft + width && xpos > paddingLeft) {
                xpos = paddingLeft
                ypos += lineHeight
                lineHeight = 0
            }
            // Row height is the tallest child plus its vertical spacing.
            lineHeight = Math.max(lineHeight, child.measuredHeight + lp.verticalSpacing)
            xpos += childWidth + lp.horizontalSpacing
        }
        /**
         * ypos holds the top of the last row, so adding that row's height and the bottom padding
         * gives the full content height.
         */
        val contentHeight = ypos + lineHeight + paddingBottom
        /**
         * The content height is used when the height is unconstrained, or when it is smaller than
         * an AT_MOST cap; otherwise the given height plus padding is kept.
         */
        if (heightMode == MeasureSpec.UNSPECIFIED || (heightMode == MeasureSpec.AT_MOST && contentHeight < height + paddingTop + paddingBottom)) {
            height = contentHeight
        } else {
            height += paddingTop + paddingBottom
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        var xpos = paddingLeft
        var ypos = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as LayoutParams
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // width - paddingRight equals paddingLeft + width in onMeasure, so layout wraps at
            // exactly the same points measurement did.
            if (xpos + childWidth > width - paddingRight && xpos > paddingLeft) {
                xpos = paddingLeft
                ypos += lineHeight
                lineHeight = 0
            }
            lineHeight = Math.max(lineHeight, childHeight + lp.verticalSpacing)
            // Children keep their measured size; within a row each sits at the row's top.
            child.layout(xpos, ypos, xpos + childWidth, ypos + childHeight)
            xpos += childWidth + lp.horizontalSpacing
        }
    }

    /**
     * Every default, XML-inflated or converted params object gets 1px spacing, so XML layout
     * attributes are not read here.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams = LayoutParams(1, 1)

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = LayoutParams(1, 1)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams = LayoutParams(1, 1)

    /**
     * Returning false for other types makes the framework convert them through
     * generateLayoutParams.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams
}
