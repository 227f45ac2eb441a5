/*
 * Top-level helpers shared by the news tests, followed by tests of the news tab in MainActivity,
 * of SearchActivity and of list fragments hosted on their own. newsLogin copies a db user into
 * MyApplication.app, newsDrag feeds a synthetic touch gesture, newsWithArticle adds a db article
 * for the length of one block, and newsTitles lists db titles newest first. Tests compare list
 * contents with these db-derived values rather than with fixed text. The lifecycle cases recreate,
 * detach or pull a page while replies are pending, then check that the list still fills and that
 * no error reaches RxJavaPlugins.
 */
package com.symevo.symevo

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.stx.xhb.androidx.XBanner
import com.symevo.symevo.activity.SearchActivity
import com.symevo.symevo.fragment.RuzhuZixunFragment
import com.symevo.symevo.fragment.TuijianzixunlistFragment
import com.symevo.symevo.fragment.ZixunFragment
import com.symevo.symevo.fragment.ZixunlistFragment
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Logs in as the stand-in's stored user [uid], as LoginActivity does after a good login. */
fun newsLogin(uid: Int = 1) {
    // first throws if uid is not among the db users; userInfo!! requires a value to be set
    // already.
    val u = StandIn.server.db["users"]!!.first { it["uid"].asInt == uid }
    // The current userInfo is copied, so every field other than uid, nickname and password keeps
    // its value.
    val info = MyApplication.app.userInfo!!.copy(uid = uid.toLong(), nickname = u["nickname"].asString, password = u["password"].asString)
    MyApplication.app.userInfo = info
    // Saved with type putong, the loginType that LoginTest expects after a good login.
    MyApplication.app.saveUserInfo(info, "putong")
}

/** A finger drag over [v] by [dy] px (down = pull to refresh, up = scroll on), released still;
 *  with [settle] false, no reply waiting on the main looper is let through before or after it. */
fun newsDrag(v: View, dy: Float, settle: Boolean = true) {
    if (settle) StandIn.waitFor { true }
    // The gesture starts 5 px inside the edge it moves away from: the top for a downward pull and
    // the bottom for an upward one.
    val t0 = SystemClock.uptimeMillis(); val x = v.width / 2f; val y0 = if (dy > 0) 5f else v.height - 5f
    // Four events one second apart: down, a small move of dy/20, the full move, and up at the same
    // point so the release carries no speed; with dy 1000 the moves are 50 px and 1000 px.
    listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy / 20, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy)
        .forEachIndexed { i, (a, d) -> MotionEvent.obtain(t0, t0 + i * 1000L, a, x, y0 + d, 0).also { v.dispatchTouchEvent(it); it.recycle() } }
    if (settle) StandIn.waitFor { true }
}

/** An article added to the stand-in's state for the duration of [block]. */
fun <T> newsWithArticle(vararg kv: Pair<String, Any>, block: () -> T): T {
    // The refresh tests expect this article as the top row, which newsTitles' descending dateline
    // order gives it whenever the stored datelines are smaller.
    val a = JsonObject().apply { addProperty("aid", 99); addProperty("dateline", 1800000000)
        // Int values are added as JSON numbers, and every other value as its toString().
        kv.forEach { (k, v) -> if (v is Int) addProperty(k, v) else addProperty(k, v.toString()) } }
    StandIn.server.db["articles"]!!.add(a)
    // The finally removes this same object even if block throws, leaving the articles list as it
    // was.
    try { return block() } finally { StandIn.server.db["articles"]!!.remove(a) }
}

/**
 * 0 means no filter for either argument; results are sorted by dateline, newest first, so [0] is
 * the row a list should show on top.
 */
fun newsTitles(catid: Int = 0, ruzhu: Int = 0) = StandIn.server.db["articles"]!!
    .filter { (catid == 0 || it["catid"].asInt == catid) && (ruzhu == 0 || it["ruzhu_id"].asInt == ruzhu) }
    .sortedByDescending { it["dateline"].asInt }.map { it["title"].asString }

/** News tab (ZixunFragment in MainActivity) and SearchActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NewsListTest {

    @Test
    fun newsTabShowsCategoriesRecommendedPageAndPagedCategoryList() {
        StandIn.server; newsLogin()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val zixun = main.supportFragmentManager.findFragmentByTag("shouye") as ZixunFragment
        val pager = zixun.view!!.findViewById<ViewPager>(R.id.mViewPager)
        // The wait expects 4 pages, and the tab texts must equal the zixuncats names in db order.
        StandIn.waitFor("categories") { pager.adapter?.count == 4 }
        assertEquals(StandIn.server.db["zixuncats"]!!.map { it["name"].asString },
            StandIn.texts(zixun.view!!.findViewById(R.id.viewpagertab)))

        // 推荐: banner header, then every article of the first page, the last one included
        val tuijian = (pager.adapter as FragmentPagerAdapter).getItem(0).view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        // 6 rows: the banner header plus a first page of 5 articles.
        StandIn.waitFor("recommended list") { tuijian.adapter!!.itemCount == 6 }
        val banner = tuijian.getChildAt(0).findViewById<XBanner>(R.id.xbanner)
        assertEquals(2, (banner.getChildAt(0) as ViewPager).adapter!!.count)
        // Scrolling to position 5 binds the last row, whose title must be newsTitles()[4], the
        // fifth newest.
        tuijian.scrollToPosition(5); StandIn.waitFor { true }
        assertTrue(StandIn.texts(tuijian).contains(newsTitles()[4]))

        // 足球: first page, then pages from the next-page URL until an empty page ends loading
        zixun.view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(1).performClick()
        val page = (pager.adapter as FragmentPagerAdapter).getItem(1).view!!
        val list = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // 5 rows first; scrolling to row 4 loads more, for 7; scrolling to row 6 asks again, and
        // the empty reply sets the adapter's private mLoadMoreEnd, which is read by reflection.
        StandIn.waitFor("first page") { adapter.itemCount == 5 }
        assertEquals(newsTitles(1)[0], StandIn.texts(list)[0])
        list.scrollToPosition(4)
        StandIn.waitFor("second page") { adapter.itemCount == 7 }
        list.scrollToPosition(6)
        val end = BaseQuickAdapter::class.java.getDeclaredField("mLoadMoreEnd").apply { isAccessible = true }
        StandIn.waitFor("end of list") { end.getBoolean(adapter) }
        assertEquals(7, adapter.itemCount)

        // pull to refresh reloads the first page from the stand-in's state
        list.scrollToPosition(0)
        newsWithArticle("catid" to 1, "ruzhu_id" to 1, "title" to "刷新后的新闻") {
            newsDrag(page.findViewById(R.id.mRefreshLayout), 1000f)
            StandIn.waitFor("refreshed") { StandIn.texts(list).firstOrNull() == "刷新后的新闻" }
        }
        // After the refresh the adapter holds only the first page again, 5 rows instead of the 7
        // loaded before.
        assertEquals(5, adapter.itemCount)

        // search box: an empty keyword is refused, a keyword opens SearchActivity
        val box = zixun.view!!.findViewById<EditText>(R.id.et_search_view)
        // 3 is EditorInfo.IME_ACTION_SEARCH; with the box empty the keyword is refused with a
        // toast.
        box.onEditorAction(3)
        assertEquals("请输入你感兴趣的关键词", ShadowToast.getTextOfLatestToast())
        box.setText("NBA"); box.onEditorAction(3)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertEquals("NBA", next.getStringExtra("keywords"))
    }

    @Test
    fun searchShowsHotWordsResultsMoreAndEmpty() {
        StandIn.server; newsLogin()
        val intent = Intent(MyApplication.app, SearchActivity::class.java).putExtra("keywords", "NBA")
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val hot = search.findViewById<RecyclerView>(R.id.mRecyclerView_hot)
        val results = search.findViewById<RecyclerView>(R.id.mRecyclerView_result)
        // matches counts the db articles whose title plus keywords contain NBA; the header count
        // and the final list size must both equal it.
        val matches = StandIn.server.db["articles"]!!.count { "${it["title"]}${it["keywords"]}".contains("NBA") }
        StandIn.waitFor("results") { results.adapter!!.itemCount == 5 }
        StandIn.waitFor("hot words") { StandIn.texts(hot).size == 5 }
        assertEquals(StandIn.server.data["hotwords"].asJsonArray.map { it.asString }, StandIn.texts(hot))
        assertEquals("「NBA」搜索结果共${matches}个", StandIn.texts(search.findViewById(R.id.tv_search_count))[0])

        // A 2000 px upward drag over the results loads the remaining pages, until the list holds
        // every match.
        newsDrag(results, -2000f)
        StandIn.waitFor("more results") { results.adapter!!.itemCount == matches }

        val box = search.findViewById<EditText>(R.id.et_search_view)
        // A lone space is refused the same way as an empty keyword.
        box.setText(" "); box.onEditorAction(3)
        assertEquals("请输入你感兴趣的关键词", ShadowToast.getTextOfLatestToast())
        box.setText("没有这样的新闻"); box.onEditorAction(3)
        StandIn.waitFor("empty view") { ShadowToast.getTextOfLatestToast() == "抱歉，没有找到相匹配的内容" }
        assertEquals(listOf("暂无数据"), StandIn.texts(search.findViewById(R.id.multipleStatusView)))
    }

    /** [page] shown alone in an activity, as its pager shows it. */
    private fun hosted(page: Fragment): ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        .also { it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page, "page").commitNow() }

    /**
     * The page is looked up by its tag on every call, because recreate() replaces the fragment
     * together with its views.
     */
    private fun pageList(c: ActivityController<FragmentActivity>) =
        c.get().supportFragmentManager.findFragmentByTag("page")!!.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)

    @Test
    fun categoryAndAccountPagesRecreatedBySystemShowTheirOwnList() {
        StandIn.server; newsLogin()
        for ((page, titles) in listOf(ZixunlistFragment.newInstance("足球", 1) to newsTitles(1), RuzhuZixunFragment.newInstance("TA的资讯", 1) to newsTitles(ruzhu = 1))) {
            // recreate() destroys and rebuilds the activity, so the FragmentManager restores the
            // page from its saved state and not from the instance passed in.
            val host = hosted(page).recreate()
            StandIn.waitFor("list") { StandIn.texts(pageList(host)).isNotEmpty() }
            assertTrue(pageList(host).layoutManager is LinearLayoutManager)
            // Each recreated page must list its own newest title first: catid 1 for the category
            // page and ruzhu 1 for the account page.
            assertEquals(titles[0], StandIn.texts(pageList(host))[0])
        }
    }

    @Test
    fun recommendedPagePulledBeforeItsBannersArriveShowsTheList() {
        StandIn.server; newsLogin()
        StandIn.stop()
        // The server is stopped when the page is built, so its first requests fail; 300 ms later
        // StandIn.server is read again.
        val host = hosted(TuijianzixunlistFragment.newInstance("推荐", 0))
        Thread.sleep(300); StandIn.server
        // settle false lets no pending reply through before the pull, so the gesture meets the
        // page in that state.
        newsDrag(host.get().findViewById(R.id.mRefreshLayout), 1000f, settle = false)
        StandIn.waitFor("list") { newsTitles()[0] in StandIn.texts(pageList(host)) }
    }

    @Test
    fun accountPageLeftWhileLoadingIsFineAndLoadsAgainWhenBack() {
        StandIn.server; newsLogin()
        val crashes = ArrayList<Throwable>()
        // Errors that reach RxJavaPlugins with no subscriber to take them are collected instead of
        // thrown, and the list must stay empty.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        try {
            val page = RuzhuZixunFragment.newInstance("TA的资讯", 1)
            val fm = hosted(page).get().supportFragmentManager
            // Detaching drops the fragment's view while its first load may still be running;
            // attaching builds a new view, which must load the list again.
            fm.beginTransaction().detach(page).commitNow()
            val end = System.currentTimeMillis() + 1000
            // For one second waitFor lets main-looper work run, so replies meant for the old view
            // arrive while it is gone.
            StandIn.waitFor { System.currentTimeMillis() > end }
            fm.beginTransaction().attach(page).commitNow()
            val list = page.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
            StandIn.waitFor("list") { StandIn.texts(list).firstOrNull() == newsTitles(ruzhu = 1)[0] }
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            // Setting the handler back to null restores RxJava's default error handling for later
            // tests.
            RxJavaPlugins.setErrorHandler(null)
        }
    }
}
