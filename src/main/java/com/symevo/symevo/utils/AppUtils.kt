/*
 * Reads the installed version name from the package manager, returning an empty string when it is
 * null.
 */
package com.symevo.symevo.utils

import android.content.Context

/**
 * 应用信息
 */
object AppUtils {

    /** 当前版本名（versionName） */
    fun getVerName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
