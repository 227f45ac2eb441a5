/*
 * Shows one live-stream entry, passed in as JSON, and a list of related news found by a keyword
 * search. The bean's appm3u8 decides which player is visible: the GSY native player, or a WebView
 * that loads url, or appurl if url is empty. The player and the WebView each have their own
 * fullscreen path. The Back key and the lifecycle callbacks move through those paths in a fixed
 * order. The presenter supplies search pages through setSearchResult and setloadMoreDataResult,
 * and the loadingMore flag keeps scrolling from starting a second page request while one is still
 * pending.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.SearchDetailAdapter
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.zhibo.ZhiboBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.ZhiboViewContract
import com.symevo.symevo.mvp.presenter.ZhiboViewPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_zhibo_view.*

class ZhiboViewActivity : BaseActivity(), ZhiboViewContract.View {

    // playerReady turns true only in onPrepared; until then, configuration changes are not passed
    // to the player and onDestroy skips release. paused mirrors onPause/onResume so rotation is
    // ignored while the activity is in the background.
    private var playerReady = false
    private var paused = false
    private var orientationUtils: OrientationUtils? = null
    lateinit var detailPlayer: StandardGSYVideoPlayer
    // One full-size params object is shared by the WebView's custom view inside its holder and by
    // the holder inside the decor view.
    private val fullscreenParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // Non-null exactly while a WebView HTML5 video is fullscreen; enterFullscreen and
    // exitFullscreen both test it as their guard.
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    lateinit var videoWebView : WebView

    private var zhiboId: Int = 0
    private var zhiboBean: ZhiboBean? = null
    private var uid: Long = 0
    lateinit var appData: MyApplication
    private val presenter by lazy { ZhiboViewPresenter() }
    // Set when a load-more request starts and cleared by either result callback or by showError,
    // so each end-of-list scroll sends at most one request.
    private var loadingMore = false
    private var keyword = "zhuixingzu"
    private var keywordList: List<String>? = null
    private var searchResults = arrayListOf<XingwenBean.Data>()
    private val adapter by lazy { SearchDetailAdapter(this, searchResults, R.layout.item_layout_search_1) }
    private var zhiboJson: String = ""
    private var videoUrl: String = ""
    private var shareUrl = ""
    private var title = ""
    private var intro = ""
    private var shareRequest: SendMessageToWX.Req = SendMessageToWX.Req()

    override fun layoutId(): Int {
        return R.layout.activity_zhibo_view
    }

    override fun initData() {
        appData = this.application as MyApplication
        // userInfo!! throws NullPointerException if the application holds no user info, so this
        // screen needs a logged-in user.
        uid = appData.userInfo!!.uid
        presenter.attachView(this)
    }

    @SuppressLint("ResourceAsColor")
    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        zhiboId = intent.getIntExtra("id", 0)
        zhiboJson = intent.getStringExtra("zhiboJson").toString()
        // The JSON extra is the only data source for the screen; every later zhiboBean?.x!! throws
        // if that field is null.
        zhiboBean = Gson().fromJson(zhiboJson, ZhiboBean::class.java)

        tv_header_title.text = zhiboBean?.name!!

        // 直播的
        detailPlayer = findViewById<View>(R.id.zhibuPlayer) as StandardGSYVideoPlayer
        val source1 = zhiboBean?.appm3u8
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        GlideApp.with(this)
                .load(zhiboBean?.pic)
                .apply(RequestOptions().placeholder(R.drawable.wys))
                .transition(DrawableTransitionOptions().crossFade())
                .into(imageView)

        detailPlayer.titleTextView.visibility = View.GONE
        detailPlayer.backButton.visibility = View.GONE
        //外部辅助的旋转，帮助全屏
        orientationUtils = OrientationUtils(this, detailPlayer)
        //初始化不打开外部的旋转
        orientationUtils!!.isEnable = false
        // Autorotation starts disabled and is switched on in onPrepared, so the screen cannot
        // rotate before the stream has prepared.
        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                //如果需要锁屏的话
                .setNeedLockFull(true)
                .setUrl(source1).setCacheWithPlay(false).setVideoTitle(zhiboBean?.name)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String?, vararg objects: Any) {
                        super.onPrepared(url, *objects)
                        //开始播放了才能旋转和全屏
                        orientationUtils!!.isEnable = true
                        // Enables rotation and configuration forwarding, and lets onDestroy
                        // release the player.
                        playerReady = true; }

                    override fun onPlayError(url: String?, vararg objects: Any) {
                        super.onPlayError(url, *objects)
                        //返回正常并且充满状态
                        if (orientationUtils != null){
                            orientationUtils!!.backToProtVideo()}
                    }
                })
                .setLockClickListener { view, lock ->
                    //配合下方的onConfigurationChanged
                    orientationUtils?.isEnable = !lock
                }.build(detailPlayer)

        // resolveByClick turns the screen through OrientationUtils, then the player opens its own
        // window fullscreen, which onBackPressed later closes.
        detailPlayer.fullscreenButton.setOnClickListener {
            orientationUtils!!.resolveByClick()
            //直接横屏
            detailPlayer.startWindowFullscreen(this, true, true)
        }

        videoWebView = findViewById(R.id.videoWebView)
        // Only an exactly empty appm3u8 selects the WebView; a null value is not equal to "" and
        // leaves the native player showing.
        if (zhiboBean?.appm3u8 == ""){
            videoWebView.visibility = View.VISIBLE
            detailPlayer.visibility = View.GONE
        } else {
            videoWebView.visibility = View.GONE
            detailPlayer.visibility = View.VISIBLE
        }

        title = this.zhiboBean?.name!!
        intro = this.zhiboBean?.jianjie!!
        shareUrl = this.zhiboBean?.shareurl!!
        Glide.with(this).load(zhiboBean?.pic!!).into(tmpIv)

        // 加载路径
        videoUrl = zhiboBean?.url!!
        // Falls back to appurl when url is empty, for example url "" and appurl "x" loads "x".
        // This must run before initVideoWebView, which loads videoUrl.
        if (videoUrl == ""){
            videoUrl = zhiboBean?.appurl!!
        }
        // Points the base class's status view at this layout so setSearchResult can call
        // showContent on it.
        mLayoutStatusView = multipleStatusView
        initVideoWebView()

        tv_jianjie.text = zhiboBean?.jianjie!!

        // The two tabs switch as a pair: the clicked title and underline turn red and its panel
        // shows, while the other goes translucent black and hides.
        tv_jianjie_title.setOnClickListener {
            tv_jianjie_title.setTextColor(Color.parseColor("#d21e2b"))
            tv_jianjie_fl.visibility = View.VISIBLE
            tv_jianjie_xiaxian.setBackgroundColor(Color.parseColor("#d21e2b"))
            tv_xiangguanzixun_title.setTextColor(Color.parseColor("#33000000"))
            tv_xiangguanzixun_fl.visibility = View.GONE
            tv_xiangguanzixun_xiaxian.setBackgroundColor(Color.parseColor("#33000000"))
        }

        tv_xiangguanzixun_title.setOnClickListener {
            tv_jianjie_title.setTextColor(Color.parseColor("#33000000"))
            tv_jianjie_fl.visibility = View.GONE
            tv_jianjie_xiaxian.setBackgroundColor(Color.parseColor("#33000000"))
            tv_xiangguanzixun_title.setTextColor(Color.parseColor("#d21e2b"))
            tv_xiangguanzixun_fl.visibility = View.VISIBLE
            tv_xiangguanzixun_xiaxian.setBackgroundColor(Color.parseColor("#d21e2b"))
        }

        // With no keywords, no search is sent and the list is replaced by the "no related news"
        // message.
        if (zhiboBean?.keywords == null || zhiboBean?.keywords == ""){
            tv_ckgd.visibility = View.VISIBLE
            mRecyclerView_result.visibility = View.GONE
            tv_ckgd.text = "暂无相关资讯"
        } else {
            keyword = zhiboBean?.keywords!!
            // Spaces are removed and full-width commas made ASCII before splitting; "a， b,c"
            // becomes ["a","b","c"], and only "a" is searched.
            keywordList = zhiboBean?.keywords!!.replace(" ", "").replace("，", ",").split(",")
            // A leading comma gives an empty first item, so ",b" searches for "".
            keyword = if (keywordList!![0].isEmpty()){""}else{keywordList!![0]}

            presenter.querySearchData(keyword)

            mRecyclerView_result.layoutManager = LinearLayoutManager(this)
            mRecyclerView_result.adapter = adapter
            mRecyclerView_result.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val itemCount = mRecyclerView_result.layoutManager!!.itemCount
                    val lastVisibleItem = (mRecyclerView_result.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // Requests the next page once the last item is visible; with 10 items,
                    // position 9 triggers it, unless a request is still pending.
                    if (!loadingMore && lastVisibleItem == itemCount - 1) {
                        loadingMore = true
                        presenter.loadMoreData()
                    }
                }
            })
            mRecyclerView_result.visibility = View.VISIBLE
        }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }


    override fun setSearchResult(result: XingwenBean) {
        // mLayoutStatusView was set in initView, so this switches the status view back to content.
        mLayoutStatusView?.showContent()

        loadingMore = false

        searchResults = result.data

        // On a non-empty first page, tv_ckgd becomes a link to SearchActivity with the first
        // keyword; it does nothing when that keyword is null or empty.
        if (searchResults.size > 0) {
            mRecyclerView_result.visibility = View.VISIBLE
            tv_ckgd.visibility = View.VISIBLE
            tv_ckgd.setOnClickListener {
                if (!keywordList?.get(0).isNullOrEmpty()) {
                    startActivity(Intent(this, SearchActivity::class.java).putExtra("keywords", keywordList?.get(0)))
                }
            }
            // The adapter was built over the initial list and only grows through appendData.
            adapter.appendData(result.data)
        } else {
            tv_ckgd.visibility = View.VISIBLE
            mRecyclerView_result.visibility = View.GONE
            tv_ckgd.text = "暂无相关资讯"
        }
    }

    // Appends the next page and clears loadingMore so a later scroll to the end can ask again.
    override fun setloadMoreDataResult(result: XingwenBean) {
        loadingMore = false
        adapter.appendData(result.data)
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Clearing the flag lets the next scroll to the end retry after a failed page.
        loadingMore = false
        showToast(this, errorMsg)
        // A network error shows the no-network state; any other code shows the generic error
        // state.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError()
        }
    }

    override fun setEmptyView() {

    }

    override fun start() {

    }

    override fun onBackPressed() {
        // Returns the screen to portrait first; if the player was in its window fullscreen,
        // backFromWindowFull closes it and returns true, and the activity stays open.
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The player only handles rotation while prepared and in the foreground.
        if (playerReady && !paused) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only after it prepared; orientation listeners and the presenter
        // are released in every case.
        if (playerReady) {
            detailPlayer.currentPlayer.release()
        }

        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
        presenter.detachView()
    }

    private fun exitFullscreen() {
        // Nothing to undo when no WebView video is fullscreen.
        if (customView == null) {
            return
        }

        // Passing true clears FLAG_FULLSCREEN. Teardown runs in reverse order of enterFullscreen,
        // and the WebView is told through onCustomViewHidden only after the holder is gone.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setWindowFullscreen(true)
        val decorView = window.decorView as FrameLayout
        decorView.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()
        videoWebView.visibility = View.VISIBLE
    }

    private fun enterFullscreen(view: View, callback: WebChromeClient.CustomViewCallback) {
        // A second fullscreen request while one is shown is refused by hiding the new view at
        // once.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val decorView = window.decorView as FrameLayout
        // The holder is laid over the whole decor view, above the activity content, and holds the
        // WebView's video view.
        fullscreenContainer = FullscreenHolder(this).apply {
            addView(view, fullscreenParams)
        }
        decorView.addView(fullscreenContainer, fullscreenParams)

        customView = view
        // Passing false sets FLAG_FULLSCREEN. The callback is stored so exitFullscreen can notify
        // the WebView later.
        setWindowFullscreen(false)
        customViewCallback = callback
    }

    private fun setWindowFullscreen(fullscreen: Boolean) {
        // true clears FLAG_FULLSCREEN and false sets it. setFlags with the FLAG_FULLSCREEN mask
        // changes only that bit.
        if (fullscreen) {
            window.setFlags(
                0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    // Back is handled on key release. It leaves WebView fullscreen first, then steps back through
    // WebView history, and only then goes to onBackPressed, which leaves the player's fullscreen
    // or finishes.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            when {
                customView != null -> exitFullscreen()
                videoWebView.canGoBack() -> videoWebView.goBack()
                else -> onBackPressed()
            }

            // Returning true consumes Back here, so Activity.onKeyUp does not run its own Back
            // handling as well.
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        // Reloading the page on pause drops anything the WebView was playing. The native player is
        // paused, and paused is then set so rotation is ignored.
        videoWebView.reload()
        detailPlayer.currentPlayer.onVideoPause();
        super.onPause();
        paused = true;
    }

    override fun onResume() {
        // The player is resumed before the activity; clearing paused turns configuration
        // forwarding back on.
        detailPlayer.currentPlayer.onVideoResume(false);
        super.onResume();
        paused = false;
    }

    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        init {
            // The black background covers the activity content behind the fullscreen video.
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        /**
         * Touches that reach the holder are consumed, so they do not pass to views beneath it in
         * the decor view.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    inner class LoadUrlWebViewClient : WebViewClient() {

        /**
         * Every navigation is loaded into this same WebView, so links stay on the page instead of
         * opening another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    /**
     * 视频配置
     */
    fun initVideoWebView() {

        // Hardware acceleration is enabled on the window before the WebView loads.
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        val settings = videoWebView.settings
        // On SDK 22 and later, mixed content is set to compatibility mode.
        if (Build.VERSION.SDK_INT >= 22) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        settings.pluginState = WebSettings.PluginState.ON
        settings.javaScriptEnabled = true
        // JavaScript and DOM storage are on, while all file access, from file URLs as well, is
        // off.
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        settings.builtInZoomControls = false
        settings.setSupportZoom(true)

        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        settings.defaultTextEncodingName = "UTF-8"

        settings.setAppCacheEnabled(true)
        // LOAD_NO_CACHE makes every load go to the network and not use the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true

        // 开启 database storage API 功能
        settings.databaseEnabled = true

        // HTML5 fullscreen requests from the page are sent to enterFullscreen and exitFullscreen.
        videoWebView.webChromeClient = object : WebChromeClient(){

            // An empty full-size frame is used as the loading view while video buffers.
            override fun getVideoLoadingProgressView(): View {
                val frameLayout = FrameLayout(this@ZhiboViewActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return frameLayout
            }

            override fun onHideCustomView() {
                exitFullscreen()
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                enterFullscreen(view, callback)
            }
        }

        videoWebView.webViewClient = LoadUrlWebViewClient()
        print(videoUrl)
        // videoUrl was set in initView before this call; setting the clients first means the first
        // load already uses them.
        videoWebView.loadUrl(videoUrl)
    }

}
