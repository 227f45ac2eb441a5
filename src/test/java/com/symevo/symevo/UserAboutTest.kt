/*
 * Drives the About screen, the feedback screen and the in-app web page through Robolectric, and
 * checks each outcome both on screen and in the stub server's stored rows. A click starts the next
 * screen as a recorded intent, which the test reads with userStarted. Where the next screen itself
 * matters, the test builds a real activity from that intent. Network work runs on real threads, so
 * results are awaited with StandIn.waitFor, which keeps idling the main looper until the condition
 * holds.
 */
package com.symevo.symevo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.zxing.client.android.Intents
import com.symevo.symevo.activity.*
import com.symevo.symevo.chongxie.version.core.AVersionService
import com.symevo.symevo.chongxie.version.core.VersionParams
import com.symevo.symevo.service.VersionMainService
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** About (version, cache, feedback, update, scan) and the in-app web page. */
@RunWith(RobolectricTestRunner::class)
class UserAboutTest {

    @Test
    fun aboutShowsVersionClearsCacheAndHandsOffUpdateFeedbackAndScan() {
        userSignIn("13800000001", "123456")
        // The 2048 bytes written here are what the cache line reports as 2.00KB; clearing deletes
        // them, so the same line then reads 0.0Byte.
        userCacheTwoKb()
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("v1.0", userText(a, R.id.tv_version_name))
        assertEquals("清空缓存 :   2.00KB", userText(a, R.id.tvCacheSize))
        a.findViewById<View>(R.id.rl_qingkonghuancun).performClick()
        assertEquals("清空缓存 :   0.0Byte", userText(a, R.id.tvCacheSize))

        a.findViewById<View>(R.id.rl_xbjiance).performClick()
        // The update check is handed to a service rather than an activity, so the test reads the
        // started service, and its VersionParams extra carries the update feed address.
        val check = shadowOf(a).nextStartedService
        assertEquals(VersionMainService::class.java.name, check.component!!.className)
        assertEquals("https://www.app-updates.example/version.xml",
            (check.getSerializableExtra(AVersionService.VERSION_PARAMS_KEY) as VersionParams).requestUrl)

        a.findViewById<View>(R.id.rl_saoyisao).performClick()
        val scan = userStarted(a)
        assertEquals(CustomScanAct::class.java.name, scan.component!!.className)
        // Setting up the scan screen from the recorded intent shows that it can start; the scan
        // results below are fed straight back to the About activity instead.
        Robolectric.buildActivity(CustomScanAct::class.java, scan).setup()
        // A scanned result that is a web address opens a new screen with that address in the url
        // extra, while any other text, such as the barcode digits below, is only shown as a toast.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "http://www.portal.example/index/dynamic/index.html?id=41"))
        assertEquals("http://www.portal.example/index/dynamic/index.html?id=41", userStarted(a).getStringExtra("url"))
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "6901234567892"))
        assertEquals("6901234567892", ShadowToast.getTextOfLatestToast())

        a.findViewById<View>(R.id.rl_feedback).performClick()
        val f = Robolectric.buildActivity(FanKuiActivity::class.java, userStarted(a)).setup().get()
        val feedback = f.findViewById<TextView>(R.id.editTextFanKui)
        // This first click, made while the field is still empty, must store nothing: the assertion
        // below expects exactly one row for uid 1.
        f.findViewById<View>(R.id.btnFanKui).performClick()
        feedback.text = "希望增加比分直播"
        f.findViewById<View>(R.id.btnFanKui).performClick()
        StandIn.waitFor("feedback sent") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The read holds a lock on the server object, because the server's request threads write
        // the same db lists.
        val stored = synchronized(StandIn.server) { StandIn.server.db["fankuis"]!!.filter { it.get("uid").asInt == 1 }.map { it.get("yijian").asString } }
        assertEquals(listOf("希望增加比分直播"), stored)
    }

    @Test
    fun enterInTheFeedbackFieldSendsItOnce() {
        userSignIn("13800000002", "abc123")
        val f = Robolectric.buildActivity(FanKuiActivity::class.java).setup().get()
        val feedback = f.findViewById<TextView>(R.id.editTextFanKui)
        feedback.text = "希望增加赛程提醒"
        // Enter is sent as a down event and an up event; the single stored row shows that the pair
        // sends the feedback only once, and the field keeps its text afterwards.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) feedback.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_ENTER))
        StandIn.waitFor("feedback sent") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("希望增加赛程提醒", feedback.text.toString())
        val stored = synchronized(StandIn.server) { StandIn.server.db["fankuis"]!!.filter { it.get("uid").asInt == 2 }.map { it.get("yijian").asString } }
        assertEquals(listOf("希望增加赛程提醒"), stored)
    }

    /** Opened as the splash ad opens it (SplashActivity's extras, qdtz = true). */
    @Test
    fun webPageLoadsTheUrlSharesItAndFromTheSplashAdGoesBackToMain() {
        // Reading the property starts the server and clears FileProvider's cache before the
        // activity is built.
        StandIn.server
        val url = "http://www.portal.example/index/dynamic/index.html?id=40"
        val extras = Bundle().apply { putBoolean("qdtz", true); putString(Constants.URL_KEY, url); putString("title", "新赛季开幕") }
        val w = Robolectric.buildActivity(WebLiuLanActivity::class.java, Intent(MyApplication.app, WebLiuLanActivity::class.java).putExtras(extras)).setup().get()
        assertEquals(url, shadowOf(w.webView).lastLoadedUrl)
        // The page must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.webView.settings.mixedContentMode)
        assertEquals("新赛季开幕", userText(w, R.id.tv_header_title))

        w.findViewById<View>(R.id.btnShare).performClick()
        // Choosing the WeChat item shows the starting toast and leaves the built request in req,
        // whose web page object carries the page's url.
        w.popupMenu.menu.performIdentifierAction(R.id.btnShareWechat, 0)
        assertEquals("正在启动微信请稍等,分享到微信好友...", ShadowToast.getTextOfLatestToast())
        assertEquals(url, (w.req.message.mediaObject as WXWebpageObject).webpageUrl)

        // The first ImageButton child of the toolbar is its navigation button; with qdtz true in
        // the extras, pressing it starts MainActivity.
        val toolbar = w.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertEquals(MainActivity::class.java.name, userStarted(w).component!!.className)
    }
}
