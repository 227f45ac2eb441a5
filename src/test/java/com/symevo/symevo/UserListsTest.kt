/*
 * Seeds message, history, like, favourite and follow rows into the stub server's db, then opens
 * the list screens of signed-in users 2 and 3. It checks paging, refresh, a failed page, and what
 * each row opens or changes. Items only bind once the RecyclerView lays out, so each wait calls
 * userFrame to let layout run. Paging is driven as a user would drive it: scroll to the last
 * loaded row, then drag upward with userDrag.
 */
package com.symevo.symevo

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.symevo.symevo.activity.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Messages, my article lists and my follows of stand-in users 2 and 3, from what is stored on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserListsTest {

    /**
     * Appends each JSON text as an object to the named db list, creating the list on first use;
     * the lock matches the one the server's threads take.
     */
    private fun store(list: String, vararg rows: String) = StandIn.server.let { s ->
        synchronized(s) { rows.forEach { s.db.getOrPut(list) { mutableListOf() }.add(JsonParser.parseString(it).asJsonObject) } }
    }

    private fun rows(s: Activity, id: Int) = s.findViewById<RecyclerView>(id)

    @Test
    fun messagesRefreshLoadMoreAndAnOpenedOneIsMarkedRead() {
        // Six messages for user 2 with rising addtime; the first page holds five, which leaves one
        // for the next page.
        store("xiaoxis", *Array(6) { """{"id":${201 + it},"t_uid":2,"type":1,"typename":"系统通知","title":"通知$it","content":"内容$it","addtime":${1700100000 + it},"ispush":1}""" })
        userSignIn("13800000002", "abc123")
        val a = Robolectric.buildActivity(XiaoXiActivity::class.java).setup().get()
        val list = rows(a, R.id.mRecyclerView_result)
        StandIn.waitFor("first page") { userFrame(); list.adapter?.itemCount == 5 }
        list.scrollToPosition(4); userFrame()
        // Dragging up from y 300 to y 100 at the end of the list asks for the next page, which
        // brings the count from 5 to 6.
        userDrag(list, 300f, 100f)
        StandIn.waitFor("next page") { userFrame(); list.adapter!!.itemCount == 6 }
        list.scrollToPosition(0); userFrame()
        // A pull down at the top refreshes the list, which replaces its contents with the first
        // page again, so the count drops back to 5.
        userDrag(a.findViewById(R.id.mRefreshLayout), 10f, 1500f)
        StandIn.waitFor("refresh") { userFrame(); list.adapter!!.itemCount == 5 }

        StandIn.waitFor("rows") { userFrame(); list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val v = Robolectric.buildActivity(XiaoxiViewActivity::class.java, userStarted(a)).setup().get()
        // The top row is the message with the highest addtime (id 206, title index 5), so the list
        // is ordered newest first.
        assertEquals("通知5", userText(v, R.id.tv_title))
        assertEquals("内容5", userText(v, R.id.tv_content))
        StandIn.waitFor("marked read") { ShadowToast.getTextOfLatestToast() == "已读" }
        // Opening a message marks it read on the server, which sets isnew of row 206 to 1.
        assertEquals(1, StandIn.server.db["xiaoxis"]!!.single { it.get("id").asInt == 206 }.get("isnew").asInt)
    }

    @Test
    fun aNextPageOfMessagesThatFailedLoadsOnTheNextScroll() {
        val six = Array(6) { """{"id":${301 + it},"t_uid":3,"type":1,"typename":"系统通知","title":"通知$it","content":"内容$it","addtime":${1700200000 + it},"ispush":1}""" }
        store("xiaoxis", *six)
        userSignIn("13800000003", "qwe789")
        val a = Robolectric.buildActivity(XiaoXiActivity::class.java).setup().get()
        val list = rows(a, R.id.mRecyclerView_result)
        StandIn.waitFor("first page") { userFrame(); list.adapter?.itemCount == 5 }
        list.scrollToPosition(4); userFrame()
        // With the server stopped, the next page request fails and shows the network error toast.
        StandIn.stop()
        try {
            userDrag(list, 300f, 100f)
            StandIn.waitFor("network error") { ShadowToast.getTextOfLatestToast() == "网络连接异常" }
        } finally {
            // Reading StandIn.server here starts a new server on the port it kept, and the same
            // six rows are stored on it; the finally block does this even if the wait fails.
            store("xiaoxis", *six)
        }
        userDrag(list, 300f, 100f)
        // The page that failed is requested again on the next drag, and the list ends with all six
        // rows.
        StandIn.waitFor("next page") { userFrame(); list.adapter!!.itemCount == 6 }
    }

    @Test
    fun myLikesFavouritesCommentsAndHistoryListWhatTheUserDidAndOpenTheArticle() {
        // The seven history rows are more than the first page shows, as the wait below needs the
        // next page; the like and the favourite add one row each.
        store("liulans", *Array(7) { """{"uid":2,"aid":${it + 1}}""" })
        store("zans", """{"uid":2,"aid":8}""")
        store("shoucangs", """{"uid":2,"aid":9}""")
        userSignIn("13800000002", "abc123")
        fun open(act: String) = Robolectric.buildActivity(WodeArticleActivity::class.java,
            android.content.Intent(MyApplication.app, WodeArticleActivity::class.java).putExtra("act", act)).setup().get()
        val titles = mapOf("zan" to "NBA季后赛：湖人扳平比分", "shoucang" to "CBA总决赛第三场战报", "comment" to "中超第10轮：广州队主场取胜")
        for ((act, title) in titles) {
            val a = open(act)
            // Each act value opens the same screen on a different list, which counts as ready once
            // the expected article title is among the visible texts.
            StandIn.waitFor(act) { userFrame(); title in StandIn.texts(rows(a, R.id.mRecyclerView)) }
        }
        val history = StandIn.server.db["liulans"]!!.filter { it.get("uid").asInt == 2 }
        val a = open("liulan")
        val list = rows(a, R.id.mRecyclerView)
        StandIn.waitFor("history and its next page") {
            // Each pass scrolls to the last loaded row to fetch further pages, until the item
            // count equals the number of user 2's stored history rows.
            userFrame(); (list.adapter?.itemCount ?: 0).also { if (it > 0) list.scrollToPosition(it - 1) } == history.size
        }
        list.scrollToPosition(0); userFrame()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The first row opens the article of user 2's first stored history row, passed as the aid
        // extra.
        assertEquals(history[0].get("aid").asLong, userStarted(a).getLongExtra("aid", 0))
    }

    @Test
    fun myFollowsListTheFollowedAccountsOpenTheirPageAndUnfollow() {
        store("follows", """{"uid":2,"ruzhu_id":3}""")
        userSignIn("13800000002", "abc123")
        val a = Robolectric.buildActivity(WodefollowActivity::class.java).setup().get()
        val list = rows(a, R.id.mRecyclerView)
        StandIn.waitFor("follows") { userFrame(); "绿茵观察" in StandIn.texts(list) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = userStarted(a)
        assertEquals(RuzhuViewActivity::class.java.name, open.component!!.className)
        assertEquals(3, open.getIntExtra("ruzhu_id", 0))
        // The row's view is looked up again on each call, because binding can change which view
        // holder shows position 0.
        val follow = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.follow) }
        follow().performClick()
        StandIn.waitFor("unfollowed") { follow().text == "关注" }
        // Rebinding the row checks that the unfollow reached the adapter's data, and not only the
        // button's text.
        list.adapter!!.notifyItemChanged(0); userFrame()
        assertEquals("unfollowed, also when its row is bound again", "关注", follow().text)
    }
}
