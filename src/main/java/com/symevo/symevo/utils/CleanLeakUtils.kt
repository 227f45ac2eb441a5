/*
 * Uses reflection to clear the views that InputMethodManager keeps in its private fields when they
 * belong to the given context, so a destroyed screen can be collected.
 */
package com.symevo.symevo.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 修复 InputMethodManager 持有已销毁 Activity 的视图造成的内存泄漏
 */
object CleanLeakUtils {

    fun fixInputMethodManagerLeak(destContext: Context) {
        val inputMethodManager =
            destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        // Tried in this order; a name that does not exist throws, and the catch moves on to the
        // next one.
        val fieldNames = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        for (name in fieldNames) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val fieldView = field.get(inputMethodManager)
                if (fieldView is View) {
                    // 只清掉属于这个 Activity 的视图
                    if (fieldView.context === destContext) {
                        field.set(inputMethodManager, null)
                    } else {
                        // Stops at the first view owned by another context, leaving that field and
                        // all later names untouched.
                        break
                    }
                }
            } catch (t: Throwable) {
                // 不同系统版本没有这些字段，忽略
            }
        }
    }
}
