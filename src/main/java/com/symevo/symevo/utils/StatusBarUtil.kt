/*
 * Changes the activity window's status bar. darkMode makes it transparent and lays content out
 * beneath it, setStatusBarMode gives it a solid color, and both toggle the light-status-bar flag
 * that turns icons dark. setPaddingSmart then moves a title bar down by the status bar height,
 * which matters after darkMode because content starts at the very top.
 */
package com.symevo.symevo.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat

/**
 * 沉浸式状态栏：透明状态栏、状态栏文字颜色、给标题栏补上状态栏高度
 */
object StatusBarUtil {

    /**
     * 内容延伸到透明状态栏下面，dark 为 true 时状态栏文字和图标变黑
     */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        val window = activity.window
        // The translucent flag is cleared and bar backgrounds are enabled first; otherwise the
        // window does not apply statusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Keeps the existing visibility bits and adds the layout flags, so content draws under the
        // status bar while insets stay stable.
        var flags = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // ANDing with the inverted mask drops only the light bit and leaves every other flag
            // in place.
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = flags
    }

    /**
     * 状态栏设为 colorRes 的颜色，isDark 为 true 时文字和图标变黑
     */
    fun setStatusBarMode(activity: Activity, isDark: Boolean, colorRes: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (isDark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * 标题栏顶部加上状态栏高度的内边距（固定高度的同时加高），避免被状态栏盖住
     */
    fun setPaddingSmart(context: Context, view: View) {
        val statusBarHeight = getStatusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed positive height grows; wrap_content and match_parent are negative constants
        // and are skipped. Example: a 144px bar with a 72px status bar becomes 216px and gets 72px
        // more top padding. A second call adds both again.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
        }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    private fun getStatusBarHeight(context: Context): Int {
        // Looks up the framework dimen status_bar_height; when it is not found the result is 0,
        // and the view is left unchanged.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
