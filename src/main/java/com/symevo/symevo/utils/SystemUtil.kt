package com.symevo.symevo.utils

import android.os.Build
import java.util.Locale

/**
 * 设备信息：厂商、型号、系统语言、系统版本
 */
object SystemUtil {

    /** 手机厂商 */
    fun getDeviceBrand(): String = Build.BRAND

    /** 手机型号 */
    fun getSystemModel(): String = Build.MODEL

    /** 当前系统语言 */
    fun getSystemLanguage(): String = Locale.getDefault().language

    /** Android 系统版本号 */
    fun getSystemVersion(): String = Build.VERSION.RELEASE
}
