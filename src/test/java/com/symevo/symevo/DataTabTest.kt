/*
 * Robolectric tests of the data tab fragment. The first checks the URL its WebView loads, its
 * settings and its JavaScript bridge. The second passes one link of each kind to the
 * WebViewClient's shouldOverrideUrlLoading and checks where each ends up. Intents given to
 * startActivityIfNeeded are read from Host.ifNeeded, and other started activities from the
 * shadow's nextStartedActivity.
 */
package com.symevo.symevo

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.fragment.app.FragmentActivity
import com.symevo.symevo.fragment.ShujuFragment
import org.robolectric.Robolectric
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The data tab: its WebView's page and settings, and the links the code handles itself. */
@RunWith(RobolectricTestRunner::class)
class DataTabTest {
    private val page = "http://www.sports-app.example/index/shuju/appindex.html"

    @Test
    fun dataTabLoadsThePageWithItsSettings() {
        // Reading StandIn.server brings it up before the tab opens and starts loading.
        val web = StandIn.server.let { MainTabs.open("数据") }.findViewById<WebView>(R.id.webView)
        val s = web.settings
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        assertTrue(s.javaScriptEnabled && s.domStorageEnabled && s.useWideViewPort && s.loadWithOverviewMode && s.allowFileAccess)
        assertEquals(WebSettings.LOAD_NO_CACHE, s.cacheMode)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, s.mixedContentMode)
        assertTrue(shadowOf(web).getJavascriptInterface("symevo") != null)
    }

    /** Hosts the tab and keeps what it hands to startActivityIfNeeded (Robolectric records only startActivity). */
    class Host : FragmentActivity() {
        val ifNeeded = ArrayList<Intent>()
        /**
         * add returns true, which callers read as the activity having started.
         */
        override fun startActivityIfNeeded(intent: Intent, requestCode: Int) = ifNeeded.add(intent)
    }

    @Test
    fun linksGoWhereTheCodeSendsThem() {
        val main = Robolectric.buildActivity(Host::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, ShujuFragment.newInstance("数据")).commitNow()
        val web = main.findViewById<WebView>(R.id.webView)
        val client = shadowOf(web).webViewClient
        // Each link must be claimed by the client, i.e. return true, not left to the WebView.
        fun open(url: String) = assertTrue(client.shouldOverrideUrlLoading(web, url))

        // The api index URL is sent back to the data page.
        open("http://www.sports-app.example/index/api/index/index.html")
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        // Other pages of the site load in place.
        open("http://www.sports-app.example/index/shuju/match.html?id=3")
        assertEquals("http://www.sports-app.example/index/shuju/match.html?id=3", shadowOf(web).lastLoadedUrl)

        val intentUrl = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"
        open(intentUrl)
        // While no installed activity handles the zxing scheme, the intent link starts nothing.
        assertTrue(main.ifNeeded.isEmpty())
        val scanner = ComponentName("com.example.scanner", "com.example.scanner.Scan")
        // Registers a browsable activity for the zxing scheme, so the same link now resolves.
        shadowOf(main.packageManager).apply {
            addActivityIfNotPresent(scanner)
            addIntentFilterForActivity(scanner, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("zxing") })
        }
        open(intentUrl)
        val scan = main.ifNeeded.single()
        // The intent URI is parsed, so its scheme and path form the data and its package is set on
        // the intent.
        assertEquals("zxing://scan/" to "com.example.scanner", scan.dataString to scan.`package`)

        open("weixin://dl/business")
        // Other schemes get a toast and are started as a new single-top task.
        assertEquals("需要打开第三方应用，如没有安装可能需要下载客户端才能查看", ShadowToast.getTextOfLatestToast())
        val app = shadowOf(main).nextStartedActivity
        assertEquals(Uri.parse("weixin://dl/business") to (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP), app.data to app.flags)

        open("http://www.sports-app.example/down/app.apk")
        // An .apk link only opens a dialog; the download intent is started after the positive
        // button is clicked and the main looper runs.
        assertNull(shadowOf(main).nextStartedActivity)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val apk = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://www.sports-app.example/down/app.apk", apk.action to apk.dataString)
    }
}
