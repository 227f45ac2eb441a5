// Stands in for GSYVideoPlayer's GSYVideoManager (not served): finds and closes the window-fullscreen player.
package com.shuyu.gsyvideoplayer

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

object GSYVideoManager {
    internal const val FULLSCREEN_TAG = "gsy_full_window_player"

    internal fun activityOf(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    internal fun contentOf(context: Context): ViewGroup? =
        activityOf(context)?.findViewById(android.R.id.content)

    internal fun fullPlayerOf(context: Context): StandardGSYVideoPlayer? =
        contentOf(context)?.findViewWithTag(FULLSCREEN_TAG)

    /** Closes the fullscreen player if there is one; true if it did. */
    @JvmStatic
    fun backFromWindowFull(context: Context): Boolean {
        val full = fullPlayerOf(context) ?: return false
        (full.parent as ViewGroup).removeView(full)
        full.quitFullscreen()
        return true
    }
}
