/*
 * Shows a web page in a WebView and controls where its links go. initView reads the user id from
 * the application object and then calls initWebView, which sets up the WebView, attaches a
 * WebViewClient and loads the start page. Links that are not http(s) are handed to other apps,
 * links containing ".apk" ask the user before the system opens them, and every other link loads in
 * the same WebView. Page script can call the "symevo" bridge, which packs its arguments into a
 * Message and sends it to handler.
 */
package com.symevo.symevo.fragment

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.showFragmentToast

import java.net.URISyntaxException

/*
数据分析
 */
class ShujuFragment : BaseFragment() {
    companion object {
        /**
         * The arguments bundle stays empty, so title is held only in the field and is not kept in
         * arguments.
         */
        fun newInstance(title: String):ShujuFragment {
            val fragment = ShujuFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.title=title
            return fragment
        }
    }
    private var title:String?=null
    /**
     * Stays 0 until initView copies it from the application's userInfo, which must be non-null at
     * that point.
     */
    private var uid:Long=0
    lateinit var appData: MyApplication
    lateinit var webview:WebView
    /**
     * Handler() with no Looper binds to the Looper of the thread that constructs the fragment, and
     * messages from the script bridge are handled on that thread.
     */
    val handler: Handler = MessageHandler()
    /**
     * Only what == 1 is matched: it reads title, url and type from the message data. Any other
     * what goes straight to the base handler.
     */
    private class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when(msg.what) {
                1 -> {
                    //接收消息
                    val bundle = msg.data
                    val title=bundle.getString("title")
                    val url=bundle.getString("url")
                    val moveType=bundle.getInt("type")
                }
            }
            super.handleMessage(msg)
        }
    }

    internal class ProgressChromeClient() : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }

    private inner class JavaScriptInterface {
        @JavascriptInterface
        fun OnClick(subject: String,url:String,moveType:Int) {
            println(url)
            val message = Message()
            message.what = 1
            val bundle=Bundle()
            bundle.putInt("type",moveType)
            bundle.putString("title",subject)
            bundle.putString("url",url)
            message.data=bundle
            handler.sendMessage(message)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shuju
    }

    override fun initView() {
        appData= activity!!.application as MyApplication
        uid=appData.userInfo!!.uid
        initWebView()
    }

    override fun lazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun initWebView() {
        // Looks the view up through the activity, so the fragment's layout must already be
        // attached to it. Otherwise the cast fails.
        webview = activity!!.findViewById(R.id.webView) as WebView
        val webSettings = webview.settings
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.allowFileAccess = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.setDatabaseEnabled(true)

        //WebViewClient保证webView在当前的view中加载不调用浏览器
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                print("网页加载完成")
            }
            // Every branch returns true, so the WebView never navigates by itself. In-app pages
            // load through the explicit view.loadUrl calls below.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 如果不是http/https协议，尝试打开第三方app
                if (!url.startsWith("http")) {
                    if (url.startsWith("intent://")){
                        try {
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            // With component and selector cleared, the intent can only resolve by
                            // its action, categories and data, not by a class named in the link.
                            intent.component = null;
                            intent.selector = null;
                            // The app is launched only if at least one activity matches. If none
                            // does, the link is consumed and nothing happens.
                            val resolves = context!!.packageManager.queryIntentActivities(intent, 0)
                            if (resolves.size > 0) {
                                activity!!.startActivityIfNeeded(intent, -1)
                            }
                        } catch (e: URISyntaxException) {
                            e.printStackTrace();
                        }
                        return true
                    }
                    Toast.makeText(context, "需要打开第三方应用，如没有安装可能需要下载客户端才能查看", Toast.LENGTH_LONG).show();
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent);
                    } catch (e: Exception) {
                        e.printStackTrace();
                        Toast.makeText(context, "打开第三方应用出现了未知异常，可能是"+e.message, Toast.LENGTH_LONG).show()
                    }finally {
                        println("完成")
                    }
                    return true
                }
                if (url.contains(".apk")){
                    AlertDialog.Builder(this@ShujuFragment.context)
                        .setIcon(R.drawable.icon_logo)//设置标题的图片
                        .setTitle("系统提示")//设置对话框的标题
                        .setMessage("当前打开的是APK安装包文件，启动系统下载，请到通知栏查看下载进度！")//设置对话框的内容
                        //设置对话框的按钮
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setPositiveButton("确定") { dialog, _ ->
                            try {
                                val uri = Uri.parse(url)
                                val intent = Intent(Intent.ACTION_VIEW,uri)
                                // The download URL goes to whatever app handles ACTION_VIEW for
                                // it. Any failure is shown as a toast.
                                context!!.startActivity(intent)
                            } catch (e: Exception) {
                                showFragmentToast("下载出现问题！")
                            }
                            dialog.dismiss()
                        }
                        .create().show()
                    return true
                }
                // Only this exact string is swapped for the start page. The same URL with a query
                // string or with https loads unchanged.
                if (url == "http://www.sports-app.example/index/api/index/index.html"){
                    view.loadUrl("http://www.sports-app.example/index/shuju/appindex.html")
                }else{
                    view.loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // 证书错误一律拒绝加载
                handler!!.cancel()
            }
        }

        webview.webChromeClient = ProgressChromeClient()
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE // 关闭webview中缓存
        // Page script reaches OnClick as window.symevo.OnClick(subject, url, type).
        webview.addJavascriptInterface(JavaScriptInterface(),"symevo");
        webview.loadUrl("http://www.sports-app.example/index/shuju/appindex.html");
    }

}
