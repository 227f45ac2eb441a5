package com.symevo.symevo

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.android.synthetic.main.zixunlist.*
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as Android would and, as a user, goes through the splash to MainActivity (LaunchTest, AppStart). */
object Launch {

    /** The manifest's launcher activity, created from the package's launch intent. */
    fun splash(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        // Built from the package's launch intent, so the manifest's launcher entry is checked too.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
    }

    /** Agrees to the privacy overlay, pages the guide to its end and enters, or waits out the countdown;
     *  then opens the MainActivity the splash started and waits for the news categories. */
    fun toMain(splash: SplashActivity): MainActivity {
        // The overlay shows only until privacy has been agreed.
        if (splash.yinsizhengce.isShown) splash.tongyi.performClick()
        // A gone linearLayout01 means the guide is shown, so the last guide page is entered;
        // otherwise 5 s of main-looper time covers the countdown.
        if (splash.linearLayout01.visibility == View.GONE) {
            (splash.guide_banner.getChildAt(0) as ViewPager).apply { currentItem = adapter!!.count - 1 }
            splash.iv_guide_enter.performClick()
        } else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // Categories load from the server, so they are waited for.
        StandIn.waitFor("news categories") { categories(main).isNotEmpty() }
        return main
    }

    /** The category tabs of the news tab (ZixunFragment). */
    fun categories(main: MainActivity): List<String> =
        main.supportFragmentManager.findFragmentByTag("shouye")?.viewpagertab?.let { StandIn.texts(it) } ?: emptyList()
}
