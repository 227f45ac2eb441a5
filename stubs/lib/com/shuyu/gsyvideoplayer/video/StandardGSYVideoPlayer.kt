// Stands in for GSYVideoPlayer's video.StandardGSYVideoPlayer (not served). A player is a device: this plain view keeps the url,
// title, thumb and callbacks, has start, fullscreen, back and lock controls and reports a start as prepared, but decodes nothing.
package com.shuyu.gsyvideoplayer.video

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

open class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val titleTextView = TextView(context)
    val backButton = ImageView(context)
    val fullscreenButton = ImageView(context)
    private val startButton = ImageView(context)
    private val lockButton = ImageView(context)
    private val thumbContainer = FrameLayout(context)
    var url: String? = null
        private set
    private var title: String? = null
    internal var needLockFull = false
    internal var videoAllCallBack: VideoAllCallBack? = null
    internal var lockClickListener: LockClickListener? = null
    private var prepared = false
    private var playing = false
    private var pausedByLifecycle = false
    private var locked = false
    private var origin: StandardGSYVideoPlayer? = null
    private var hidActionBar = false
    private var hidStatusBar = false

    init {
        setBackgroundColor(Color.BLACK)
        addView(thumbContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        backButton.setImageResource(android.R.drawable.ic_menu_revert)
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        titleTextView.setTextColor(Color.WHITE)
        addView(titleTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        startButton.setOnClickListener { clickStart() }
        addView(startButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom)
        addView(fullscreenButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        lockButton.setImageResource(android.R.drawable.ic_lock_lock)
        lockButton.visibility = View.GONE
        lockButton.setOnClickListener {
            // Locking here only flips the flag and notifies the listener, while in the library a
            // locked fullscreen player also hides its controls and ignores touches until unlocked.
            locked = !locked
            lockClickListener?.onClick(it, locked)
        }
        addView(lockButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.START))
        updateState()
    }

    /** The window-fullscreen player while there is one, else this one. */
    val currentPlayer: StandardGSYVideoPlayer
        get() = GSYVideoManager.fullPlayerOf(context) ?: this

    internal fun setThumbImageView(view: View) {
        thumbContainer.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        thumbContainer.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    internal fun setUp(url: String?, title: String?) {
        this.url = url
        this.title = title
        titleTextView.text = title
    }

    /** Without a url nothing starts; the first start reports the video as prepared. */
    private fun clickStart() {
        if (playing) {
            playing = false
        } else {
            if (url.isNullOrEmpty()) return
            playing = true
            if (!prepared) {
                prepared = true
                updateState()
                // Here onPrepared runs at once inside the click, unlike the library, where it
                // comes later from the media player once the stream is ready.
                videoAllCallBack?.onPrepared(url, title ?: "", this)
            }
        }
        updateState()
    }

    private fun updateState() {
        startButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        thumbContainer.visibility = if (prepared) View.INVISIBLE else View.VISIBLE
    }

    fun onVideoPause() {
        if (!playing) return
        playing = false
        pausedByLifecycle = true
        updateState()
    }

    /**
     * The seek flag is ignored here, while in the library true resumes by seeking back to the
     * position saved at pause.
     */
    fun onVideoResume(seek: Boolean) {
        if (!pausedByLifecycle) return
        pausedByLifecycle = false
        playing = true
        updateState()
    }

    fun release() {
        playing = false
        prepared = false
        pausedByLifecycle = false
        updateState()
    }

    /** Opens a copy of this player over the whole activity content; the manager's backFromWindowFull closes it. */
    fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean): StandardGSYVideoPlayer? {
        GSYVideoManager.fullPlayerOf(context)?.let { return it }
        val content = GSYVideoManager.contentOf(context) ?: return null
        // The copy is always a plain StandardGSYVideoPlayer, unlike the library, which builds the
        // fullscreen player from the caller's own class so a subclass keeps its layout and
        // overrides.
        val full = StandardGSYVideoPlayer(context)
        full.tag = GSYVideoManager.FULLSCREEN_TAG
        full.origin = this
        full.setUp(url, title)
        full.videoAllCallBack = videoAllCallBack
        full.lockClickListener = lockClickListener
        full.prepared = prepared
        full.playing = playing
        full.lockButton.visibility = if (needLockFull) View.VISIBLE else View.GONE
        full.fullscreenButton.setOnClickListener { GSYVideoManager.backFromWindowFull(context) }
        full.backButton.setOnClickListener { GSYVideoManager.backFromWindowFull(context) }
        full.updateState()
        val activity = GSYVideoManager.activityOf(context)
        full.hidActionBar = actionBar && (activity as? AppCompatActivity)?.supportActionBar?.isShowing == true
        if (full.hidActionBar) (activity as AppCompatActivity).supportActionBar?.hide()
        full.hidStatusBar = statusBar
        if (statusBar) activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        content.addView(full, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return full
    }

    /** Called on the fullscreen copy once it is taken off the window. */
    internal fun quitFullscreen() {
        origin?.let {
            it.prepared = prepared
            it.playing = playing
            it.updateState()
        }
        val activity = GSYVideoManager.activityOf(context)
        if (hidActionBar) (activity as? AppCompatActivity)?.supportActionBar?.show()
        if (hidStatusBar) activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        videoAllCallBack?.onQuitFullscreen(url, title ?: "", this)
    }

    /** Landscape opens the fullscreen player, portrait closes it. */
    fun onConfigurationChanged(
        activity: Activity, newConfig: Configuration, orientationUtils: OrientationUtils?,
        hideActionBar: Boolean, hideStatusBar: Boolean
    ) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar)
        } else {
            GSYVideoManager.backFromWindowFull(activity)
            orientationUtils?.isEnable = true
        }
    }
}
