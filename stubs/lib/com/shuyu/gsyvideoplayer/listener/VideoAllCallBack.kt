// Stands in for GSYVideoPlayer's listener.VideoAllCallBack (not served): the player events the callers handle.
package com.shuyu.gsyvideoplayer.listener

interface VideoAllCallBack {
    fun onPrepared(url: String?, vararg objects: Any)

    fun onQuitFullscreen(url: String?, vararg objects: Any)

    fun onPlayError(url: String?, vararg objects: Any)
}
