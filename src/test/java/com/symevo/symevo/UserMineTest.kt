/*
 * Holds the sign-in, touch, frame and cache helpers that the user tests share, and tests the Mine
 * tab of MainActivity both signed out and signed in. The helpers go through the real screens:
 * userSignIn fills in and submits LoginActivity, and mineTab taps the tab strip. userStarted reads
 * and consumes the next activity a screen started. The tests click each entry and compare the
 * started screen's class or extras, then clear the cache and log out to see the tab return to its
 * signed-out texts.
 */
package com.symevo.symevo

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskCache
import com.symevo.symevo.activity.*
import com.symevo.symevo.fragment.MineFragment
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Signs in through LoginActivity as a stand-in user of data.json. */
internal fun userSignIn(mobile: String, password: String) {
    // Reading the property starts the server before LoginActivity sends anything.
    StandIn.server
    val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    a.userName.setText(mobile); a.passWord.setText(password)
    // Both boxes must be checked, or LoginActivity refuses the sign-in locally.
    a.yonghuxieyi_check.isChecked = true; a.yinsishengming_check.isChecked = true
    a.btnLogin.performClick()
    // A successful sign-in closes LoginActivity, which is what this wait detects.
    StandIn.waitFor("sign-in") { a.isFinishing }
}

/** A finger drag over [v] from y [from] to y [to]. */
internal fun userDrag(v: View, from: Float, to: Float) = listOf(0 to from, 2 to (from + to) / 2, 2 to to, 1 to to)
    .forEach { (action, y) -> v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0)) }

/**
 * Each call removes the intent it returns, so consecutive clicks are each checked against their
 * own started screen.
 */
internal fun userStarted(from: android.app.Activity) = shadowOf(from).nextStartedActivity

internal fun userText(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

/** Lets the main looper's clock move on, so layout passes (frames) run. */
internal fun userFrame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

/** A 2 KB file in Glide's disk cache; Glide is reset so it uses this test's cache directory. */
internal fun userCacheTwoKb() {
    // Glide keeps its disk cache set up across tests; tearing it down makes it use this test's
    // cache directory.
    Glide.tearDown()
    // The 2048-byte file in Glide's default cache folder is what the cache entries count, and it
    // shows as 2.00KB.
    File(MyApplication.app.cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).apply { mkdirs() }.resolve("x.0").writeBytes(ByteArray(2048))
}

/** MainActivity and its Mine tab (MineFragment, tab 3) as the user opens it. */
internal fun mineTab(): Pair<MainActivity, View> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    (main.tab_layout.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
    // Idling commits the fragment transaction started by the tab click, so the fragment can then
    // be found by its tag.
    shadowOf(Looper.getMainLooper()).idle()
    // requireView throws if the Mine fragment has no view yet.
    return main to (main.supportFragmentManager.findFragmentByTag("mine") as MineFragment).requireView()
}

/** The Mine tab as MainActivity shows it. */
@RunWith(RobolectricTestRunner::class)
class UserMineTest {

    @Test
    fun loggedOutEntriesThatNeedAUserOpenLogin() {
        // There is no sign-in here, so the tab shows its signed-out texts.
        StandIn.server
        val (main, v) = mineTab()
        assertTrue(StandIn.texts(v).containsAll(listOf("未登录", "点此登录")))
        for (id in listOf(R.id.iv_avatar, R.id.tv_mine_wodezan, R.id.tv_mine_wodeshoucang, R.id.tv_mine_wodefollow,
                R.id.tv_mine_wodecomment, R.id.tv_mine_wodeliulan, R.id.tv_mine_set, R.id.tv_loginout)) {
            // While signed out, each of these entries starts LoginActivity instead of its own
            // screen.
            v.findViewById<View>(id).performClick()
            assertEquals(LoginActivity::class.java.name, userStarted(main).component!!.className)
        }
    }

    @Test
    fun loggedInShowsTheUserOpensEntriesClearsCacheAndLogsOut() {
        userSignIn("13800000001", "123456")
        val (main, v) = mineTab()
        assertTrue(StandIn.texts(v).containsAll(listOf("张三", "退出登录")))
        val avatar = v.findViewById<ImageView>(R.id.iv_avatar)
        // The avatar loads asynchronously; it is ready once the drawable no longer comes from the
        // default resource.
        StandIn.waitFor("avatar") { shadowOf(avatar.drawable).createdFromResId != R.mipmap.touxiang4 }

        val entries = mapOf(R.id.iv_avatar to GrxxActivity::class.java, R.id.tv_mine_set to GrxxActivity::class.java,
            R.id.tv_mine_wodezan to WodeArticleActivity::class.java, R.id.tv_mine_wodefollow to WodefollowActivity::class.java,
            R.id.tv_mine_message to XiaoXiActivity::class.java, R.id.iv_about to AboutActivity::class.java,
            R.id.yonhuxieyi to WebLiuLanActivity::class.java, R.id.ewmLinearLayout to CustomScanAct::class.java)
        for ((id, screen) in entries) {
            v.findViewById<View>(id).performClick()
            assertEquals(screen.name, userStarted(main).component!!.className)
        }
        // The four article entries open the same screen and differ only in the act extra.
        val acts = mapOf(R.id.tv_mine_wodezan to "zan", R.id.tv_mine_wodeshoucang to "shoucang",
            R.id.tv_mine_wodecomment to "comment", R.id.tv_mine_wodeliulan to "liulan")
        for ((id, act) in acts) {
            v.findViewById<View>(id).performClick()
            assertEquals(act, userStarted(main).getStringExtra("act"))
        }

        userCacheTwoKb()
        v.findViewById<View>(R.id.tv_qingkonghuancun).performClick()
        // The cache size is shown on the entry itself, which is found through the activity that
        // holds the fragment.
        assertEquals("清空缓存 :   0.0Byte", userText(main, R.id.tv_qingkonghuancun))

        v.findViewById<View>(R.id.tv_loginout).performClick()
        assertTrue(StandIn.texts(v).containsAll(listOf("未登录", "点此登录")))
        // Logging out leaves a userInfo with uid 0 and an empty login type, rather than no user
        // object.
        assertEquals(0L, MyApplication.app.userInfo!!.uid)
        assertEquals("", MyApplication.app.getSharedPreferences("userinfo", 0).getString("logintype", null))
    }
}
