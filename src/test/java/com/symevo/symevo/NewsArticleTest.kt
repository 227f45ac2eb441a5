/*
 * Exercises the article screen XingwenViewActivity and the account screen RuzhuViewActivity under
 * Robolectric, comparing what they show with the records in StandIn.server.db. The open helper
 * builds an article, waits until the comment list holds as many rows as db has comments for that
 * aid, and then reports the web page as fully loaded. Later steps click views and wait through
 * toast for the server's reply. Counts such as likes and followers are read before a click and
 * compared after it, so the checks hold for whatever values the db starts with.
 */
package com.symevo.symevo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.symevo.symevo.activity.RuzhuViewActivity
import com.symevo.symevo.activity.XingwenViewActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Article detail (XingwenViewActivity) with its comments, and the account page (RuzhuViewActivity). */
@RunWith(RobolectricTestRunner::class)
class NewsArticleTest {

    /** Opens article [aid], waits for its comments, then the web page reports it has loaded. */
    private fun open(aid: Long = 1): XingwenViewActivity {
        val a = Robolectric.buildActivity(XingwenViewActivity::class.java,
            Intent(MyApplication.app, XingwenViewActivity::class.java).putExtra("aid", aid)).setup().get()
        // The expected row count comes from the db itself, so the wait ends once every comment for
        // this aid is bound; for article 1 that is the 2 later checked in tv_comment_count.
        val n = StandIn.server.db["comments"]!!.count { it["aid"].asLong == aid }
        StandIn.waitFor("article") { a.findViewById<RecyclerView>(R.id.mRecyclerViewPinglun).adapter!!.itemCount == n }
        val web = a.findViewById<WebView>(R.id.zixun_web)
        // The page load is finished by hand by sending progress 100 to the WebChromeClient;
        // waitFor { true } then lets the work that posts run.
        shadowOf(web).webChromeClient.onProgressChanged(web, 100); StandIn.waitFor { true }
        return a
    }

    private fun toast(t: String) = StandIn.waitFor(t) { ShadowToast.getTextOfLatestToast() == t }
    /**
     * Accepts a View or an Activity: a View is searched first, and anything that is not a View is
     * cast to Activity, so other types fail.
     */
    private fun text(v: Any, id: Int) = ((v as? View)?.findViewById<TextView>(id) ?: (v as Activity).findViewById<TextView>(id)).text.toString()
    /**
     * createdFromResId gives the resource the favourite icon's drawable came from, so the checks
     * compare resource ids.
     */
    private fun icon(a: XingwenViewActivity) = shadowOf(a.findViewById<ImageView>(R.id.iv_shoucang).drawable).createdFromResId

    @Test
    fun articleShowsContentLikesFavouritesRelatedAuthorAndShare() {
        StandIn.server; newsLogin()
        val a = open()
        val seen = StandIn.texts(a.findViewById(R.id.webviewyixia))
        // newsTitles(1)[0], the newest title of catid 1, must be among the texts under
        // webviewyixia and inside the HTML handed to the WebView.
        assertTrue(seen.containsAll(listOf("足球", "中超", newsTitles(1)[0], "主场气势足！", "同意")))
        assertEquals("2", text(a, R.id.tv_comment_count))
        assertTrue(shadowOf(a.findViewById<WebView>(R.id.zixun_web)).lastLoadData.data.contains("<p>${newsTitles(1)[0]}</p>"))

        // The like count is read first, and the second click must bring it back, so liking
        // toggles: for example 4 becomes 5 and then 4 again.
        val zan = text(a, R.id.tv_zan_count).toInt()
        a.findViewById<View>(R.id.iv_zan).performClick(); toast("点赞成功！")
        assertEquals("${zan + 1}", text(a, R.id.tv_zan_count))
        a.findViewById<View>(R.id.iv_zan).performClick(); toast("取消点赞成功！")
        assertEquals("$zan", text(a, R.id.tv_zan_count))

        a.findViewById<View>(R.id.iv_shoucang).performClick(); toast("收藏成功！")
        assertEquals(R.mipmap.shoucang_selected, icon(a))
        // A new activity for the same article shows the favourite as set, so the state is read
        // back from the server and not kept by the first activity.
        val again = open()
        assertEquals(R.mipmap.shoucang_selected, icon(again))
        again.findViewById<View>(R.id.iv_shoucang).performClick(); toast("取消收藏成功！")
        assertEquals(R.mipmap.shoucang, icon(again))

        // goToRuzhuActivity is called directly and the started Intent is checked; its ruzhu_id
        // extra is the serializable Int 1.
        a.goToRuzhuActivity()
        val ruzhu = shadowOf(a).nextStartedActivity
        assertEquals(RuzhuViewActivity::class.java.name, ruzhu.component!!.className)
        assertEquals(1, ruzhu.getSerializableExtra("ruzhu_id"))

        a.findViewById<View>(R.id.btnShare).performClick()
        // Choosing the menu item fills a.req, whose scene and webpage URL are then checked
        // directly.
        a.popupMenu.menu.performIdentifierAction(R.id.action_share_timeline, 0)
        assertEquals("正在启动微信请稍等,分享到微信好友...", ShadowToast.getTextOfLatestToast())
        assertEquals(SendMessageToWX.Req.WXSceneSession, a.req.scene)
        assertEquals("http://www.portal.example/index/article/view.html?aid=1", (a.req.message.mediaObject as WXWebpageObject).webpageUrl)
        assertFalse(MyApplication.app.wxApi!!.sendReq(a.req))
    }

    @Test
    fun commentsAddReplyLikeDeleteAndTheirRefusals() {
        StandIn.server
        // Before newsLogin, posting is tried twice: the empty field is refused with a toast that
        // is already showing, and the filled one only after the reply, hence the wait.
        val out = open()
        out.findViewById<View>(R.id.btn_fasong).performClick()
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast())
        out.findViewById<EditText>(R.id.et_content).setText("路过")
        out.findViewById<View>(R.id.btn_fasong).performClick(); toast("请先登录！")

        newsLogin()
        val a = open()
        val list = a.findViewById<RecyclerView>(R.id.mRecyclerViewPinglun)
        a.findViewById<EditText>(R.id.et_content).setText("好文章")
        a.findViewById<View>(R.id.btn_fasong).performClick()
        // The two stored comments for aid 1 plus the new one make 3, and the new one must be the
        // first child.
        StandIn.waitFor("new comment") { list.adapter!!.itemCount == 3 }
        StandIn.waitFor { true }
        val row = list.getChildAt(0)
        assertEquals("好文章", text(row, R.id.content))
        // The existing comment text still appears once, so adding a comment does not repeat rows
        // already listed.
        assertEquals(1, StandIn.texts(list).count { it == "同意" })

        row.findViewById<View>(R.id.tv_huifu).performClick()
        row.findViewById<EditText>(R.id.detalis_et).setText("我也觉得")
        row.findViewById<View>(R.id.detalis_reply).performClick(); toast("回复成功！")
        assertTrue(StandIn.texts(row.findViewById(R.id.commentlist)).contains("我也觉得"))

        row.findViewById<View>(R.id.img_cons).performClick(); toast("点赞成功！")
        assertEquals("1", text(row, R.id.zan1))

        // The delete control is hidden on the second row and clicked on the first, the user's own
        // new comment.
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.deletesupported).visibility)
        row.findViewById<View>(R.id.deletesupported).performClick(); toast("删除成功！")
        // Deletion is confirmed by the count falling back to 2 and by the text leaving the list.
        StandIn.waitFor("deleted") { list.adapter!!.itemCount == 2 }
        assertFalse(StandIn.texts(list).contains("好文章"))

        // a reply to another user's comment is the user's own, and can be deleted
        val other = list.getChildAt(0)
        other.findViewById<View>(R.id.tv_huifu).performClick()
        other.findViewById<EditText>(R.id.detalis_et).setText("说得对")
        other.findViewById<View>(R.id.detalis_reply).performClick(); toast("回复成功！")
        // The new reply is the first child of commentlist, checked by the nickname of newsLogin's
        // user 1 and by its text.
        val reply = other.findViewById<ViewGroup>(R.id.commentlist).getChildAt(0)
        assertEquals("张三" to "说得对", text(reply, R.id.nick_nam) to text(reply, R.id.go_end))
        reply.findViewById<View>(R.id.delhuifu).performClick()
        StandIn.waitFor("reply deleted") { "说得对" !in StandIn.texts(list) }
    }

    @Test
    fun articleThatCannotLoadStopsShowingLoading() {
        // The server is stopped before the activity is built, so the article load fails; the wait
        // passes once the loading text leaves multipleStatusView.
        StandIn.server; StandIn.stop()
        try {
            val a = Robolectric.buildActivity(XingwenViewActivity::class.java,
                Intent(MyApplication.app, XingwenViewActivity::class.java).putExtra("aid", 1L)).setup().get()
            StandIn.waitFor("loading ended") { "加载中..." !in StandIn.texts(a.findViewById(R.id.multipleStatusView)) }
        } finally {
            // StandIn.server is read again after stop() so that later tests are not left with a
            // stopped one.
            StandIn.server
        }
    }

    @Test
    fun accountPageHeaderFollowAndArticles() {
        StandIn.server; newsLogin()
        // Each call builds a new RuzhuViewActivity for ruzhu_id 1, so b reads the follow state
        // anew from the server.
        fun page() = Robolectric.buildActivity(RuzhuViewActivity::class.java,
            Intent(MyApplication.app, RuzhuViewActivity::class.java).putExtra("ruzhu_id", 1)).setup().get()
        val a = page()
        StandIn.waitFor("header") { text(a, R.id.tv_jiancheng) == "足球天地" }
        // fans is the stored follow count; after following, the new page must show fans + 1, for
        // example 10 becomes 11.
        val fans = StandIn.server.db["ruzhus"]!!.first { it["id"].asInt == 1 }["follow"].asInt
        assertEquals(listOf("$fans", "${newsTitles(ruzhu = 1).size}", "每日足球资讯", "关注"),
            listOf(R.id.tv_follow_count, R.id.tv_article_count, R.id.tv_jianjie, R.id.btn_follow).map { text(a, it) })
        a.findViewById<View>(R.id.btn_follow).performClick(); toast("关注成功！")
        assertEquals("已关注", text(a, R.id.btn_follow))
        val b = page()
        StandIn.waitFor("read back") { text(b, R.id.btn_follow) == "已关注" }
        assertEquals("${fans + 1}", text(b, R.id.tv_follow_count))
        b.findViewById<View>(R.id.btn_follow).performClick(); toast("取消关注成功！")
        assertEquals("关注", text(b, R.id.btn_follow))

        val pager = a.findViewById<ViewPager>(R.id.mViewPager)
        // The account page's pager must hold a single tab, whose fragment view carries the article
        // list.
        StandIn.waitFor("tabs") { pager.adapter?.count == 1 }
        val tab = (pager.adapter as FragmentPagerAdapter).getItem(0).view!!
        val list = tab.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Paging: 5 rows come first, and scrolling to row 4 loads the next page, for 7 in all.
        StandIn.waitFor("articles") { list.adapter?.itemCount == 5 }
        list.scrollToPosition(4)
        StandIn.waitFor("more articles") { list.adapter!!.itemCount == 7 }
        list.scrollToPosition(0)
        // An extra article exists only for this refresh, and a 1000 px pull must bring it to the
        // top; newsWithArticle removes it afterwards so the other counts still hold.
        newsWithArticle("catid" to 1, "ruzhu_id" to 1, "title" to "入驻号新文章") {
            newsDrag(tab.findViewById(R.id.mRefreshLayout), 1000f)
            StandIn.waitFor("refreshed") { StandIn.texts(list).firstOrNull() == "入驻号新文章" }
        }
    }
}
