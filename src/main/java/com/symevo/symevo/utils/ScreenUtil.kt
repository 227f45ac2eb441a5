/*
 * Report the pixel width and height from the display metrics of the given context's resources.
 */
package com.symevo.symevo.utils

import android.content.Context

/**
 * 屏幕尺寸（px）
 */
object ScreenUtil {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
