package com.symevo.symevo

import android.app.Activity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** README's start command (`mvn -q test -Dtest=AppStart`, left out of the normal suite): starts the stand-in, launches
 *  the launcher activity, goes through the splash to MainActivity and prints what each screen shows. */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    companion object {
        /** up before the application, whose onCreate registers the device with it */
        @BeforeClass @JvmStatic fun standIn() { StandIn.server }
    }

    /**
     * Prints every text found under the decor view, joined by " | ".
     */
    private fun show(activity: Activity) =
        println("== ${activity.javaClass.simpleName}: " + StandIn.texts(activity.window.decorView).joinToString(" | "))

    @Test
    fun start() {
        // Launch.splash asserts that the launcher is SplashActivity before building it.
        val splash = Launch.splash()
        show(splash)
        show(Launch.toMain(splash))
    }
}
