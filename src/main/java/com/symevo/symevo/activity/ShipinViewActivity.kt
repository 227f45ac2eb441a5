/*
 * Shows one video item passed in as JSON, playing its file with a GSY player, or showing a web
 * view when the file path is empty, and loading a comment page in a second web view. The "shipin"
 * extra is parsed into shipinBean in initView. Its fields then feed the player, the text views,
 * the share actions and a related-news query on the first keyword. The presenter answers through
 * setSearchResult, setloadMoreDataResult and showError, and loadingMore stops paging requests from
 * overlapping. HTML5 fullscreen video from the comment page goes through showCustomView and
 * exitFullscreen, with customView as the shared state that onKeyUp checks first.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.SearchDetailAdapter
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.shipin.ShipinBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.ZhiboViewContract
import com.symevo.symevo.mvp.presenter.ZhiboViewPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

import share.ShareUtil

import java.util.ArrayList

@Suppress("SpellCheckingInspection", "DEPRECATION")
class ShipinViewActivity : BaseActivity(), ZhiboViewContract.View {
    /**
     * 播放器
     */
    lateinit var detailPlayer: StandardGSYVideoPlayer
    /**
     * Set true only in onPrepared; onDestroy releases the player only when it is true, and
     * onConfigurationChanged forwards rotation only when it is true.
     */
    private var isPlay: Boolean = false //是否播放
    /**
     * True between onPause and onResume, so a rotation received while paused is not passed to the
     * player.
     */
    private var isPause: Boolean = false
    /**
     * Created in initView and kept disabled until onPrepared, so rotating before playback starts
     * does not trigger fullscreen; the lock button also switches it off while locked.
     */
    private var orientationUtils: OrientationUtils? = null

    /**
     * Shown instead of the player when file_path is empty; reloaded in onPause, and its history is
     * walked back by the back key in onKeyUp.
     */
    lateinit var videoWebView: WebView

    /**
     * Read from the "id" intent extra, with 0 when the extra is absent.
     */
    private var videoId: Int = 0

    /**
     * Parsed in initView; later steps apply !! to name, description, shareurl, cover and content,
     * so each must be present in the JSON or initView throws.
     */
    private var shipinBean: ShipinBean? = null

    /**
     * Taken from userInfo in initData, which throws if no user info is set.
     */
    private var userId: Long = 0

    lateinit var appData: MyApplication

    /**
     * First element is both the related-news query and the "keywords" extra for SearchActivity.
     */
    private var keywordList: List<String>? = null
    /**
     * Raw JSON of the "shipin" extra; a missing extra turns into the text "null" through
     * toString().
     */
    private var shipinJson: String = ""
    private var shareUrl: String = ""
    private var shareUrlCopy: String = ""
    private var title: String = ""
    private var description: String = ""
    private var shareRequest = SendMessageToWX.Req()
    /**
     * Layout inflated by BaseActivity for this screen.
     */
    override fun layoutId(): Int {
        return R.layout.activity_shipin_view
    }

    /**
     * The presenter is attached here so its results reach the callbacks below; userInfo!! throws
     * if the application has no logged-in user.
     */
    override fun initData() {
        appData = application as MyApplication
        userId = appData.userInfo!!.uid
        zhiboPresenter.attachView(this)
    }

    @SuppressLint("ResourceAsColor")
    override fun initView() {

        // Dark status bar mode, then the toolbar gets top padding so it sits below the status bar.
        StatusBarUtil.darkMode(this)//沉浸状态栏全局的


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }


        // Both extras are read before any view setup because the player URL, the texts and the
        // comment page URL all come from the parsed bean.
        videoId = intent.getIntExtra("id", 0)
        shipinJson = intent.getStringExtra("shipin").toString()
        shipinBean = Gson().fromJson(shipinJson, ShipinBean::class.java)

        detailPlayer = findViewById(R.id.videoo_player)


        // Null when the bean is null; the player then gets a null URL.
        val videoUrl: String? = shipinBean?.file_path
        // Thumbnail view created in code rather than the layout; the player shows it before
        // playback, and the Weibo and WeChat Moments shares also use it.
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideApp.with(this).load(shipinBean?.cover).apply(RequestOptions().placeholder(R.drawable.ic_loadding)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(imageView)


        // The screen has its own toolbar, so the player's title and back button are hidden.
        detailPlayer.titleTextView.visibility = View.GONE // 或者View.INVISIBLE
        detailPlayer.backButton.visibility = View.GONE

        //外部辅助的旋转，帮助全屏
        orientationUtils = OrientationUtils(this, detailPlayer)
        //初始化不打开外部的旋转
        orientationUtils!!.isEnable = false

        // Touch gestures stay on, automatic rotation and landscape lock are off, and fullscreen
        // picks portrait or landscape from the video size. A lock button is shown in fullscreen,
        // and caching while playing is off.
        val gsyVideoOption = GSYVideoOptionBuilder().setThumbImageView(imageView)
        gsyVideoOption
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                /**是否支持全屏下直接横屏 */
                .setLockLand(false)
                /**是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效  */
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                /**开启边播边缓存功能，需要注意url一定要对应，不然会出现缓存错误，播放不了  */
                .setCacheWithPlay(false)
                .setVideoTitle(shipinBean?.name)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    // Rotation and fullscreen only become possible once the video is prepared;
                    // isPlay also marks that the player needs releasing.
                    override fun onPrepared(url: String?, vararg objects: Any) {
                        super.onPrepared(url, *objects)
                        //开始播放了才能旋转和全屏
                        orientationUtils!!.isEnable = true
                        isPlay = true
                    }

                    // Leaving fullscreen from inside the player returns the activity to portrait.
                    override fun onQuitFullscreen(url: String?, vararg objects: Any) {
                        super.onQuitFullscreen(url, *objects)
                        //全屏时返回时退出全屏
                        if (orientationUtils != null) {
                            orientationUtils!!.backToProtVideo()
                        }
                    }
                }).setLockClickListener { _, lock ->
                    orientationUtils?.isEnable = !lock
                }.build(detailPlayer)

        //设置全屏按键功能
        detailPlayer.fullscreenButton.setOnClickListener {
            // resolveByClick rotates the screen first, then the player opens its window fullscreen
            // with action bar and status bar hidden.
            orientationUtils!!.resolveByClick()
            //直接横屏
            detailPlayer.startWindowFullscreen(this, true, true)
        }

        videoWebView = findViewById(R.id.videoWebView)
        // Only an exact empty string selects the web view; a null file_path fails the comparison
        // and keeps the player. For example, file_path "" shows videoWebView and hides the player.
        if (shipinBean?.file_path == "") {
            videoWebView.visibility = View.VISIBLE
            detailPlayer.visibility = View.GONE
        } else {
            videoWebView.visibility = View.GONE
            detailPlayer.visibility = View.VISIBLE
        }
        // These values are taken with !!, so a missing name, description or shareurl ends initView
        // with an exception.
        title = shipinBean?.name!!
        description = shipinBean?.description!!
        shareUrl = shipinBean?.shareurl!!

        // Loads the cover into tmpIv, whose drawing cache later supplies the WeChat share
        // thumbnail.
        Glide.with(this)
                .load(shipinBean?.cover!!)
                .into(findViewById<ImageView>(R.id.tmpIv))

        shareUrlCopy = shipinBean?.shareurl!!;
        if (shareUrlCopy == "") {
            shareUrlCopy = shipinBean?.shareurl!!;
        }

        // Status view used by setSearchResult to switch back to content.
        mLayoutStatusView = findViewById(R.id.multipleStatusView)


        // Must follow the bean parsing because the comment page URL is built from shipinBean.id.
        initCommentWebView()

        findViewById<TextView>(R.id.tv_jianjie).text = shipinBean?.content!!;


        // Two tabs, summary and related news, switch by mirrored styling. The chosen tab gets red
        // text, a visible panel and a red underline, while the other gets translucent black text
        // and underline and a hidden panel.
        findViewById<TextView>(R.id.tv_jianjie_title).setOnClickListener {
            findViewById<TextView>(R.id.tv_jianjie_title).setTextColor(Color.parseColor("#d21e2b"));
            findViewById<FrameLayout>(R.id.tv_jianjie_fl).visibility = View.VISIBLE
            findViewById<View>(R.id.tv_jianjie_xiaxian).setBackgroundColor(Color.parseColor("#d21e2b"));

            findViewById<TextView>(R.id.tv_xiangguanzixun_title).setTextColor(Color.parseColor("#33000000"));
            findViewById<FrameLayout>(R.id.tv_xiangguanzixun_fl).visibility = View.GONE
            findViewById<View>(R.id.tv_xiangguanzixun_xiaxian).setBackgroundColor(Color.parseColor("#33000000"));

        }

        findViewById<TextView>(R.id.tv_xiangguanzixun_title).setOnClickListener {
            findViewById<TextView>(R.id.tv_jianjie_title).setTextColor(Color.parseColor("#33000000"));
            findViewById<FrameLayout>(R.id.tv_jianjie_fl).visibility = View.GONE
            findViewById<View>(R.id.tv_jianjie_xiaxian).setBackgroundColor(Color.parseColor("#33000000"));
            findViewById<TextView>(R.id.tv_xiangguanzixun_title).setTextColor(Color.parseColor("#d21e2b"));
            findViewById<FrameLayout>(R.id.tv_xiangguanzixun_fl).visibility = View.VISIBLE
            findViewById<View>(R.id.tv_xiangguanzixun_xiaxian).setBackgroundColor(Color.parseColor("#d21e2b"));
        }


        //拿取关键字
        if (shipinBean?.keywords != null && shipinBean?.keywords != "") {
            // Spaces are removed and full-width commas become ASCII commas before splitting. For
            // example, "a ，b,c" gives ["a","b","c"] and the query "a". A leading comma gives an
            // empty first element, so the query becomes "".
            keyword = shipinBean?.keywords!!.replace(" ", "").replace("，", ",")
            keywordList = keyword.split(",")
            keyword = if (!keywordList?.get(0).isNullOrEmpty()) keywordList!!.get(0) else ""
            // The answer arrives asynchronously in setSearchResult, or in showError on failure.
            zhiboPresenter.querySearchData(keyword)
            val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView_result)
            mRecyclerView.layoutManager = LinearLayoutManager(this)
            mRecyclerView.adapter = searchAdapter
            // When scrolling stops or changes state with the last item visible, the next page is
            // requested once. For example, with 10 items and position 9 visible, loadingMore
            // becomes true, so further scroll events send nothing until a result callback clears
            // it.
            mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val mLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                    val totalItemCount = mLayoutManager.itemCount
                    val lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition()

                    if (!loadingMore && lastVisibleItemPosition == totalItemCount - 1) {
                        loadingMore = true
                        zhiboPresenter.loadMoreData()
                    }
                }
            })

            mRecyclerView.visibility = View.VISIBLE

        } else {
            // Without keywords no query is sent, and the placeholder text replaces the list.
            val tvCkgd = findViewById<TextView>(R.id.tv_ckgd)
            tvCkgd.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.mRecyclerView_result).visibility = View.GONE
            tvCkgd.text = "暂无相关资讯"
        }




        // The share panel opens and closes by visibility only; each icon inside it runs its own
        // share action.
        findViewById<LinearLayout>(R.id.btnShare).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_share).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_quxiao).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE
        }


        // The copied link is built from the bean id, not from shareurl.
        findViewById<ImageView>(R.id.iv_sharefuzhilianjie).setOnClickListener {
            ShareUtil.copyToClipboard("http://www.sports-site.example/index/shipin/content.html?id="+shipinBean?.id, this)
            showToast(this, "已复制链接")
        }


        findViewById<ImageView>(R.id.iv_shareweibo).setOnClickListener {
            // Two URIs are sent: the thumbnail view's image and the bundled share icon. The text
            // is the name, a summary label and the description, with null fields replaced by "".
            val textUri = ShareUtil.imageViewToUri(this, imageView)
            val imgUri = ShareUtil.bitmapToUri(this, BitmapFactory.decodeResource(this.resources, R.drawable.share_icon))
            var uris = ArrayList<Uri>()

            uris.add(textUri)
            uris.add(imgUri)
            ShareUtil.shareToWeibo(this, uris, (shipinBean?.name ?: "") + "简介：" + (shipinBean?.description
                    ?: ""))
        }


        // Moments passes the in-code thumbnail view and Friends passes tmpIv, but shareToWeChat
        // reads the bitmap from tmpIv in both cases; only the scene string differs.
        findViewById<ImageView>(R.id.iv_sharewxpyq).setOnClickListener {
            shareToWeChat(imageView, "pyq")
        }


        findViewById<ImageView>(R.id.iv_sharewxpy).setOnClickListener {
            shareToWeChat(findViewById(R.id.tmpIv), "py")
        }
    }


    /**
     * 用 tmpIv 的缓存图（或默认头像）生成缩略图并分享到微信
     */
    private fun shareToWeChat(imageView: ImageView, scene: String) {
        // The drawing cache is built on the passed view, yet the bitmap is read from tmpIv's
        // cache. When tmpIv has no cache, the bundled default avatar is decoded instead.
        imageView.isDrawingCacheEnabled = true
        imageView.buildDrawingCache()

        // 获取ImageView的Bitmap
        var bitmap: Bitmap
        if (findViewById<ImageView>(R.id.tmpIv).drawingCache != null) {
            bitmap = findViewById<ImageView>(R.id.tmpIv).drawingCache
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_avatar);
        }

        // WeChat receives a 60×60 filtered thumbnail rather than the full image.
        val bitmapThumbnail = Bitmap.createScaledBitmap(bitmap, 60, 60, true)
        // 对Bitmap进行必要的处理，例如缩放等

        // 释放资源
        bitmap.recycle()
        imageView.destroyDrawingCache()
        // The link is the same id-based page as the copy action, and scene is passed through
        // unchanged as "pyq" or "py".
        ShareUtil.shareWebPageToWeChat(bitmapThumbnail, "http://www.sports-site.example/index/shipin/content.html?id="+shipinBean?.id, shipinBean?.name, shipinBean?.description, this, scene)
    }


    /**
     * Configures the comment page's WebView, loads it with the video id, and routes its HTML5
     * fullscreen video into this activity. Hardware acceleration is requested first for the whole
     * window. JavaScript, DOM storage and the database are on for the page script, cacheMode skips
     * the cache on every load, and mixed content is blocked only on API 22 and above.
     */
    fun initCommentWebView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val webView = findViewById<WebView>(R.id.commentWebView)
        webView.settings.apply {
            if (Build.VERSION.SDK_INT >= 22) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            pluginState = WebSettings.PluginState.ON
            javaScriptEnabled = true
            allowFileAccess = false
            builtInZoomControls = false
            setSupportZoom(true)
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            defaultTextEncodingName = "UTF-8"
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_NO_CACHE
            loadWithOverviewMode = true
            useWideViewPort = true
            databaseEnabled = true
        }
        // Fullscreen requests from page video go through showCustomView and exitFullscreen, which
        // hold the only custom view state.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                showCustomView(view, callback)
            }

            override fun onHideCustomView() {
                exitFullscreen()
            }

            // An empty full-size frame stands in as the loading view while page video buffers.
            override fun getVideoLoadingProgressView(): View {
                val frameLayout = FrameLayout(this@ShipinViewActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
                return frameLayout
            }

        }
        // Keeps link clicks inside the comment web view instead of handing them to another app.
        webView.webViewClient = LinkWebViewClient()
        findViewById<WebView>(R.id.commentWebView).loadUrl("http://www.sports-site.example/index/shipin/contentcomment.html?id=" + shipinBean?.id)
    }

    /**
     * Created on first use, which is the attachView call in initData.
     */
    private val zhiboPresenter: ZhiboViewPresenter by lazy { ZhiboViewPresenter() }
    /**
     * Replaced by each first-page result; later pages go straight to the adapter.
     */
    private var searchResults: ArrayList<XingwenBean.Data> = arrayListOf()
    /**
     * Built lazily with the list current at first access and filled through appendData.
     */
    private val searchAdapter: SearchDetailAdapter by lazy {
        SearchDetailAdapter(this, searchResults, R.layout.item_search_detail)
    }

    private var keyword: String = ""
    private var loadingMore: Boolean = false
    /**
     * Handles the first page: it shows content and clears the paging flag. A non-empty page shows
     * the list and makes the text below open SearchActivity with the first keyword, as long as
     * that keyword is not empty. An empty page shows the placeholder text and hides the list.
     */
    override fun setSearchResult(result: XingwenBean) {
        mLayoutStatusView?.showContent()
        loadingMore = false
        searchResults = result.data
        if (searchResults.size > 0) {
            findViewById<RecyclerView>(R.id.mRecyclerView_result).visibility = View.VISIBLE
            val tvCkgd = findViewById<TextView>(R.id.tv_ckgd)
            tvCkgd.visibility = View.VISIBLE
            tvCkgd.setOnClickListener {
                if (!keywordList?.get(0).isNullOrEmpty()) {
                    startActivity(Intent(this@ShipinViewActivity, SearchActivity::class.java).putExtra("keywords", keywordList?.get(0)))
                }
            }
            searchAdapter.appendData(result.data)
        } else {
            val tvCkgd = findViewById<TextView>(R.id.tv_ckgd)
            tvCkgd.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.mRecyclerView_result).visibility = View.GONE
            tvCkgd.text = "暂无相关资讯"
        }
    }

    /**
     * Clearing loadingMore lets the scroll listener ask for the next page; the data is added after
     * the existing rows.
     */
    override fun setloadMoreDataResult(result: XingwenBean) {
        loadingMore = false
        searchAdapter.appendData(result.data)
    }

    override fun setEmptyView() {
    }

    override fun start() {
    }

    /**
     * A network error code shows the no-network state; every other code shows the generic error
     * state, after the message toast.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(this, errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showNoNetwork()
        } else {
            findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
        }
    }

    override fun showLoading() {
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showLoading()
    }

    override fun dismissLoading() {
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()
    }


    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Allows one page fullscreen view at a time. A second request is dismissed at once through its
     * own callback. Otherwise it forces landscape, places the view in a black touch-absorbing
     * holder over the decor view, sets the window fullscreen flag and keeps the callback for
     * exitFullscreen.
     */
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val decor = window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(this@ShipinViewActivity)
        fullscreenContainer!!.addView(view, fullscreenLayoutParams)
        decor.addView(fullscreenContainer, fullscreenLayoutParams)
        customView = view
        setFullscreenFlag(false)
        customViewCallback = callback
    }

    /**
     * Shared match-parent parameters used both for the page view inside the holder and for the
     * holder inside the decor view.
     */
    private val fullscreenLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    )
    private var fullscreenContainer: FrameLayout? = null
    private var customView: View? = null
    /**
     * Portrait is restored first. If the player is in window fullscreen, backFromWindowFull
     * handles back and the activity stays open.
     */
    override fun onBackPressed() {
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * The web view is reloaded and the player paused before the super call; isPause is set last.
     */
    override fun onPause() {
        videoWebView.reload()
        detailPlayer.currentPlayer.onVideoPause()
        super.onPause()

        isPause = true
    }

    /**
     * Resumes the player without seeking and clears isPause.
     */
    override fun onResume() {
        detailPlayer.currentPlayer.onVideoResume(false)
        super.onResume()
        isPause = false
    }

    /**
     * Only a player that reached onPrepared is released; the orientation listener is removed and
     * the presenter detached so late results are not delivered here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isPlay) {
            detailPlayer.currentPlayer.release()
        }
        orientationUtils?.releaseListener()
        zhiboPresenter.detachView()
    }

    /**
     * Rotation while playing and not paused lets the player enter or leave fullscreen, with action
     * bar and status bar hidden.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        //如果旋转了就全屏
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    /**
     * 设置全屏标志
     */
    private fun setFullscreenFlag(enable: Boolean) {
        // FLAG_FULLSCREEN is the mask, so only that bit changes. Passing false sets it and hides
        // the status bar; passing true clears it.
        window.setFlags(
                if (enable) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * 退出全屏模式
     */
    private fun exitFullscreen() {
        // Does nothing without a custom view. Otherwise it undoes showCustomView in reverse:
        // portrait, status bar back, holder removed, state cleared, then the page is told through
        // the stored callback.
        if (null == customView) return
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setFullscreenFlag(true)

        // Remove the custom view from its container.
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        if (null != customViewCallback) {
            customViewCallback!!.onCustomViewHidden()
        }
        videoWebView.visibility = View.VISIBLE
    }

    /**
     * The back key checks three cases in order. An open page fullscreen view is closed first. Then
     * videoWebView steps back in its history. Then normal back handling runs, and the event is
     * always consumed.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Handle video web view navigation.
                if (null != customView) {
                    exitFullscreen()
                } else if (videoWebView.canGoBack()) {
                    videoWebView.goBack()
                } else {
                    onBackPressed()
                }
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Loads every clicked URL in the same WebView and returns true so the system does not open it
     * elsewhere.
     */
    inner class LinkWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    /**
     * Black fullscreen holder whose onTouchEvent returns true for every event, so touches never
     * reach the views underneath.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }
    }

}
