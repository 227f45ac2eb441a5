/*
 * Tests the start from SplashActivity to MainActivity against StandIn. They cover the first run
 * with the privacy overlay and guide, later runs with the countdown, the splash banner link, back
 * during the countdown, and refusing or ignoring the privacy notice. afterFirstRun does one full
 * run and then reloads the carousel and privacy flags on MyApplication.app, so the next splash
 * acts as in a new process. A test that edits the db restores it in finally.
 */
package com.symevo.symevo

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.symevo.symevo.activity.WebLiuLanActivity
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_splash.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start: SplashActivity (privacy overlay, guide, or splash banner and countdown) to MainActivity, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /** the activity [a] opened last (the splash also asks for the storage permission) */
    private fun opened(a: Activity) = shadowOf(a).peekNextStartedActivity()?.component?.className

    /**
     * Expected tab titles are the names of the db's zixuncats rows, in order.
     */
    private val categories get() = StandIn.server.db.getValue("zixuncats").map { it["name"].asString }

    /** a first run through, then the app's flags read again from its prefs, as a new process would */
    private fun afterFirstRun() {
        Launch.toMain(Launch.splash())
        // Reloading the flags matters because the app object survives between splashes in one
        // test.
        MyApplication.app.run { loadCarouselFlag(); loadPrivacyFlag() }
    }

    @Test
    fun firstRunAgreesEntersTheGuideAndShowsTheCategories() {
        StandIn.server
        val splash = Launch.splash()
        assertTrue(splash.yinsizhengce.isShown)
        assertFalse(splash.linearLayout01.isShown)
        assertEquals(categories, Launch.categories(Launch.toMain(splash)))
        // The first run must leave islunbo set to yes in the shoucilunbotu prefs.
        assertEquals("yes", splash.getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE).getString("islunbo", ""))
    }

    @Test
    fun laterRunCountsDownToMainWhichShowsThePopupBanner() {
        StandIn.server
        afterFirstRun()
        val splash = Launch.splash()
        assertFalse(splash.yinsizhengce.isShown)
        // At 4.5 s the countdown must not have opened MainActivity yet; toMain then waits 5 s
        // more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500)) // the clock also moves a little in setup()
        assertNotEquals(MainActivity::class.java.name, opened(splash))
        val main = Launch.toMain(splash)
        assertEquals(categories, Launch.categories(main))
        // The popup banner comes from the server, so it is waited for before the close button is
        // tried.
        StandIn.waitFor("popup banner 889") { main.tanchukuang.isShown }
        main.guanbi.performClick()
        assertFalse(main.tanchukuang.isShown)
    }

    @Test
    fun splashBannerLinkOpensInTheBrowserAndStopsTheCountdown() {
        val banner = StandIn.server.db.getValue("banners").first { it["category"].asInt == 888 }
        val link = "http://www.portal.example/index/dynamic/index.html?id=40"
        // The banner gets a real link for this test only.
        banner.addProperty("murl", link)
        try {
            afterFirstRun()
            val splash = Launch.splash()
            // The logo is clicked on each try because the banner may not have loaded yet.
            StandIn.waitFor("splash banner 888") { splash.wordpress_logo.performClick(); opened(splash) == WebLiuLanActivity::class.java.name }
            assertEquals(link, shadowOf(splash).nextStartedActivity.getStringExtra(Constants.URL_KEY))
            // 6 s later MainActivity must still not have opened, so opening the link stopped the
            // countdown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            assertNotEquals(MainActivity::class.java.name, opened(splash))
        } finally {
            // Puts back the "#" link the other tests expect.
            banner.addProperty("murl", "#")
        }
    }

    @Test
    fun leavingThePrivacyOverlayUnansweredAsksAgain() {
        StandIn.server
        // Closing the splash without an answer must store no consent, so the next splash shows the
        // overlay again.
        Launch.splash().finish()
        MyApplication.app.loadPrivacyFlag()
        assertTrue(Launch.splash().yinsizhengce.isShown)
    }

    @Test
    fun backDuringTheCountdownDoesNotOpenMain() {
        StandIn.server
        afterFirstRun()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Back followed by destroying the activity must cancel the countdown, so 6 s later nothing
        // has opened MainActivity.
        splash.get().onBackPressed()
        splash.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertNotEquals(MainActivity::class.java.name, opened(splash.get()))
    }

    @Test
    fun refusingPrivacyClosesTheAppAndTheNextRunAsksAgain() {
        StandIn.server
        val splash = Launch.splash()
        // Refusing must finish the splash and store no consent.
        splash.butongyi.performClick()
        assertTrue(splash.isFinishing)
        MyApplication.app.loadPrivacyFlag()
        assertTrue(Launch.splash().yinsizhengce.isShown)
    }
}
