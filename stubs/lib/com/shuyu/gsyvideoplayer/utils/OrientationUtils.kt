// Stands in for GSYVideoPlayer's utils.OrientationUtils (not served): turns the activity between portrait and landscape.
// Following the device sensor (what isEnable switches) is device behaviour and not simulated.
package com.shuyu.gsyvideoplayer.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class OrientationUtils(private val activity: Activity, player: StandardGSYVideoPlayer) {
    var isEnable = true
    private var land = false

    fun resolveByClick() {
        land = !land
        activity.requestedOrientation =
            if (land) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /** Back to portrait; returns the delay the turn takes (0 if already portrait). */
    fun backToProtVideo(): Int {
        if (!land) return 0
        land = false
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return 500
    }

    fun releaseListener() {
        isEnable = false
    }
}
