/*
 * Helpers reach the 更多 screen the way a user does, and the tests run its live, accounts, index and
 * picture-news tabs against the StandIn server and its db. gengduo taps the Mine tab's row, builds
 * GengduoActivity from the intent that tap started and switches to a tab by title. gengduoPage
 * then picks the one BaseFragment whose userVisibleHint is set. The server and its db are shared
 * across tests, so tests that change them restore them in finally blocks or by reversing the
 * action.
 */
package com.symevo.symevo

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.JsonObject
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.stx.xhb.androidx.XBanner
import com.symevo.symevo.activity.*
import com.symevo.symevo.base.BaseFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** 更多 as a user reaches it: the Mine tab's 更多 row opens GengduoActivity, then the tab titled [title]. */
internal fun gengduo(title: String): GengduoActivity {
    val (main, mine) = mineTab()
    mine.findViewById<View>(R.id.tv_mine_gengduo).performClick()
    // The activity is built from the intent the click started, so the extras reach it as they
    // would in the app.
    val a = Robolectric.buildActivity(GengduoActivity::class.java, userStarted(main)).setup().get()
    gengduoTab(a, title)
    return a
}

internal fun gengduoTab(a: GengduoActivity, title: String) {
    // The tab is found by its title text and clicked through the title's parent; first throws when
    // no tab has that title.
    val tabs = a.findViewById<SlidingTabLayout>(R.id.tab_layout)
    (tabs.getTitleView((0 until tabs.tabCount).first { tabs.getTitleView(it).text == title }).parent as View).performClick()
    userFrame()
}

/** The view of the page GengduoActivity shows now. */
internal fun gengduoPage(a: GengduoActivity): View =
    a.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().single { it.userVisibleHint }.requireView()

/** Live, accounts, index and picture news in 更多, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class GengduoTest {

    @Test
    fun liveListsTheRoomsUnderItsBannersAndOpensOne() {
        StandIn.server
        val v = gengduoPage(gengduo("直播"))
        val list = v.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Rooms arrive asynchronously, so waitFor repeats the check with a frame between tries.
        StandIn.waitFor("rooms") { userFrame(); "中超广州对上海" in StandIn.texts(list) }
        // Position 0 is the banner header, so rooms start at position 1.
        val banner = list.getChildAt(0).findViewById<XBanner>(R.id.xBanner)
        // The banner's page count must equal the db's category-6 banners.
        assertEquals(StandIn.server.db["banners"]!!.count { it["category"].asInt == 6 }, (banner.getChildAt(0) as ViewPager).adapter!!.count)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val room = Robolectric.buildActivity(ZhiboViewActivity::class.java, userStarted(v.context as GengduoActivity)).setup().get()
        assertEquals("中超广州对上海", userText(room, R.id.tv_header_title))
        assertEquals("中超广州对上海直播", userText(room, R.id.tv_jianjie))

        // related news pages on with the next page; back leaves the player's fullscreen, not the room
        room.findViewById<View>(R.id.tv_xiangguanzixun_title).performClick()
        val news = room.findViewById<RecyclerView>(R.id.mRecyclerView_result)
        // The first page of related news holds 5 items.
        StandIn.waitFor("related news") { userFrame(); news.adapter!!.itemCount == 5 }
        // A negative drag scrolls toward the end of the list, which loads the next page. The list
        // must then hold every article whose title or keywords contain 中超.
        newsDrag(news, -2000f)
        val matches = StandIn.server.db["articles"]!!.count { "${it["title"]}${it["keywords"]}".contains("中超") }
        StandIn.waitFor("more related news") { userFrame(); news.adapter!!.itemCount == matches }
        room.detailPlayer.fullscreenButton.performClick()
        // A full back press is DOWN then UP; it must close the fullscreen player, found by its
        // window tag, and leave the room open.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) room.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        assertFalse(room.isFinishing)
        assertNull(room.findViewById<ViewGroup>(android.R.id.content).findViewWithTag<View>("gsy_full_window_player"))
    }

    @Test
    fun liveListShowsEachRoomOfThePageOnceAfterARefresh() {
        val rooms = StandIn.server.db["zhibos"]!!
        val v = gengduoPage(gengduo("直播"))
        val list = v.findViewById<RecyclerView>(R.id.mRecyclerView)
        StandIn.waitFor("rooms") { userFrame(); "中超广州对上海" in StandIn.texts(list) }
        // Scrolling to the end first loads later pages, so the refresh has to replace the rooms,
        // not append.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        StandIn.waitFor("the page's last room") { userFrame(); "英超曼城对利物浦" in StandIn.texts(list) }
        list.scrollToPosition(0)
        val fresh = JsonObject().apply { addProperty("id", 99); addProperty("name", "新开的直播"); addProperty("paixu", 0) }
        // The new room exists only in the db until a refresh fetches it; the test expects it at
        // position 1, the first room after the header.
        rooms.add(fresh)
        try {
            newsDrag(v.findViewById(R.id.mRefreshLayout), 1000f)
            StandIn.waitFor("refreshed") { userFrame(); "新开的直播" in StandIn.texts(list.findViewHolderForAdapterPosition(1)!!.itemView) }
        } finally {
            // Removed in finally so the shared db stays as the other tests expect.
            rooms.remove(fresh)
        }
        // After the refresh the list holds the header plus one page only; e.g. per_page 10 gives
        // 11 items, so no room repeats.
        assertEquals(1 + StandIn.server.data["per_page"].asInt, list.adapter!!.itemCount)
    }

    @Test
    fun accountsListACategoryAndOneIsFollowed() {
        // Following needs a signed-in user; the db check below expects uid 1.
        userSignIn("13800000001", "123456")
        val v = gengduoPage(gengduo("娱乐号"))
        StandIn.waitFor("accounts") { userFrame(); StandIn.texts(v).containsAll(listOf("足球天地", "绿茵观察")) }
        val list = v.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Only two of the three known accounts belong to this category, in this order.
        assertEquals(listOf("足球天地", "绿茵观察"), StandIn.texts(list).filter { it in listOf("足球天地", "绿茵观察", "篮球前线") })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.btnGuanzhu).performClick()
        StandIn.waitFor("followed") { ShadowToast.getTextOfLatestToast() == "关注成功！" }
        assertTrue(StandIn.server.db["follows"]!!.any { it["uid"].asInt == 1 && it["ruzhu_id"].asInt == 1 })
        // The button text shows the new state right after the click.
        assertEquals("已关注", StandIn.texts(row).last())
        list.adapter!!.notifyItemChanged(0) // bound again, as after scrolling away and back
        userFrame()
        assertEquals("已关注", StandIn.texts(list.findViewHolderForAdapterPosition(0)!!.itemView).last())
        // following again unfollows, leaving the stand-in's state as the other tests expect it
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnGuanzhu).performClick()
        StandIn.waitFor("unfollowed") { userFrame(); ShadowToast.getTextOfLatestToast() == "取消关注成功！" }
        assertEquals("关注", StandIn.texts(list.findViewHolderForAdapterPosition(0)!!.itemView).last())
    }

    @Test
    fun recreatedAccountsAndIndexPagesKeepTheirCategoryAndType() {
        StandIn.server
        val (main, mine) = mineTab()
        mine.findViewById<View>(R.id.tv_mine_gengduo).performClick()
        val c = Robolectric.buildActivity(GengduoActivity::class.java, userStarted(main)).setup()
        gengduoTab(c.get(), "娱乐号")
        // recreate rebuilds the activity and its fragments from saved state, and the page must
        // still ask for the same category.
        c.recreate()
        val accounts = listOf("足球天地", "绿茵观察", "篮球前线")
        StandIn.waitFor("accounts") { userFrame(); gengduoPage(c.get()).findViewById<RecyclerView>(R.id.mRecyclerView)?.let { "足球天地" in StandIn.texts(it) } == true }
        assertEquals(accounts.take(2), StandIn.texts(gengduoPage(c.get()).findViewById(R.id.mRecyclerView)).filter { it in accounts })
        gengduoTab(c.get(), "指数")
        // The index page must keep its type through recreation, shown by the 球员 ranking.
        c.recreate()
        StandIn.waitFor("球员 ranking") { userFrame(); StandIn.texts(gengduoPage(c.get())).containsAll(listOf("梅西", "C罗", "武磊")) }
    }

    @Test
    fun indexShowsEachTypesRanking() {
        StandIn.server
        val v = gengduoPage(gengduo("指数"))
        StandIn.waitFor("球员 ranking") { userFrame(); StandIn.texts(v).containsAll(listOf("球员", "球队", "梅西", "C罗", "武磊")) }
        // Tab 1 switches the ranking to 球队.
        v.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(1).performClick()
        StandIn.waitFor("球队 ranking") { userFrame(); StandIn.texts(v).containsAll(listOf("皇马", "巴萨", "广州队")) }
    }

    @Test
    fun pictureNewsListsTheArticlesAndOpensOne() {
        StandIn.server
        val a = gengduo("图说")
        val list = gengduoPage(a).findViewById<RecyclerView>(R.id.mRecyclerView)
        StandIn.waitFor("articles") { userFrame(); newsTitles()[0] in StandIn.texts(list) }
        newsDrag(list, -100f) // stops mid-list: no next page yet
        // A fixed number of frames, since waitFor cannot show that a page never loads.
        repeat(50) { userFrame(); Thread.sleep(20) }
        // One page is 5 articles; the full drag below loads the second, making 10.
        assertEquals(5, list.adapter!!.itemCount)
        newsDrag(list, -3000f)
        StandIn.waitFor("next page") { userFrame(); list.adapter!!.itemCount == 10 }
        list.scrollToPosition(0)
        userFrame()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = userStarted(a)
        assertEquals(XingwenViewActivity::class.java.name, open.component!!.className)
        // The top item is the article with the newest dateline, and its aid travels as the aid
        // extra.
        assertEquals(StandIn.server.db["articles"]!!.maxByOrNull { it["dateline"].asInt }!!["aid"].asLong, open.getLongExtra("aid", 0))
    }

    @Test
    fun stoppedStandInGivesEveryPageTheNetworkErrorView() {
        StandIn.server
        StandIn.stop()
        try {
            val a = gengduo("商城")
            // Each of the screen's eight tabs must show 网络异常 while the server is down.
            for (title in listOf("商城", "分类", "购物车", "卖家中心", "直播", "娱乐号", "指数", "图说")) {
                gengduoTab(a, title)
                val v = gengduoPage(a)
                StandIn.waitFor("$title: network error") { userFrame(); "网络异常" in StandIn.texts(v) }
            }
        } finally {
            // Reading StandIn.server again brings the server back up for later tests.
            StandIn.server
        }
    }
}
