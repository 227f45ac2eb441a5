/*
 * Shows a web page passed in through intent extras inside a WebView, and lets the user share that
 * page through the WX open SDK. initView reads the extras, rewrites some URLs, loads a thumbnail
 * into tmpIv, configures the WebView and its URL routing, and then loads the page. The share popup
 * later reads the stored share fields and the tmpIv drawing cache to build a SendMessageToWX
 * request, so initView must have run first. Page scripts can call OnClick on the "Itedou" bridge,
 * which forwards its arguments to messageHandler as a Message.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.symevo.symevo.Constants
import com.symevo.symevo.MainActivity
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil

import java.net.URISyntaxException

/**
 * All lateinit fields except popupMenu and menu are set in initView; popupMenu and menu are set
 * each time showShareMenu runs.
 */
class WebLiuLanActivity : BaseActivity() {


    lateinit var popupMenu: PopupMenu
    lateinit var menu: Menu
    lateinit var context: Context
    private var url: String? = null
    /**
     * Keeps the URL as received, before the fenxiang query rewrites below, so shared links never
     * carry those query strings.
     */
    private var shareUrl: String? = null
    private var shareTitle: String? = null
    private var imageUrl: String? = null
    private var title: String? = null
    private var description: String? = null
    lateinit var appData: MyApplication
    lateinit var req: SendMessageToWX.Req
    lateinit var webView: WebView
    /**
     * Read from the "qdtz" extra; it decides whether the toolbar navigation button opens
     * MainActivity or finishes this screen.
     */
    private var qdtz: Boolean = false
    override fun layoutId(): Int {
        return R.layout.activity_web_liu_lan
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        context = this
        // When qdtz is true, MainActivity is started without finishing this activity, so this
        // screen stays on the back stack.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { view ->
            if (qdtz) {
                startActivity(
                    Intent(
                        this,
                        MainActivity::class.java
                    )
                )
            } else {
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.btnShare).setOnClickListener { view ->
            showShareMenu()
        }
        if (intent.getSerializableExtra(Constants.URL_KEY) != null) {
            url = intent.getSerializableExtra(Constants.URL_KEY) as String
        }
        // The "url" extra is read after Constants.URL_KEY, so it wins when both are present.
        if (intent.getSerializableExtra("url") != null) {
            url = intent.getSerializableExtra("url") as String
        }
        if (intent.getSerializableExtra("qdtz") != null) {
            qdtz = intent.getSerializableExtra("qdtz") as Boolean
        }
        appData = getApplication() as MyApplication
        // The toast only warns; loading still goes ahead. If neither extra was given, url stays
        // null and the url!! on the next check throws.
        if (url == "" || url == "#") {
            showToast("网址为空或#")
        }
        this.shareUrl = url

        if ("http://ayx.partner.example" == url || "http://ayx.partner.example/" == url) {
            url = "http://ayx.partner.example/?fenxiang=partnerapp"
        }
        // Appends "?fenxiang=app" even if the URL already has a query string.
        if (url!!.contains("www.partner.example/index.php/Event/Index/view/id")) {
            url = url.plus("?fenxiang=app")
        }

        if (intent.getSerializableExtra("imageUrl") != null) {
            imageUrl = intent.getSerializableExtra("imageUrl") as String
        }
        // tmpIv later serves as the source of the share thumbnail, so whatever Glide shows here is
        // what gets shared.
        if ("" != imageUrl && !imageUrl.isNullOrEmpty()) {
            Glide.with(this).load(imageUrl).into(findViewById<ImageView>(R.id.tmpIv))
        } else {
            Glide.with(this).load(R.mipmap.logo).into(findViewById<ImageView>(R.id.tmpIv))
        }

        // A missing "title" or "sharetitle" extra falls back to the same default text. A missing
        // "description" leaves the field null.
        if (intent.getSerializableExtra("title") != null) {
            title = intent.getSerializableExtra("title") as String
        } else {
            title = "掌上足球"
        }

        if (intent.getSerializableExtra("sharetitle") != null) {
            shareTitle = intent.getSerializableExtra("sharetitle") as String
        } else {
            shareTitle = "掌上足球"
        }

        if (intent.getSerializableExtra("description") != null) {
            description = intent.getSerializableExtra("description") as String
        }

        findViewById<TextView>(R.id.tv_header_title).text = title
        webView = findViewById(R.id.webView)
        webView.settings.apply {

            pluginState = WebSettings.PluginState.ON
            allowFileAccess = false
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            javaScriptCanOpenWindowsAutomatically = true
            // Blocks http subresources inside https pages.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            databaseEnabled = true

        }
        // Certificate errors cancel the load, and every navigation goes through the routing below.
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Pages with certificate errors are not loaded.
                handler!!.cancel()
            }

            // Returns true on every path, so the WebView never loads a URL by itself: http(s) URLs
            // are reloaded by hand, and all other schemes are handed to other apps.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("http")) {
                    // A URL ending in ".apk" is never loaded in the page. The dialog either hands
                    // it to the system through ACTION_VIEW or leaves the screen.
                    if (url.endsWith(".apk")) {

                        val builder = AlertDialog.Builder(this@WebLiuLanActivity)
                            .setIcon(R.mipmap.logo)
                            .setTitle("系统提示")
                            .setMessage("当前打开的是APK安装包文件，启动系统下载，请到通知栏查看下载进度！")
                            .setNegativeButton(
                                "取消"
                            ) { di, i ->
                                di.dismiss()
                                // Cancelling the download prompt closes the whole activity, not
                                // just the dialog.
                                finish()
                            }
                            .setPositiveButton(
                                "确定"
                            ) { di, i ->
                                try {
                                    val intent2 = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    startActivity(intent2)
                                } catch (e: Exception) {
                                    showToast("下载出现问题！")
                                }
                                di.dismiss()
                            }
                        builder.create().show()
                    } else {
                        // This one exact portal URL is swapped for a fixed different page. Any
                        // other http(s) URL loads unchanged in the same WebView.
                        if (url == "http://www.portal.example/index/api/index/index.html") {
                            view.loadUrl("http://www.portal.example/index/api/index/drive/androidyinyouqu.html")
                        } else {
                            view.loadUrl(url)
                        }
                    }
                    return true
                }
                // intent:// links are only started when a browsable activity can handle them
                if (url.startsWith("intent://")) {
                    var intent: Intent
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)

                        // Adding BROWSABLE and clearing the component and the selector limits the
                        // parsed intent to activities that accept browser links, so the URL cannot
                        // name an explicit target.
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.component = null

                        intent.selector = null

                        val resolves: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, 0)

                        // When nothing resolves, the link is dropped with no message, and true is
                        // still returned so the WebView does not try to load it.
                        if (resolves.size > 0) {

                            // A negative request code means no result is expected.
                            startActivityIfNeeded(intent, -1)

                        }

                    } catch (e: URISyntaxException) {

                        e.printStackTrace()

                    }
                    return true
                }
                Log.i("shouldOverrideUrlLoading", "处理自定义scheme")
                Toast.makeText(
                    this@WebLiuLanActivity,
                    "需要打开第三方应用，如没有安装可能需要下载客户端才能查看",
                    Toast.LENGTH_LONG
                ).show()

                try {
                    val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // NEW_TASK and SINGLE_TOP are set on the ACTION_VIEW intent. If no app handles
                    // the scheme, the exception text is shown in a long toast.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@WebLiuLanActivity, "打开第三方应用出现了未知异常，可能是" + e.toString() + ".message", Toast.LENGTH_LONG)
                        .show()
                } finally {
                    System.out.println("完成")
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                print("网页加载完成")


            }
        }
        webView.webChromeClient = ProgressChromeClient()


        // Set after the clients are attached and before loadUrl, so even the first page is fetched
        // from the network and not from the cache.
        webView.settings.cacheMode =
            WebSettings.LOAD_NO_CACHE

        // Page JavaScript reaches this object as window.Itedou. OnClick runs on a WebView binder
        // thread, not the UI thread, so it only packs its arguments into a Bundle under what = 1.
        webView.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun OnClick(subject: String, url: String, type: Int) {
                println(url)
                val message = Message()
                message.what = 1
                val bundle = Bundle()
                bundle.putInt("type", type)
                bundle.putString("title", subject)
                bundle.putString("url", url)
                message.data = bundle
                // messageHandler was created with the no-argument Handler constructor while the
                // activity was being built, so this message is handled on that thread's looper.
                messageHandler.sendMessage(message)
            }
        }, "Itedou")
        // Loads the possibly rewritten url, not shareUrl.
        webView.loadUrl(url!!)
    }




    /**
     * Both branches build a webpage message for shareUrl with a 60x60 thumbnail. They differ only
     * in the title source (shareTitle or title) and in req.scene (0 or 1). It returns false
     * whichever item is chosen.
     */
    private fun onShareMenuItemClick(activity: WebLiuLanActivity, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.btnShareWechat -> run {
                Toast.makeText(activity.context, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG)
                    .show()
                val webpageObject = WXWebpageObject()
                webpageObject.webpageUrl = activity.shareUrl
                val msg = WXMediaMessage(webpageObject)
                msg.title = activity.shareTitle
                msg.description = activity.description
                // The thumbnail is taken from the rendered tmpIv view, so it depends on the Glide
                // load in initView having finished.
                activity.findViewById<ImageView>(R.id.tmpIv).setDrawingCacheEnabled(true)
                activity.findViewById<ImageView>(R.id.tmpIv).buildDrawingCache()
                val bmp: Bitmap = activity.findViewById<ImageView>(R.id.tmpIv).getDrawingCache()
                // Scaled to 60 by 60 with filtering, whatever the size or aspect ratio of the
                // view.
                val thumbBmp: Bitmap = Bitmap.createScaledBitmap(bmp, 60, 60, true)
                bmp.recycle()
                activity.findViewById<ImageView>(R.id.tmpIv).destroyDrawingCache()
                msg.setThumbImage(thumbBmp)
                // The transaction is the word "webpage" followed by the current time in
                // milliseconds, so requests made in different milliseconds get different IDs.
                activity.req = SendMessageToWX.Req()
                activity.req.transaction = activity.buildTransaction("webpage")
                activity.req.message = msg
                // The friend-share item sets scene 0 and uses shareTitle.
                activity.req.scene = 0
                activity.appData.wxApi!!.sendReq(activity.req)
            }
            R.id.btnSharePengYouQuan -> run {
                Toast.makeText(activity, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG)
                    .show()
                val webpageObject = WXWebpageObject()
                webpageObject.webpageUrl = activity.shareUrl
                val msg = WXMediaMessage(webpageObject)
                // This branch uses the page header title, not shareTitle.
                msg.title = activity.title
                msg.description = activity.description
                activity.findViewById<ImageView>(R.id.tmpIv).setDrawingCacheEnabled(true)
                activity.findViewById<ImageView>(R.id.tmpIv).buildDrawingCache()
                val bmp: Bitmap = activity.findViewById<ImageView>(R.id.tmpIv).getDrawingCache()
                val thumbBmp: Bitmap = Bitmap.createScaledBitmap(bmp, 60, 60, true)
                bmp.recycle()
                activity.findViewById<ImageView>(R.id.tmpIv).destroyDrawingCache()
                msg.setThumbImage(thumbBmp)
                activity.req = SendMessageToWX.Req()
                activity.req.transaction = activity.buildTransaction("webpage")
                activity.req.message = msg
                // The moments-share item sets scene 1. Apart from the title, it builds the same
                // request as the branch above.
                activity.req.scene = 1
                activity.appData.wxApi!!.sendReq(activity.req)
            }
        }
        return false
    }
    /**
     * Example: type "webpage" gives "webpage" followed by the digits of currentTimeMillis, and a
     * null type gives the digits alone.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }
    /**
     * Builds a new PopupMenu anchored to btnShare on each call, so popupMenu and menu always point
     * to the latest popup.
     */
    fun showShareMenu() {
        val activity: WebLiuLanActivity = this
        popupMenu = PopupMenu(this, findViewById<LinearLayout>(R.id.btnShare))
        menu = popupMenu.getMenu()
        getMenuInflater().inflate(R.menu.menu_share_weixin, menu)
        // Menu clicks go to onShareMenuItemClick with this activity passed in explicitly.
        popupMenu.setOnMenuItemClickListener({ item ->
            return@setOnMenuItemClickListener onShareMenuItemClick(
                activity,
                item
            )
        })
        popupMenu.show()
    }
    private val menuKeys = arrayOf(
        "menumk",
        "menumk"
    )
    private val shareTypeKey = "key_share_type"
    private val sceneSession = 1
    private val sceneTimeline = 2
    private var shareScene = sceneSession
    /**
     * Receives the Messages sent from the Itedou OnClick bridge.
     */
    val messageHandler: Handler = MessageHandler()

    /**
     * Reads title, url and type for messages with what == 1, then passes every message on to
     * Handler.handleMessage.
     */
    class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val bundle = msg.data
                val title = bundle.getString("title")
                val url = bundle.getString("url")
                val type = bundle.getInt("type")


            }
            super.handleMessage(msg)
        }
    }


    override fun initData() {


    }

    override fun start() {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Back steps through the WebView history first. Only when there is no history left does the
     * activity finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            } else {
                // After finish(), control still falls through to super.onKeyDown with the back
                // event.
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {

        }
    }

}
