package com.symevo.symevo

import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.fragment.app.Fragment

/**
 * 使用MyApplication上下文显示Toast
 * @receiver Context
 * @param content String
 * @return Toast
 */
fun Context.showToast(content: String): Toast {
    // The application context is used, so the toast does not hold a reference to the calling
    // activity or outlive it.
    return Toast.makeText(MyApplication.app, content, Toast.LENGTH_SHORT).apply { show() }
}

fun Fragment.showFragmentToast(content: String): Toast {
    // The fragment's activity is null when it is detached; the application context is used then.
    val activity: Activity? = this.activity
    return Toast.makeText(activity?.applicationContext ?: MyApplication.app, content, Toast.LENGTH_SHORT).apply { show() }
}

@JvmName("showToastIn")
fun showToast(context: Context, content: String): Toast {
    return context.showToast(content)
}

@JvmName("showFragmentToastIn")
fun showFragmentToast(fragment: Fragment, content: String): Toast {
    return fragment.showFragmentToast(content)
}

fun String.showFragmentToast(fragment: Fragment): Toast {
    return fragment.showFragmentToast(this)
}

fun Fragment.showToast(content: String): Toast {
    return showFragmentToast(content)
}
