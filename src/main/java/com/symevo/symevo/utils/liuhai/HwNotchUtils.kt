/*
 * Detects a screen notch and lets a window draw into it by calling vendor classes through
 * reflection, so the code runs on any device. Each method catches any exception. On other devices
 * hasNotch then returns false and the layout call does nothing.
 */
package com.symevo.symevo.utils.liuhai

import android.content.Context
import android.view.Window
import android.view.WindowManager

/**
 * 华为刘海屏（Android P 以前的厂商接口）
 */
object HwNotchUtils {

    /** 刘海屏全屏显示的标志（华为接口） */
    private const val FLAG_NOTCH_SUPPORT = 0x00010000

    /** 是否有刘海 */
    fun hasNotch(context: Context): Boolean {
        return try {
            val cl = context.classLoader
            val hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = hwNotchSizeUtil.getMethod("hasNotchInScreen")
            // Passing the class as receiver works only for a static method; a missing class or
            // method, or a non-Boolean result, ends in the catch.
            get.invoke(hwNotchSizeUtil) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    /** 让窗口内容延伸到刘海区域 */
    fun setFullScreenWindowLayoutInDisplayCutout(window: Window?) {
        if (window == null) return
        val layoutParams = window.attributes
        try {
            val layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx")
            val con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams::class.java)
            val layoutParamsExObj = con.newInstance(layoutParams)
            val method = layoutParamsExCls.getMethod("addHwFlags", Int::class.javaPrimitiveType)
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT)
            // The flag takes effect only once the decor view is laid out again.
            window.windowManager.updateViewLayout(window.decorView, window.decorView.layoutParams)
        } catch (e: Exception) {
            // 非华为系统没有这个接口
        }
    }
}
