// Stands in for GSYVideoPlayer's listener.GSYSampleCallBack (not served): a VideoAllCallBack that ignores every event.
package com.shuyu.gsyvideoplayer.listener

open class GSYSampleCallBack : VideoAllCallBack {
    override fun onPrepared(url: String?, vararg objects: Any) {}

    override fun onQuitFullscreen(url: String?, vararg objects: Any) {}

    override fun onPlayError(url: String?, vararg objects: Any) {}
}
