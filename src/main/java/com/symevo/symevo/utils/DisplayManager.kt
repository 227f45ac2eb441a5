/*
 * Keeps the display metrics of the context given to init, replacing them on every call.
 */
package com.symevo.symevo.utils

import android.content.Context
import android.util.DisplayMetrics

/**
 * 保存屏幕的显示参数，在 Application 里初始化
 */
object DisplayManager {

    private var displayMetrics: DisplayMetrics? = null

    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
    }
}
