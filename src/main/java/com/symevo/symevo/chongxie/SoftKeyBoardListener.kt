/*
 * Reports soft keyboard show and hide by watching the window's visible height on every global
 * layout of the decor view. The first layout stores a baseline height. After that, a drop or rise
 * of more than 200px fires the listener with the difference and becomes the new baseline.
 * setListener builds an instance and attaches the callback; the instance stays reachable through
 * the layout listener it registered.
 */
package com.symevo.symevo.chongxie

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * 软键盘显示/隐藏监听：根据窗口可见区域高度的变化来判断
 */
class SoftKeyBoardListener(activity: Activity) {

    private val rootView: View = activity.window.decorView
    /** 记录的根视图可见高度 */
    private var rootViewVisibleHeight = 0
    private var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener? = null

    init {
        // A new Rect on each layout pass receives the visible window frame.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val visibleHeight = r.height()
            when {
                // Zero means no baseline yet, so the first pass only records the height and never
                // fires a callback.
                rootViewVisibleHeight == 0 -> rootViewVisibleHeight = visibleHeight
                // 可见高度变小超过 200px，认为键盘弹出
                rootViewVisibleHeight - visibleHeight > 200 -> {
                    // Example: the visible height falls from 1800 to 1100, so keyBoardShow(700)
                    // fires and 1100 becomes the baseline.
                    onSoftKeyBoardChangeListener?.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                    rootViewVisibleHeight = visibleHeight
                }
                // 可见高度变大超过 200px，认为键盘收起
                visibleHeight - rootViewVisibleHeight > 200 -> {
                    onSoftKeyBoardChangeListener?.keyBoardHide(visibleHeight - rootViewVisibleHeight)
                    rootViewVisibleHeight = visibleHeight
                }
            }
        }
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    companion object {
        fun setListener(activity: Activity, onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener) {
            // The caller keeps no reference; the callback is set right after construction, and
            // nothing can fire before the next layout pass.
            SoftKeyBoardListener(activity).onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener
        }
    }
}
