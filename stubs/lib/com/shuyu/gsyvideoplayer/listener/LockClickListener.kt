// Stands in for GSYVideoPlayer's listener.LockClickListener (not served): told when the fullscreen lock is toggled.
package com.shuyu.gsyvideoplayer.listener

import android.view.View

fun interface LockClickListener {
    fun onClick(view: View, lock: Boolean)
}
