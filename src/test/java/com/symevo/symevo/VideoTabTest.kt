/*
 * MainTabs opens MainActivity and reaches a tab the way a touch would. It finds the tab's label
 * and clicks the nearest view, the label or one of its ancestors, that has a click listener.
 * VideoDetailTest shares these helpers through openVideo. VideoTabTest checks the video tab
 * against StandIn.server: the banner pages, and the category and video names it lists. It also
 * checks that a pull-to-refresh picks up a row added to the shipins table, the intent a tapped
 * video starts, and the error shown when a refresh cannot reach the server.
 */
package com.symevo.symevo

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.symevo.symevo.activity.ShipinViewActivity
import com.symevo.symevo.bean.shipin.ShipinBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** MainActivity's tabs, clicked as a user does. */
object MainTabs {
    fun open(title: String): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var v: View = find(main.tab_layout) { it is TextView && it.text == title }!!
        // The label itself may carry no listener, so the loop climbs through parents until one
        // does. If the label is missing, the !! fails the test; if no ancestor has a listener, the
        // cast fails it.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // Idling the main looper runs what the click posted, so the tab's fragment can be found by
        // tag afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Searches depth-first, each view before its children and children in index order. Returns the
     * first view p accepts, or null.
     */
    fun find(v: View, p: (View) -> Boolean): View? =
        if (p(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), p) } }

    /** The video tab of [main] once [name] shows in it. */
    fun videoTab(main: MainActivity, name: String): View = main.supportFragmentManager.findFragmentByTag("shipin")!!.view!!
        .also { v -> StandIn.waitFor(name) { name in StandIn.texts(v) } }

    /** Clicks the video [name] in the video tab; the intent it starts. */
    fun openVideo(name: String): Intent {
        StandIn.server
        val main = open("集锦")
        (find(videoTab(main, name)) { it is TextView && it.text == name }!!.parent as View).performClick()
        // The intent is consumed here; callers build ShipinViewActivity from it.
        return shadowOf(main).nextStartedActivity
    }
}

/** The video tab: banner type 6 and the categories from the stand-in, pull to refresh, a video opens its page. */
@RunWith(RobolectricTestRunner::class)
class VideoTabTest {

    private fun pull(v: View) {
        val t = SystemClock.uptimeMillis()
        // Drags straight down from y=10 to y=900 at x=50, every event stamped with the same time
        // t. The long pull is what leads SmartRefreshLayout to refresh.
        for ((a, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f))
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 50f, y, 0))
    }

    @Test
    fun bannerCategoriesRefreshAndOpen() {
        val server = StandIn.server
        val main = MainTabs.open("集锦")
        val frag = MainTabs.videoTab(main, "世界波合集")
        // StandIn.texts lists the tab's texts in view order, so this fixes both which names show
        // and their order.
        assertEquals(listOf("精彩集锦", "中超第10轮集锦", "欧冠半决赛集锦", "进球瞬间", "本周最佳进球", "世界波合集"), StandIn.texts(frag))
        val pager = MainTabs.find(frag) { it is ViewPager } as ViewPager
        // The banner has two pages; clicking the first one starts an activity titled 视频精选.
        assertEquals(2, pager.adapter!!.count)
        pager.getChildAt(0).performClick()
        assertEquals("视频精选", shadowOf(main).nextStartedActivity.getStringExtra("title"))

        // This row is added straight to the server's shipins table after the first load, so it can
        // only appear through the refresh.
        server.db["shipins"]!!.add(Gson().fromJson("""{"id":9,"cat_id":2,"name":"新的视频","cover":"","file_path":""}""", JsonObject::class.java))
        pull(frag.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
        StandIn.waitFor("refreshed") { "新的视频" in StandIn.texts(frag) }

        (MainTabs.find(frag) { it is TextView && it.text == "欧冠半决赛集锦" }!!.parent as View).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ShipinViewActivity::class.java.name, started.component!!.className)
        // The tapped video's data travels as JSON in the shipin extra. Decoding it as ShipinBean
        // gives the file_path, 2.mp4 for 欧冠半决赛集锦.
        assertEquals("http://www.portal.example/up/shipin/2.mp4", Gson().fromJson(started.getStringExtra("shipin"), ShipinBean::class.java).file_path)
    }

    @Test
    fun refreshWithoutStandInShowsTheNetworkError() {
        StandIn.server
        val frag = MainTabs.videoTab(MainTabs.open("集锦"), "世界波合集")
        // The server stops only after the first load, so just the refresh fails. The tab then
        // holds the single text 网络异常, and a toast is raised.
        StandIn.stop()
        try {
            pull(frag.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
            StandIn.waitFor("network error") { StandIn.texts(frag) == listOf("网络异常") }
            assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast())
        } finally {
            StandIn.server
        }
    }
}
