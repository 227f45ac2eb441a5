/*
 * Opens ShipinViewActivity with the very intent the video tab starts for a named video, then
 * checks what the page builds from it. That covers the player's source, title and cover, the
 * comment page URL, the share actions, the related news list, and full-screen and back handling.
 * open() goes through MainTabs.openVideo, so the page receives the same extras a tap gives.
 * glideModel reads back what Glide was asked to load into an ImageView, which lets the cover be
 * checked by its URL.
 */
package com.symevo.symevo

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.Request
import com.symevo.symevo.activity.SearchActivity
import com.symevo.symevo.activity.ShipinViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The video page, opened from the video tab: player, comments page, share, related news, full screen. */
@RunWith(RobolectricTestRunner::class)
class VideoDetailTest {

    private fun open(name: String): ShipinViewActivity =
        Robolectric.buildActivity(ShipinViewActivity::class.java, MainTabs.openVideo(name)).setup().get()

    /**
     * Glide keeps its request in the view's tag under glide_custom_view_target_tag. That request's
     * private model field is the source given to load(), and it is read here through reflection.
     */
    private fun glideModel(v: ImageView): Any? = (v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request)
        .let { r -> r.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(r) }

    @Test
    fun playerCommentsShareKeywordsAndFullScreen() {
        val a = open("中超第10轮集锦")
        val p = a.detailPlayer
        assertEquals("http://www.portal.example/up/shipin/1.mp4", p.url)
        assertEquals("中超第10轮集锦", p.titleTextView.text)
        // The cover is the first ImageView inside the player, searched depth-first, that carries a
        // Glide tag; it must have been loaded from the video's jpg.
        assertEquals("http://www.portal.example/up/shipin/1.jpg", glideModel(MainTabs.find(p) { it is ImageView && it.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null } as ImageView))
        // For a video with a file, the player is used and videoWebView stays gone; the second test
        // checks the opposite case.
        assertEquals(View.GONE, a.videoWebView.visibility)
        val comments = shadowOf(a.findViewById<WebView>(R.id.commentWebView))
        assertEquals("http://www.sports-site.example/index/shipin/contentcomment.html?id=1", comments.lastLoadedUrl)

        // btnShare only reveals the ll_share row; the share targets are icons inside that row.
        a.findViewById<View>(R.id.btnShare).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_share).visibility)
        a.findViewById<View>(R.id.iv_sharefuzhilianjie).performClick()
        // The copied link is the video's content.html page with the same id, read back from the
        // clipboard's first item.
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertEquals("http://www.sports-site.example/index/shipin/content.html?id=1", clip)
        assertEquals("已复制链接", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.iv_shareweibo).performClick()
        val weibo = shadowOf(a).nextStartedActivity
        // The weibo share is an intent aimed at the com.sina.weibo package whose text is the title
        // followed by 简介：, with nothing after it.
        assertEquals("com.sina.weibo" to "中超第10轮集锦简介：", weibo.`package` to weibo.getStringExtra(Intent.EXTRA_TEXT))
        // Both WeChat icons are only clicked; the test passes as long as neither click throws.
        a.findViewById<View>(R.id.iv_sharewxpy).performClick()
        a.findViewById<View>(R.id.iv_sharewxpyq).performClick()

        val related = a.findViewById<RecyclerView>(R.id.mRecyclerView_result)
        // The related list fills after the page opens, so at least one item must be present before
        // a drag asks for more.
        StandIn.waitFor("related news") { (related.adapter?.itemCount ?: 0) > 0 }
        a.findViewById<View>(R.id.tv_xiangguanzixun_title).performClick()
        // After one upward drag of 2000 pixels, the list must hold exactly as many items as there
        // are articles whose joined title, keywords and summary contain 中超.
        newsDrag(related, -2000f)
        val matches = StandIn.server.db["articles"]!!.count { "${it["title"]}${it["keywords"]}${it["summary"]}".contains("中超") }
        StandIn.waitFor("more related news") { related.adapter!!.itemCount == matches }
        // tv_ckgd opens SearchActivity with keywords 中超, the same term the related list was
        // matched on.
        a.findViewById<View>(R.id.tv_ckgd).performClick()
        val search = shadowOf(a).nextStartedActivity
        assertEquals(SearchActivity::class.java.name to "中超", search.component!!.className to search.getStringExtra("keywords"))

        // Full screen swaps in another player instance and turns the activity to landscape. The
        // first back press only leaves full screen and restores portrait, without finishing.
        p.fullscreenButton.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        assertTrue(p.currentPlayer !== p)
        a.onBackPressed()
        assertTrue(p.currentPlayer === p)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
        assertFalse(a.isFinishing)
        p.fullscreenButton.performClick()
        // A raw back key, down then up, is handled the same way as onBackPressed while in full
        // screen.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        assertTrue(p.currentPlayer === p)
        assertFalse(a.isFinishing)
        // Once out of full screen, back finishes the activity.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun videoWithoutFileShowsTheWebViewInstead() {
        val a = open("世界波合集")
        // The web view and the player are exclusive: here the web view shows and the player is
        // gone.
        assertEquals(View.VISIBLE, a.videoWebView.visibility)
        assertEquals(View.GONE, a.detailPlayer.visibility)
    }
}
