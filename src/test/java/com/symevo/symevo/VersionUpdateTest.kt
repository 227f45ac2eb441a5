/*
 * Checks the update flow that MyApplication.checkVersion starts. The version object in
 * StandIn.server's data decides whether VersionMainService opens CustomVersionDialogActivity,
 * whose confirm button downloads the apk and offers it for install. check() publishes a
 * versionCode, runs the requested service by hand until it stops itself, and returns the next
 * started activity. dialog() also insists that only one activity was started. seed() puts
 * versionCode 1 and name 1.0 back after every test, so later tests start from the same data.
 */
package com.symevo.symevo

import android.content.Intent
import android.widget.TextView
import com.symevo.symevo.activity.CustomVersionDialogActivity
import com.symevo.symevo.service.VersionMainService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** MyApplication.checkVersion -> VersionMainService reads the stand-in's version.xml -> CustomVersionDialogActivity. */
@RunWith(RobolectricTestRunner::class)
class VersionUpdateTest {
    /**
     * A getter, so every read goes back to the object currently held in StandIn.server.data.
     */
    private val version get() = StandIn.server.data.getAsJsonObject("version")
    private val app get() = MyApplication.app

    @After
    fun seed() { version.addProperty("versionCode", 1); version.addProperty("versionName", "1.0") }

    /** runs the check as the app starts it; returns the activity it opened, or null when it opened none */
    private fun check(code: Int): Intent? {
        version.addProperty("versionCode", code); version.addProperty("versionName", "$code.0")
        app.checkVersion()
        // checkVersion only records a request for the service, so the service is built from that
        // recorded intent and given a single start command.
        val service = Robolectric.buildService(VersionMainService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // The service stopping itself marks the end of the check; any dialog it opens has been
        // started by then.
        StandIn.waitFor("version check") { shadowOf(service.get()).isStoppedBySelf }
        return shadowOf(app).nextStartedActivity
    }

    private fun dialog(code: Int): CustomVersionDialogActivity {
        val intent = check(code)!!
        assertNull("one dialog only", shadowOf(app).nextStartedActivity)
        return Robolectric.buildActivity(CustomVersionDialogActivity::class.java, intent).setup().get()
    }

    @Test
    fun newerVersionOpensTheDialogAndConfirmDownloadsTheApk() {
        val activity = dialog(2)
        val texts = StandIn.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals("检测到新版本:2.0", texts[0])
        // check(1) and check(0) open nothing while 2 does, and the notes end with the running
        // version 1.0. Only a code above 1 leads to the dialog.
        assertTrue(texts[1], texts[1].startsWith("修复已知问题\n\n当前版本：1.0"))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_commit).performClick()
        // The install intent appears only once the download finishes. It is peeked, not consumed,
        // so the next line can take it and check its type.
        StandIn.waitFor("install") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).nextStartedActivity.type)
        assertEquals("下载进度：100%", activity.loadingView.findViewById<TextView>(R.id.txt_rate).text)
        // The downloaded body, the text apk, is saved in the cache folder as the package name
        // followed by .apk.
        assertEquals("apk", File(activity.cacheDir, "${activity.packageName}.apk").readText())
    }

    @Test
    fun sameOrOlderVersionOpensNothing() {
        assertNull(check(1))
        assertNull(check(0))
    }

    @Test
    fun failedDownloadOffersRetry() {
        val activity = dialog(3)
        // With StandIn stopped, the download cannot reach the server. The dialog must change to
        // the retry question, and no install may be started.
        StandIn.stop()
        try {
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_commit).performClick()
            StandIn.waitFor("fail dialog") { StandIn.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("下载失败，是否重试？") }
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            StandIn.server
        }
    }
}
