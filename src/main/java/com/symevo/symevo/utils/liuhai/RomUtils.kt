/*
 * Tells the device maker from Build fields with case-insensitive comparisons, so no Context is
 * needed.
 */
package com.symevo.symevo.utils.liuhai

import android.os.Build

/**
 * 判断手机厂商的系统
 */
object RomUtils {

    fun isHuawei(): Boolean =
        Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) || Build.BRAND.equals("HONOR", ignoreCase = true)

    fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}
