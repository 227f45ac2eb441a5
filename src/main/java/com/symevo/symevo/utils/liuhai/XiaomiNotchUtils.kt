/*
 * Finds a notch by reading a system property through the hidden SystemProperties class, and widens
 * a window into the notch by calling a vendor-only Window method. Both work through reflection and
 * catch any exception, so on other devices hasNotch returns false and the layout call does
 * nothing.
 */
package com.symevo.symevo.utils.liuhai

import android.annotation.SuppressLint
import android.content.Context
import android.view.Window

/**
 * 小米刘海屏（Android P 以前的厂商接口）
 */
object XiaomiNotchUtils {

    /** 刘海区域可用，竖屏和横屏都延伸到刘海区域 */
    private const val FLAG_NOTCH_ALL = 0x00000100 or 0x00000200 or 0x00000400

    /** 是否有刘海：系统属性 ro.miui.notch 为 1 */
    @SuppressLint("PrivateApi")
    fun hasNotch(context: Context): Boolean {
        return try {
            val cl = context.classLoader
            val systemProperties = cl.loadClass("android.os.SystemProperties")
            val getInt = systemProperties.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            // getInt is static; the default 0 means an unset property counts as no notch, and only
            // exactly 1 returns true.
            getInt.invoke(systemProperties, "ro.miui.notch", 0) as Int == 1
        } catch (e: Exception) {
            false
        }
    }

    /** 让窗口内容延伸到刘海区域 */
    fun setFullScreenWindowLayoutInDisplayCutout(window: Window?) {
        if (window == null) return
        try {
            // The method is looked up on the platform Window class, so getMethod throws where the
            // vendor did not add it.
            val method = Window::class.java.getMethod("addExtraFlags", Int::class.javaPrimitiveType)
            method.invoke(window, FLAG_NOTCH_ALL)
        } catch (e: Exception) {
            // 非小米系统没有这个接口
        }
    }
}
