// Stands in for GSYVideoPlayer's GSYSampleCallBack under its obfuscated name u3.b_2 (not served): e = onPrepared, o = onQuitFullscreen.
package u3

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

open class b_2 : GSYSampleCallBack() {
    open fun e(url: String?, vararg objects: Any) {}

    open fun o(url: String?, vararg objects: Any) {}

    override fun onPrepared(url: String?, vararg objects: Any) = e(url, *objects)

    override fun onQuitFullscreen(url: String?, vararg objects: Any) = o(url, *objects)
}
