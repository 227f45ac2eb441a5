// Stands in for GSYVideoPlayer's builder.GSYVideoOptionBuilder (not served): collects the options and hands them to the player.
// Gesture, auto-rotation and fullscreen-animation options concern the device and are accepted without effect.
package com.shuyu.gsyvideoplayer.builder

import android.view.View
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class GSYVideoOptionBuilder {
    private var thumbImageView: View? = null
    private var url: String? = null
    private var title: String? = null
    private var needLockFull = false
    private var callBack: VideoAllCallBack? = null
    private var lockClickListener: LockClickListener? = null

    fun setThumbImageView(view: View) = apply { thumbImageView = view }

    fun setIsTouchWiget(isTouchWiget: Boolean) = this

    fun setRotateViewAuto(rotateViewAuto: Boolean) = this

    fun setLockLand(lockLand: Boolean) = this

    fun setAutoFullWithSize(autoFullWithSize: Boolean) = this

    fun setShowFullAnimation(showFullAnimation: Boolean) = this

    fun setNeedLockFull(needLockFull: Boolean) = apply { this.needLockFull = needLockFull }

    fun setUrl(url: String?) = apply { this.url = url }

    /**
     * The cache flag is ignored here, unlike the library, where true caches the video to local
     * storage while it plays.
     */
    fun setCacheWithPlay(cacheWithPlay: Boolean) = this

    fun setVideoTitle(title: String?) = apply { this.title = title }

    fun setVideoAllCallBack(callBack: VideoAllCallBack) = apply { this.callBack = callBack }

    fun setLockClickListener(listener: LockClickListener) = apply { lockClickListener = listener }

    fun build(player: StandardGSYVideoPlayer) {
        thumbImageView?.let { player.setThumbImageView(it) }
        player.needLockFull = needLockFull
        player.videoAllCallBack = callBack
        player.lockClickListener = lockClickListener
        player.setUp(url, title)
    }
}
