/*
 * Shows one article screen and wires every action on it. initData reads the article id, and
 * initView then attaches the presenter, configures the WebView and asks for the article content.
 * setViewcontent is the hub. It stores share fields, fills counters and keyword tags, starts the
 * related search, comment list and banner requests, and renders the article HTML. Comment paging
 * is shared between the scroll listener and the presenter callbacks through loadingMore. Posting
 * comments, zan and shoucang skip the presenter and call Volley directly. WebView custom views go
 * fullscreen in an overlay on the decor view, tracked by customView.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.CommentlistAdapter
import com.symevo.symevo.adapter.SearchDetailAdapter
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zixun.AddCommentBean
import com.symevo.symevo.bean.zixun.CommentBean
import com.symevo.symevo.bean.zixun.CommentlistBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.bean.zixun.XingwenViewBean
import com.symevo.symevo.chongxie.FlowLayout
import com.symevo.symevo.chongxie.SoftKeyBoardListener
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.XingwenViewContract
import com.symevo.symevo.mvp.presenter.XingwenViewPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.GoToUtils
import com.symevo.symevo.utils.HtmlUtils
import com.symevo.symevo.utils.ScreenUtil
import com.symevo.symevo.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_xingqu.*

import org.json.JSONException
import org.json.JSONObject

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Implements the presenter's view contract, so presenter results come back through the override
 * methods further down.
 */
class XingwenViewActivity:BaseActivity(),XingwenViewContract.View{


    /**
     * Set true when the comment list is scrolled to its last item. Cleared in setCommentlistData
     * and setMoreCommentData, so only one load-more call is issued until a result arrives.
     */
    private var loadingMore = false
    /**
     * Non-null only while a WebView custom view is shown fullscreen. enterFullscreen,
     * exitFullscreen and onKeyUp all branch on it.
     */
    private var customView: View? = null
    /**
     * Black overlay added to the decor view in enterFullscreen and removed and nulled in
     * exitFullscreen.
     */
    private var fullscreenHolder: FrameLayout? = null
    /**
     * Callback saved from onShowCustomView. exitFullscreen calls it so the WebView knows the
     * custom view is gone.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Stays 0 until setViewcontent copies it from the article, and sendComment posts whatever
     * value it holds at that time.
     */
    private var pingtai = 0;
    /**
     * Filled from the application's user info in initView before the content request uses it.
     */
    private var uid = 0L
    /**
     * Stays 0 until setViewcontent sets it, and goToRuzhuActivity does nothing while it is not
     * positive.
     */
    private var ruzhuId=0

    /**
     * Set true once related search results have arrived.
     */
    private var searchLoaded = false
    /**
     * Set true once the first comment page has been applied.
     */
    private var commentLoaded = false
    /**
     * Set true in setViewcontent just before the article HTML loads. onProgressChanged needs it
     * before revealing webviewyixia.
     */
    var contentLoaded = false

    lateinit var popupMenu: PopupMenu
    lateinit var menu: Menu
    /**
     * The share fields stay null until setViewcontent runs, and onShareMenuItemClick reads them
     * when building the share message.
     */
    private var shareUrl:String? = null
    private var picUrl:String? = null
    private var title:String? = null
    private var summary:String? = null

    lateinit var appData:MyApplication

    lateinit var req:SendMessageToWX.Req

    /**
     * Article id from the launching intent, sent with every request this screen makes.
     */
    var aid :Long=0

    private val shareTypeKey = "key_share_type"
    /**
     * 分享类型: 分享到会话给好友
     */
    private val SHARE_TYPE_SESSION = 1

    /**
     * 分享类型: 分享到朋友圈
     */
    private val SHARE_TYPE_TIMELINE = 2

    private var shareType = SHARE_TYPE_SESSION

    /**
     * Created on first use. Attached in initView and detached in onDestroy, so its callbacks reach
     * this activity only in between.
     */
    private val presenter by lazy { XingwenViewPresenter() }

    /**
     * The lazy initializer reads commentList only once, so later reassignment of that field does
     * not change the list this adapter was given.
     */
    private val commentAdapter by lazy { CommentlistAdapter(this, commentList, R.layout.item_comment) }

    private var commentList = arrayListOf<CommentBean>()

    /**
     * Same as the comment adapter: built once from the searchData present at first access.
     */
    private val searchAdapter by lazy { SearchDetailAdapter(this, searchData, R.layout.item_search_detail) }

    private var searchData = arrayListOf<XingwenBean.Data>()

    private var searching = false

    override fun layoutId(): Int = R.layout.activity_xingqu

    /**
     * The loading and content states go through the status view bound in the layout.
     */
    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun setEmptyView() {
        showToast(this, "没有找到相关的内容")
    }
    override fun showError(errorMsg: String, errorCode: Int) {
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> {

            }
            else -> {

            }
        }
    }

    override fun initData() {
        // The launching intent must carry a Long under "aid". A missing extra makes this cast
        // throw.
        aid = intent.getSerializableExtra("aid") as Long
        appData = application as MyApplication
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this, false)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Attached before loadViewcontent so the presenter has a view to deliver setViewcontent
        // to.
        presenter.attachView(this)
        // Runs before any content arrives, so settings, the JS bridge and both clients are in
        // place when setViewcontent calls loadData.
        initWebView()

        appData = application as MyApplication
        // Requires a logged-in user, because the !! throws when userInfo is null.
        val userInfo = appData.userInfo!!
        uid = userInfo.uid
        presenter.loadViewcontent(aid, uid)
        // Stored so setCommentlistData and setSearchResult can switch the status view back to
        // content.
        mLayoutStatusView = multipleStatusView

        btnShare.setOnClickListener{showShareMenu()}

        //绑定适配器
        recyclerView_zixundata.layoutManager = LinearLayoutManager(this)
        recyclerView_zixundata.adapter = searchAdapter

        // A tap on a comment only prints the nickname to standard output.
        commentAdapter.setOnItemClickListener(object : CommentlistAdapter.CommentItemClickListener{
            override fun onItemClick(view: View, item: CommentBean, position: Int) {
                System.out.println("点击了"+item.nickname)
            }
        })

        mRecyclerViewPinglun.layoutManager = LinearLayoutManager(this)
        mRecyclerViewPinglun.adapter = commentAdapter

        //滚动监听
        mRecyclerViewPinglun.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked only when the scroll state changes. With 10 comments, a last visible
                // position of 9 equals 10 - 1 and triggers the next page.
                val totalItemCount = mRecyclerViewPinglun.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerViewPinglun.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true

                    presenter.loadMoreCommentData()
                }

            }
        })

        // Hiding the keyboard also hides the comment panel, through the listener registered here.
        setupSoftKeyboardListener()
        // Both the hint text and the comment icon open the same input panel.
        tv_huanying.setOnClickListener{
            showCommentInput()
        }
        iv_comment.setOnClickListener{
            showCommentInput()
        }

        btn_fasong.setOnClickListener{
            sendComment()
        }
        // The listener returns false, so Enter still reaches the EditText's own handling.
        et_content.setOnKeyListener (onKey)
    }

    internal var onKey:View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->
            if(keyCode == KeyEvent.KEYCODE_ENTER){
                var inputMethodManager=v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            }
            false

       }


    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun start() {

    }

    /**
     * Back is handled on key down. It finishes the activity and consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * On key up, Back leaves fullscreen when a custom view is showing and otherwise finishes.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (customView != null) {
                exitFullscreen()
            } else {
                finish()
            }

            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        // Reloads the WebView content every time the activity pauses, before the framework's own
        // pause handling.
        zixun_web.reload()
        super.onPause()
    }

    /**
     * Background for fullscreen video. onTouchEvent returns true, so touches that reach it are
     * consumed and do not pass to views beneath.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }


    /**
     * Builds a per-call transaction tag. For example, "webpage" at millis 1234 gives
     * "webpage1234", and a null action gives just "1234".
     */
    private fun appendTimestamp(action: String?): String {
        return if (action == null) {
            System.currentTimeMillis().toString()
        } else {
            action + System.currentTimeMillis()
        }
    }

    /**
     * Both menu items build the same web-page message from shareUrl, title and summary and send it
     * through appData.wxApi. They differ only in toast text and scene. The result is false
     * whichever branch runs.
     */
    private fun onShareMenuItemClick(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.action_share_timeline -> {
                Toast.makeText(this@XingwenViewActivity, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                val webPage = WXWebpageObject()

                webPage.webpageUrl = shareUrl
                val msg = WXMediaMessage(webPage)
                msg.title = title
                msg.description = summary

                // tmpIv holds the article picture that setViewcontent loaded. Its drawing cache is
                // scaled to a 60 by 60 bitmap for the message thumbnail.
                tmpIv!!.isDrawingCacheEnabled = true
                tmpIv!!.buildDrawingCache()
                val bitmap = tmpIv!!.drawingCache
                val newBitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true)
                bitmap.recycle()
                tmpIv!!.destroyDrawingCache()
                msg.setThumbImage(newBitmap)
                req = SendMessageToWX.Req()
                // A fresh timestamped transaction for each send keeps separate requests apart.
                req.transaction = appendTimestamp("webpage")
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession


                appData.wxApi!!.sendReq(req)
            }
            R.id.action_share_session -> {
                Toast.makeText(this@XingwenViewActivity, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                val webPage = WXWebpageObject()
                webPage.webpageUrl = shareUrl
                val msg = WXMediaMessage(webPage)
                msg.title = title
                msg.description = summary
                tmpIv!!.isDrawingCacheEnabled = true
                tmpIv!!.buildDrawingCache()
                val bitmap = tmpIv!!.drawingCache
                val newBitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true)
                bitmap.recycle()
                tmpIv!!.destroyDrawingCache()
                msg.setThumbImage(newBitmap)
                req = SendMessageToWX.Req()
                req.transaction = appendTimestamp("webpage")
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneTimeline

                appData.wxApi!!.sendReq(req)
            }
        }
        return false
    }
    fun showShareMenu() {
        // A new PopupMenu anchored to the share button is built on every click and inflated from
        // menu_share.
        popupMenu = PopupMenu(this, btnShare)
        menu = popupMenu.getMenu()
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_share, menu)
        popupMenu.setOnMenuItemClickListener({ item -> onShareMenuItemClick(item) })
        popupMenu.show()
    }

    /**
     * Shared by the holder's child and the holder itself, so both fill the whole decor view.
     */
    private val fullscreenParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    // visible 为 true 时显示状态栏，为 false 时全屏
    private fun setFullscreenFlag(visible: Boolean) {
        // setFlags(value, mask) with FLAG_FULLSCREEN as the mask: visible passes 0 and clears the
        // flag, otherwise the flag is set.
        val flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
        val window = window
        if (visible) {
            window!!.setFlags(0, flag)
        } else {
            window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, flag)
        }
    }


    /**
     * Opens SearchActivity with the tapped keyword as its "keywords" extra.
     */
    private fun onKeywordClick(keywords: List<String>, position: Int, v: View) {
        Toast.makeText(this, keywords[position], android.widget.Toast.LENGTH_SHORT).show()
        this.startActivity(Intent(this, SearchActivity::class.java).putExtra("keywords", keywords[position]))
    }
    /**
     * Each keyword becomes a clickable TextView appended to mFlowLayout, with the keyword also
     * stored as the view tag. Nothing is removed first, so repeated calls add more tags.
     */
    fun addKeywordTags(keywords:List<String>){
        val size = keywords.size
        for (i in 0 until size) {
            val tv = TextView(this)
            tv.text = keywords[i]
            tv.tag = keywords[i]
            tv.setBackgroundResource(R.drawable.bg_member_nickname)
            tv.setPadding(20, 10, 20, 10)
            tv.minHeight = 0
            tv.gravity = Gravity.CENTER
            tv.textSize = 16f
            tv.layoutParams = FlowLayout.LayoutParams(15, 15)
            mFlowLayout.addView(tv)
            // The loop index is captured per iteration, so each tag opens search for its own
            // keyword.
            tv.setOnClickListener { v -> onKeywordClick(keywords, i, v) }
        }
    }

    /**
     * Only an exactly empty string is rejected, so whitespace-only text is still posted. The
     * request body comes from getParams, not from the printed url string.
     */
    fun sendComment(){
        val content = et_content.text.toString()
        if(content == ""){
            showToast(this,"发送内容不能为空")
        }else{
            System.out.print("sdfasdfasdfasdf")
            System.out.print('\n');
            val password = appData.userInfo!!.password
            System.out.print('\n');
            var url="?uid=$uid&content=$content&aid=$aid&pingtai=$pingtai&password=***&state=YOUR_COMMENT_STATE_KEY"
            System.out.print(url)
            // Each send creates its own Volley request queue.
            val queue = Volley.newRequestQueue(this)

            // Request a string response from the provided URL.
            val stringRequest = object :StringRequest(Request.Method.POST,
                "https://www.newsapp.example/api/index/addcomment/",
                Response.Listener<String>{s ->
                    handleCommentResponse(s)
                },
                Response.ErrorListener {
                    error ->
                    handleCommentError(error)
                }){
                // 带 post 参数 key1=value1&key2=value2
                override fun getParams(): MutableMap<String, String> {
                    // Volley calls this when building the POST body. content is the text captured
                    // at click time, and the password is read from userInfo at that moment.
                    val params = HashMap<String, String>()

                    params.put("uid",uid.toString())
                    params.put("content",content)
                    params.put("aid",aid.toString())
                    params.put("pingtai",pingtai.toString())
                    params.put("password",appData.userInfo!!.password)
                    params.put("state","YOUR_COMMENT_STATE_KEY")
                    return params
                }
            }
            // Add the request to the RequestQueue.
            queue.add(stringRequest)

        }
    }

    /**
     * A failed comment request only prints the error message.
     */
    private fun handleCommentError(error: VolleyError) {
        var msg=error.message
        System.out.print(msg)
    }

    /**
     * On status 1, the body is parsed with Gson, the new comment is inserted, and the panel and
     * keyboard are hidden. Other statuses toast the tishi field. A non-JSON body or a missing
     * status or tishi key throws JSONException, which is caught and printed.
     */
    private fun handleCommentResponse(s: String) {
        System.out.println(s)
        try {
            val jsonObject = JSONObject(s)
            val status = jsonObject.getInt("status")
            if(status==1) {
                val entries = Gson().fromJson(s,AddCommentBean::class.java)
                commentAdapter.insertComment(entries.data)
                ff_comment_send.visibility= View.GONE
                var inputMethodManager=getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(et_content.windowToken, 0)
            }else{
                showToast(this,jsonObject.getString("tishi"))
                var msg=status.toString()+""
                System.out.print(msg)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Makes the panel visible and focuses the field before requesting the keyboard, so the
     * keyboard attaches to et_content.
     */
    fun showCommentInput() {
        ff_comment_send.visibility=View.VISIBLE
        et_content.requestFocus()
        val inputMethodManager: InputMethodManager
            = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Exposed to page scripts as wv.goToRuzhuActivity because initWebView registers this activity
     * under "wv". WebView invokes such methods on its bridge thread, not the main thread.
     */
    @JavascriptInterface // 向Js提供goToRuzhuActivity 方法，
    fun goToRuzhuActivity(){
        if(ruzhuId > 0) {
            showToast(this, "ruzhu_id")
            val intent = Intent(this, RuzhuViewActivity::class.java)
            intent.putExtra("ruzhu_id", ruzhuId)
            startActivity(intent)
        }
    }

    /**
     * Keyboard show is only logged. Keyboard hide also hides ff_comment_send, so dismissing the
     * keyboard closes the input panel.
     */
    fun setupSoftKeyboardListener() {
        SoftKeyBoardListener.setListener(this,object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                Log.e("软键盘", "键盘显示 高度" + height)

            }
            override fun keyBoardHide(height: Int) {
                Log.e("软键盘", "键盘隐藏 高度" + height)
                ff_comment_send.visibility=View.GONE
            }

        })
    }

    /**
     * Only the first banner is used. Height is (screen width - 10) / 3 in integer math, for
     * example 1080 gives 1070 / 3 = 356. A click handler is attached only when the url is neither
     * "" nor "#".
     */
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
        if(bannerlist.isNotEmpty()){
            val layoutParams = banner_pic.layoutParams
            layoutParams.height = (ScreenUtil.getScreenWidth(this) - 10) * 1 / 3
            banner_pic.setLayoutParams(layoutParams)
            GlideApp.with(this)
                .load(bannerlist[0].pic)
                .apply(RequestOptions().placeholder(R.mipmap.placeholder))
                .transition(DrawableTransitionOptions().crossFade())
                .into(banner_pic)
            btn_banner_title.setText(bannerlist[0].title)
            if(bannerlist[0].url!="" && bannerlist[0].url!="#"){
                banner_pic.setOnClickListener {
                    GoToUtils.goToWebliulanqi(this@XingwenViewActivity,bannerlist[0])
                }
            }

        }

    }

    /**
     * Replaces the adapter's comments with the first page and clears loadingMore so scrolling can
     * request more.
     */
    override fun setCommentlistData(list: CommentlistBean) {
        mLayoutStatusView?.showContent()
        var count1 = list.data.size
        loadingMore=false
        commentAdapter.resetComments(list.data)
        commentLoaded=true
    }

    /**
     * Clears loadingMore first so the next scroll can load again. A non-empty page is appended,
     * and an empty one only shows a toast.
     */
    override fun setMoreCommentData(commentList: ArrayList<CommentBean>) {
        loadingMore=false
        System.out.println(commentList)
        showToast(this,"数："+commentList.size)
        if(commentList.size>0){
            this.commentList = commentList
            commentAdapter.appendComments(commentList)
        }else{
            showToast(this,"没有更多数据！")
        }
    }

    /**
     * Appends the related results to the adapter, stops the refresh animation and marks the search
     * loaded.
     */
    override fun setSearchResult(result: XingwenBean) {
        mLayoutStatusView?.showContent()
        searching = false
        this.searchData = result.data
        searchAdapter.appendData(result.data)
        mRefreshLayout.finishRefresh()
        searchLoaded=true
    }
    override fun setViewcontent(viewcontent: XingwenViewBean) {

        // The share fields and tmpIv are filled here, so the share menu has data only after this
        // callback.
        shareUrl = viewcontent.viewcontent.share_url
        Glide.with(this)
            .load(viewcontent.viewcontent.pic)
            .into(tmpIv)
        picUrl=viewcontent.viewcontent.pic
        title=viewcontent.viewcontent.title
        summary = viewcontent.viewcontent.summary

        // goToRuzhuActivity checks this value when page script calls it.
        ruzhuId = viewcontent.viewcontent.ruzhu_id
        tv_comment_count.text = viewcontent.viewcontent.commentcount.toString()
        tv_zan_count.text = viewcontent.viewcontent.zancount.toString()

        // The handlers capture this viewcontent, so later posts send its pingtai.
        iv_zan.setOnClickListener { v -> submitZan(viewcontent, v) }

        if(viewcontent.viewcontent.isshoucang == 0){
            iv_shoucang.setImageResource(R.mipmap.shoucang_selected)
        }else{
            iv_shoucang.setImageResource(R.mipmap.shoucang)
        }
        iv_shoucang.setOnClickListener { v -> submitFavorite(viewcontent, v) }

        // Spaces are removed and full-width commas become ASCII commas before splitting. For
        // example, "a， b,c" becomes "a,b,c" and then [a, b, c].
        val keywords=viewcontent.viewcontent.keywords.replace(" ","").replace("，",",")
        val keywordList= keywords.split(",")
        // split always returns at least one element, so this test always passes. An empty keywords
        // string yields one empty tag, and [0] below always exists.
        if(keywordList.size>0) {
            addKeywordTags(keywordList)
        }

        // Related search is queried with the first keyword only.
        keywordList[0].let {
            presenter.querySearchData(it)
        }

        // Stored before the comment request so sendComment posts the article's value.
        pingtai=viewcontent.viewcontent.pingtai
        presenter.requestCommentlistData("",aid,viewcontent.viewcontent.pingtai)

        // Both lists stay empty when the article has no css or js array, and HtmlUtils.structHtml
        // then receives empty lists.
        var jsList=ArrayList<String>()
        var cssList=ArrayList<String>()
        var js = viewcontent.viewcontent.js
        var css = viewcontent.viewcontent.css
        if(css!=null){
            for (item in css) {
                cssList.add(item)
            }
        }
        if(js!=null){
            for (item in js) {
                jsList.add(item)
            }
        }
        // Set before loadData so the 100% progress callback for this content reveals webviewyixia.
        contentLoaded = true

        var webContentwithStyle = HtmlUtils.structHtml(viewcontent.viewcontent.content,cssList, jsList,"UTF-8")


        // The HTML is given as data with UTF-8 named in both the MIME type and the encoding
        // argument.
        zixun_web.loadData(webContentwithStyle,"text/html; charset=UTF-8", "UTF-8")
        presenter.requestBannerData(887, 0,1)
        // "More" opens search with the first keyword, the same one used for the related query.
        tv_ckgd.setOnClickListener{
            openSearchByKeyword(keywordList, it)
        }
    }

    private fun openSearchByKeyword(
        keywords: List<String>,
        view: View?
    ) {
        // Only keywords[0] is passed to SearchActivity, and the view argument is not read.
        this.startActivity(
            Intent(
                this,
                SearchActivity::class.java
            ).putExtra("keywords", keywords[0])
        )
    }

    /**
     * POSTs uid and password from userInfo, the article id and the article's pingtai through a new
     * Volley queue. handleZanResponse applies the result.
     */
    private fun submitZan(viewcontent: XingwenViewBean, v:View){
        val queue = Volley.newRequestQueue(this)

        // Request a string response from the provided URL.
        val stringRequest = object :StringRequest(Request.Method.POST,
            "https://www.newsapp.example/api/index/addarticlezan/",
            Response.Listener<String>{s ->
                handleZanResponse(s)
            },
            Response.ErrorListener {
                    error ->
                handleZanError(error)
            }){
            // 带 post 参数 key1=value1&key2=value2
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()

                params.put("uid",appData.userInfo!!.uid.toString())
                params.put("aid",aid.toString())
                params.put("pingtai",viewcontent.viewcontent.pingtai.toString())
                params.put("password",appData.userInfo!!.password)
                params.put("state","YOUR_STATE_KEY")
                return params
            }
        }
        // Add the request to the RequestQueue.
        queue.add(stringRequest)
    }

    /**
     * On status 1 the counter shows the returned zanshu, whichever message came back. The tishi
     * text is toasted on every parsed reply. Missing keys throw JSONException, which is caught.
     */
    private fun handleZanResponse(s: String) {
        System.out.println(s)
        try {
            val jsonObject = JSONObject(s)
            val status = jsonObject.getInt("status")
            if(status==1) {
                if("点赞成功！" == jsonObject.getString("tishi")){
                    tv_zan_count.text= jsonObject.getString("zanshu")
                }else{
                    tv_zan_count.text= jsonObject.getString("zanshu")
                }
            }else{
                var msg=status.toString()+""
                System.out.print(msg)
            }
            showToast(this,jsonObject.getString("tishi"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A failed request only prints the error message.
     */
    private fun handleZanError(error: VolleyError) {
        var msg=error.message
        System.out.print(msg)
    }

    /**
     * Uses the same parameters as submitZan, but the result goes to handleFavoriteResponse.
     */
    private fun submitFavorite(viewcontent: XingwenViewBean, v:View){
        val queue = Volley.newRequestQueue(this)

        // Request a string response from the provided URL.
        val stringRequest = object :StringRequest(Request.Method.POST,
            "https://www.newsapp.example/api/index/addshoucang/",
            Response.Listener<String>{s ->
                handleFavoriteResponse(s)
            },
            Response.ErrorListener {
                    error ->
                handleFavoriteError(error)
            }){
            // 带 post 参数 key1=value1&key2=value2
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()

                params.put("uid",appData.userInfo!!.uid.toString())
                params.put("aid",aid.toString())
                params.put("pingtai",viewcontent.viewcontent.pingtai.toString())
                params.put("password",appData.userInfo!!.password)
                params.put("state","YOUR_STATE_KEY")
                return params
            }
        }
        // Add the request to the RequestQueue.
        queue.add(stringRequest)
    }

    /**
     * On status 1 the icon shows selected when tishi equals the fixed success text, and unselected
     * for any other text. The tishi text is toasted in both cases.
     */
    private fun handleFavoriteResponse(s: String) {
        System.out.println(s)
        try {
            val jsonObject = JSONObject(s)
            val status = jsonObject.getInt("status")
            if(status==1) {
                if("收藏成功！" == jsonObject.getString("tishi")){
                    iv_shoucang.setImageResource(R.mipmap.shoucang_selected)
                }else{
                    iv_shoucang.setImageResource(R.mipmap.shoucang)
                }
            }else{
                var msg=status.toString()+""
                System.out.print(msg)
            }
            showToast(this,jsonObject.getString("tishi"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun handleFavoriteError(error: VolleyError) {
        var msg=error.message
        System.out.print(msg)
    }
//WebViewClient帮助WebView去处理一些页面控制和请求通知


    //WebChromeClient是辅助WebView处理Javascript的对话框，网站图标，网站title，加载进度等


    private fun initWebView() {
        // Turns on hardware acceleration for the window, which WebView video playback relies on.
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)



        val webSettings = zixun_web.settings
        //不允许WebView在 HTTPS链接当中加载HTTP链接的内容
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 22 and above, HTTP resources are blocked inside HTTPS pages.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // 处理本地数据请求,JavaScript渲染
        webSettings.domStorageEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        // 设置WebView支持JavaScript
        webSettings.javaScriptEnabled = true
        // Makes this activity's @JavascriptInterface methods callable from page script as the
        // object "wv".
        zixun_web.addJavascriptInterface(this, "wv")
        // 设置是否允许访问文件数据
        webSettings.allowFileAccess = true
        // 设置是否使用内置的缩放机制
        webSettings.builtInZoomControls = false
        // 设置是否支持缩放
        webSettings.setSupportZoom(true)
        /**
         * 当一个html页面的宽度大于webview的宽度时,应该使html内容全部显示的话,就要使用下面的方法: <br></br>
         * 1、设置webview.getSettings().setUseWideViewPort(true); //设置此属性,可任意比例缩放，大视图模式
         * 2、设置webview.getSettings().setLoadWithOverviewMode(true);
         * //设置webview缩放至页面适合webview显示的大小
         */
        // 设置允许JS弹窗
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        /**
         * 设置布局模式 LayoutAlgorithm.SINGLE_COLUMN； 把html中的内容放大webview等宽的一列中
         * LayoutAlgorithm.NARROW_COLUMNS 适应内容大小 画面会随意变动 NORMAL ：正常显示不做任何渲染，
         * 出现折叠的效果，会有一个初始的缩放值。 在通常情况下它⼯作得很好。SINGLE_COLUMN:
         * 所有内容会被放进webview⾥里⾯的同⼀列中，保持在屏幕宽度之内， 文本会放大2倍，图⽚图片缩放适应屏幕宽度。
         * NARROW_COLUMNS: 尽可能使所有列的宽度不超过屏幕宽度，文本不进行缩放，图⽚图片缩放适应屏幕宽度。
         */
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        webSettings.setDefaultTextEncodingName("UTF-8")


        webSettings.setAppCacheEnabled(true)
        // LOAD_NO_CACHE makes page loads skip the HTTP cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE


        //设置 自适应屏幕，两者合用
        webSettings.loadWithOverviewMode = true  //将图片调整到适合webview的大小
        // Together with loadWithOverviewMode, lays the page out at a wide viewport and zooms out
        // to fit the view width.
        webSettings.useWideViewPort = true  //全屏显示，自适应屏幕
        webSettings.setDatabaseEnabled(true)
        zixun_web.webViewClient = object : WebViewClient() {
            // Every link stays inside this WebView, and returning true marks the navigation as
            // handled here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                view.loadUrl(url)
                // 响应完成
                return true
            }

        }

        zixun_web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                // Reveals webviewyixia at full progress only after article content was set, so
                // earlier loads do not show it.
                if(progress==100) {
                    if(contentLoaded) {
                        webviewyixia.visibility = View.VISIBLE
                    }
                }

            }
            override fun getVideoLoadingProgressView(): android.view.View? {
                // Gives WebView an empty full-size frame to show while video loads.
                var frameLayout =  FrameLayout(this@XingwenViewActivity)
                frameLayout.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                return frameLayout
            }

            override fun onHideCustomView() {
                exitFullscreen()
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                enterFullscreen(view, callback)
            }

        }
        zixun_web.clearCache(true)
        zixun_web.reload()
        zixun_web.loadUrl("")
    }

    /**
     * 初始化 WebView 全屏 View ，其中也包括视频。
     */
    private fun enterFullscreen(view: View, callback: WebChromeClient.CustomViewCallback) {
        // A second custom view is refused while one is active, and its callback is told right away
        // that it is hidden.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        // The orientation is switched first, then the holder is added over the decor view.
        // customView is recorded so Back and onHideCustomView can undo it.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val decorView = window.decorView as FrameLayout
        fullscreenHolder = FullscreenHolder(this)
        fullscreenHolder!!.addView(view, fullscreenParams)
        decorView.addView(fullscreenHolder, fullscreenParams)
        customView = view
        setFullscreenFlag(false)
        customViewCallback = callback
    }

    /**
     * 退出全屏，恢复竖屏和状态栏
     */
    private fun exitFullscreen() {
        // Returns early when nothing is fullscreen, so repeated hide calls are harmless.
        if (customView == null) {
            return
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setFullscreenFlag(true)
        val decorView = window.decorView as FrameLayout
        // Restores portrait and the status bar, then removes the overlay and clears both fields
        // before telling the WebView the custom view is hidden.
        decorView.removeView(fullscreenHolder)
        fullscreenHolder = null
        customView = null
        if (customViewCallback != null) {
            customViewCallback!!.onCustomViewHidden()
        }
        // Makes sure the article WebView is visible again after fullscreen ends.
        zixun_web.visibility = View.VISIBLE
    }


}
