/*
 * Tests the shop pages reached through gengduo, with db user 1 buying from seller 2, and with
 * cart, address, trade and message rows written straight into StandIn.server.db. store adds rows
 * under synchronized(StandIn.server), and finally blocks remove them, so each test leaves the
 * lists it fills as it found them. After each click the tests call userFrame and wait on texts or
 * adapter counts. The next activity is built from the Intent returned by userStarted, which lets
 * the order, cart and chat flows be followed through to the server's records.
 */
package com.symevo.symevo

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.symevo.symevo.activity.*
import com.symevo.symevo.adapter.MaijiaJiaoyiAdapter
import com.symevo.symevo.fragment.CartFragment
import com.symevo.symevo.fragment.ShopTypeFragment
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The shop and the seller center in 更多, as stand-in user 1 buys from seller 2. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    /** user 1's newest order, if any */
    private fun newestOrder() = StandIn.server.db["jiaoyis"].orEmpty().filter { it["uid"].asInt == 1 }.maxByOrNull { it["id"].asInt }

    /**
     * The list is created on first use and each row is parsed as JSON; holding the server's lock
     * keeps it from seeing a batch half added.
     */
    private fun store(list: String, vararg rows: String) = StandIn.server.let { s ->
        synchronized(s) { rows.forEach { s.db.getOrPut(list) { mutableListOf() }.add(JsonParser.parseString(it).asJsonObject) } }
    }

    /** runs [test] with user 1's cart holding rows [ids], row id n holding product n - 60, and empties the cart after */
    private fun withCart(vararg ids: Int, test: () -> Unit) {
        // Cart row id n holds product n - 60 as a string, each at quantity 1 with status 1; for
        // example, row 62 holds product 2.
        store("carts", *ids.map { """{"id":$it,"uid":1,"shangpin_id":"${it - 60}","shuoliang":1,"status":1}""" }.toTypedArray())
        // Removes every cart row of user 1, including any the app added during the test.
        try { test() } finally { StandIn.server.db["carts"]!!.removeIf { it["uid"].asInt == 1 } }
    }

    /**
     * Requires a bound holder at that position, so !! fails for a row that is off screen.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** The cart page of 更多 with user 1 signed in, and its total as shown after a frame. */
    private fun cartPage(): Pair<View, () -> String> {
        userSignIn("13800000001", "123456")
        val page = gengduoPage(gengduo("购物车"))
        // The total is read through a lambda, so each call shows the value after the latest frame.
        return page to { userFrame(); page.findViewById<TextView>(R.id.tv_heji).text.toString() }
    }

    @Test
    fun homeProductGoesToTheCartIsCheckedOutAndListedInMyOrders() {
        userSignIn("13800000001", "123456")
        val a = gengduo("商城")
        val home = gengduoPage(a)
        StandIn.waitFor("types and hot products") { userFrame(); StandIn.texts(home).containsAll(listOf("球衣", "热卖推荐", "主场球衣")) }
        home.findViewById<View>(R.id.linearLayout0).performClick()
        val goods = Robolectric.buildActivity(ShangpinViewActivity::class.java, userStarted(a)).setup().get()
        StandIn.waitFor("product") { userFrame(); userText(goods, R.id.tv_name) == "主场球衣" }
        goods.findViewById<View>(R.id.addshopcart).performClick()
        StandIn.waitFor("added") { ShadowToast.getTextOfLatestToast() == "加入购物车成功！" }
        // Product 1 in user 1's cart is checked in the db and not on screen.
        assertTrue(StandIn.server.db["carts"]!!.any { it["uid"].asInt == 1 && it["shangpin_id"].asInt == 1 })

        gengduoTab(a, "购物车")
        val cart = gengduoPage(a)
        // One product 1 at quantity 1 gives a total of 299.0.
        StandIn.waitFor("cart and total") { userFrame(); StandIn.texts(cart).containsAll(listOf("主场球衣", "合计：299.0元")) }
        cart.findViewById<View>(R.id.btn_jiesuan).performClick()
        val jiesuan = Robolectric.buildActivity(CartJiesuanActivity::class.java, userStarted(a)).setup().get()
        StandIn.waitFor("address") { userFrame(); userText(jiesuan, R.id.tv_kehuname) == "张三" }
        // The newest order is taken before and after; assertNotSame compares identity, so the
        // order found afterwards must be a different object from the one found before.
        val before = newestOrder()
        jiesuan.findViewById<View>(R.id.btnQuerengoumai).performClick()
        StandIn.waitFor("order placed") { userFrame(); jiesuan.isFinishing }
        val order = newestOrder()!!
        assertNotSame(before, order)
        // The new order goes to seller 2 for product 1.
        assertEquals(listOf(2, 1), listOf(order["maijiauid"].asInt, order["shangpin_id"].asInt))
        assertTrue(StandIn.server.db["carts"]!!.none { it["uid"].asInt == 1 })

        val mine = Robolectric.buildActivity(WodeJiaoyiActivity::class.java, userStarted(jiesuan)).setup().get()
        val list = mine.findViewById<RecyclerView>(R.id.mRecyclerView)
        StandIn.waitFor("my orders") { userFrame(); "交易id：${order["id"].asInt}" in StandIn.texts(list) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val view = Robolectric.buildActivity(JiaoyiViewActivity::class.java, userStarted(mine)).setup().get()
        StandIn.waitFor("order detail") { userFrame(); userText(view, R.id.tv_jiaoyi_id) == "交易id：${order["id"].asInt}" }
        assertEquals("广东省广州市天河区体育西路1号", userText(view, R.id.tv_kehudizhi))
    }

    @Test
    fun categoryListsItsTypesProductsAndOneIsBoughtNow() {
        userSignIn("13800000001", "123456")
        val a = gengduo("分类")
        val page = gengduoPage(a)
        val types = page.findViewById<RecyclerView>(R.id.mRecyclerViewType)
        StandIn.waitFor("types") { userFrame(); "足球" in StandIn.texts(types) }
        // Position 2 is the type whose products include 比赛用球 but not 主场球衣.
        types.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val products = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        StandIn.waitFor("足球's products") { userFrame(); StandIn.texts(products).let { "比赛用球" in it && "主场球衣" !in it } }

        products.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val goods = Robolectric.buildActivity(ShangpinViewActivity::class.java, userStarted(a)).setup().get()
        goods.findViewById<View>(R.id.lijigoumai).performClick()
        val buy = Robolectric.buildActivity(LijigoumaiActivity::class.java, userStarted(goods)).setup().get()
        StandIn.waitFor("address") { userFrame(); userText(buy, R.id.tv_kehuname) == "张三" }
        // The quantity field is cleared, and one press of btnjia must give 1, so the empty field
        // is counted as 0.
        buy.findViewById<TextView>(R.id.et_shuliang).text = ""
        buy.findViewById<View>(R.id.btnjia).performClick()
        assertEquals("1", userText(buy, R.id.et_shuliang))
        val before = newestOrder()
        buy.findViewById<View>(R.id.btnQuerengoumai).performClick()
        // Here a placed order shows as a started activity, which must be JiaoyiViewActivity for
        // the new order's id.
        StandIn.waitFor("order placed") { userFrame(); shadowOf(buy).peekNextStartedActivity() != null }
        assertNotSame(before, newestOrder())
        val open = userStarted(buy)
        assertEquals(JiaoyiViewActivity::class.java.name, open.component!!.className)
        assertEquals(newestOrder()!!["id"].asInt, open.getIntExtra("id", 0))
        assertEquals("4", newestOrder()!!["shangpin_id"].asString)
    }

    @Test
    fun sellerCenterListsTheTradesSoldAndOpensTheBuyersMessages() {
        // Two trades with seller 2 and one type 3 message from user 1 to user 2 are added under
        // the server's lock.
        StandIn.server.let { s ->
            synchronized(s) {
                s.db.getOrPut("jiaoyis") { mutableListOf() }.add(JsonParser.parseString(
                    """{"id":31,"uid":1,"nickname":"张三","maijiauid":2,"shangpin_id":"1","shuliang":"2","jine":598,"dizhi_id":1,"lxdh":"13800000001","zhifu":1,"addtime":1700000000}""").asJsonObject)
                s.db["jiaoyis"]!!.add(JsonParser.parseString(
                    """{"id":30,"uid":1,"nickname":"张三","maijiauid":2,"shangpin_id":"2","shuliang":"1","jine":279,"dizhi_id":1,"zhifu":0,"addtime":1700000000}""").asJsonObject)
                s.db["xiaoxis"]!!.add(JsonParser.parseString(
                    """{"id":90,"f_uid":1,"t_uid":2,"type":3,"content":"什么时候发货？","addtime":1700000100,"ispush":1}""").asJsonObject)
            }
        }
        userSignIn("13800000002", "abc123")
        val a = gengduo("卖家中心")
        val list = gengduoPage(a).findViewById<RecyclerView>(R.id.mRecyclerView)
        StandIn.waitFor("trades") { userFrame(); StandIn.texts(list).containsAll(listOf("交易id：31", "张三", "主场球衣", "金额：598.0", "未发货", "发货")) }
        // trade 31 is shipped as trade 30's amount changes: its row shows its own, and again when bound anew
        list.itemAnimator = null // a changed row is bound again in its own holder
        (list.adapter as MaijiaJiaoyiAdapter).apply { updateJine(1, 500f); setFahuoInfo(0, "顺丰", "SF123", "已寄出") }
        // Checked twice, after the in-place changes and after every row is bound anew: row 0,
        // trade 31, must keep 598.0 and show the shipping details, even though updateJine(1, 500f)
        // changed the row below it.
        for (rebind in listOf(false, true)) {
            if (rebind) list.adapter!!.notifyDataSetChanged()
            userFrame()
            val shown = StandIn.texts(row(list, 0))
            assertTrue(shown.toString(), shown.containsAll(listOf("交易id：31", "金额：598.0", "已发货", "顺丰", "SF123", "已寄出")))
            assertTrue(shown.toString(), "发货" !in shown && "金额：500.0" !in shown)
        }

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivsendxiaoxi).performClick()
        val open = userStarted(a)
        // The message button on a row opens the chat with that trade's buyer, uid 1.
        assertEquals(1, open.getIntExtra("touid", 0))
        val chat = Robolectric.buildActivity(MaijiaXiaoxiActivity::class.java, open).setup().get()
        StandIn.waitFor("messages") { userFrame(); "什么时候发货？" in StandIn.texts(chat.findViewById(R.id.mRecyclerView)) }
    }

    @Test
    fun checkoutDeletesTheTappedAddressAndNoOrderGoesToADeletedOne() {
        // Two more addresses for user 1 make three, together with the stored one.
        store("dizhis", """{"id":2,"uid":1,"kehuname":"李雷","kehudianhua":"13900000002","kehudizhi":"北京市朝阳区2号","status":1}""",
            """{"id":3,"uid":1,"kehuname":"韩梅梅","kehudianhua":"13900000003","kehudizhi":"上海市浦东新区3号","status":1}""")
        withCart(62) {
            try {
                val (page, _) = cartPage()
                StandIn.waitFor("cart") { userFrame(); "客场球衣" in StandIn.texts(page) }
                page.findViewById<View>(R.id.btn_jiesuan).performClick()
                val jiesuan = Robolectric.buildActivity(CartJiesuanActivity::class.java, userStarted(page.context as GengduoActivity)).setup().get()
                val list = jiesuan.findViewById<RecyclerView>(R.id.mRecyclerView_dizhi)
                jiesuan.findViewById<View>(R.id.btnDizhiMore).performClick()
                // btnDizhiMore shows every address, and the wait also needs row 1 bound before its
                // delete button is clicked.
                StandIn.waitFor("addresses") { userFrame(); list.adapter?.itemCount == 3 && list.findViewHolderForAdapterPosition(1) != null }
                row(list, 1).findViewById<View>(R.id.delete).performClick()
                StandIn.waitFor("deleted") { userFrame(); list.adapter!!.itemCount == 2 }
                // Deleting row 1 removes 李雷, the tapped one, and leaves 张三 and 韩梅梅 in that order.
                assertEquals(listOf("张三", "韩梅梅"), StandIn.texts(list).filter { it in listOf("张三", "李雷", "韩梅梅") })

                // Tapping row 1 makes it the checkout address, and then that address is deleted as
                // well.
                row(list, 1).performClick()
                assertEquals("韩梅梅", userText(jiesuan, R.id.tv_kehuname))
                jiesuan.findViewById<View>(R.id.btnDizhiMore).performClick()
                userFrame()
                row(list, 1).findViewById<View>(R.id.delete).performClick()
                StandIn.waitFor("deleted") { userFrame(); list.adapter!!.itemCount == 1 }
                // With the chosen address gone, confirming is refused with a toast, and cart row
                // 62 is still in the db, so no order was placed.
                jiesuan.findViewById<View>(R.id.btnQuerengoumai).performClick()
                assertEquals("请选择收货人信息", ShadowToast.getTextOfLatestToast())
                userFrame()
                assertTrue(StandIn.server.db["carts"]!!.any { it["id"].asInt == 62 })
            } finally {
                // Only the two addresses added here are removed; withCart clears the cart
                // afterwards.
                StandIn.server.db["dizhis"]!!.removeIf { it["id"].asInt in 2..3 }
            }
        }
    }

    @Test
    fun aLongCartKeepsEachRowsSelectionAndQuantityWhenItsRowsAreBoundAgain() {
        // Six rows, more than the screen shows, so row 5 has no holder while the list is at the
        // top.
        withCart(61, 62, 63, 64, 65, 66) {
            val (page, total) = cartPage()
            val list = page.findViewById<RecyclerView>(R.id.mRecyclerView)
            StandIn.waitFor("cart") { "主场球衣" in StandIn.texts(list) }
            assertEquals("合计：1164.0元", total())
            list.scrollToPosition(5); userFrame(); list.scrollToPosition(0)
            // Scrolling to row 5 and back binds rows again, and the total must not change.
            assertEquals("合计：1164.0元", total())
            assertNull(list.findViewHolderForAdapterPosition(5))
            page.findViewById<View>(R.id.iv_quanxuan).performClick()
            // When every row is selected, select-all clears the selection, which gives 0.0.
            assertEquals("合计：0.0元", total())
            row(list, 0).performClick()
            row(list, 0).findViewById<View>(R.id.jiaButton).performClick()
            // Row 0, product 1, is selected and raised to quantity 2: 2 × 299.0 = 598.0.
            assertEquals("合计：598.0元", total())
            val checked = { row(list, 0).findViewById<RadioButton>(R.id.radioXuanze).isChecked }
            assertTrue(checked())
            row(list, 0).performClick()
            row(list, 0).findViewById<View>(R.id.jiaButton).performClick()
            userFrame()
            // The second click deselects row 0, while its quantity still rises to 3.
            assertFalse(checked())
            page.findViewById<View>(R.id.iv_quanxuan).performClick()
            // Selecting all again gives 1164.0 plus row 0's two extra units at 299.0, which is
            // 1762.0, and row 0 still shows quantity 3.
            assertEquals("合计：1762.0元", total())
            assertEquals("3", row(list, 0).findViewById<TextView>(R.id.xuanze).text.toString())
        }
    }

    @Test
    fun cartRowsDeletedTogetherAreTheOnesRemovedAndTheRowsBelowMoveUp() {
        withCart(61, 62, 63, 64) {
            val (page, total) = cartPage()
            val list = page.findViewById<RecyclerView>(R.id.mRecyclerView)
            StandIn.waitFor("cart") { total() == "合计：876.0元" && list.findViewHolderForAdapterPosition(1) != null }
            // Holding the server's lock across both clicks keeps it from answering the first
            // delete before the second is sent.
            synchronized(StandIn.server) {
                row(list, 0).findViewById<View>(R.id.shanchubtn).performClick()
                row(list, 1).findViewById<View>(R.id.shanchubtn).performClick()
            }
            StandIn.waitFor("both deleted") { userFrame(); list.adapter!!.itemCount == 2 }
            // Rows 61 and 62 are gone, and 63 and 64 remain and move up to positions 0 and 1.
            assertEquals(listOf(63, 64), StandIn.server.db["carts"]!!.filter { it["uid"].asInt == 1 }.map { it["id"].asInt })
            assertEquals(listOf("训练短裤", "比赛用球"), StandIn.texts(list).filter { it in listOf("主场球衣", "客场球衣", "训练短裤", "比赛用球") })
            // 876.0 minus products 1 and 2, at 299.0 and 279.0, leaves 298.0; raising row 0 to 2
            // then adds 99.0, for 397.0.
            assertEquals("合计：298.0元", total())
            row(list, 0).findViewById<View>(R.id.jiaButton).performClick()
            assertEquals("合计：397.0元", total())
            assertEquals("2", row(list, 0).findViewById<TextView>(R.id.xuanze).text.toString())
        }
    }

    @Test
    fun categoryAndCartPagesWhoseViewGoesBeforeTheirRepliesShowThemWhenBack() {
        userSignIn("13800000001", "123456")
        val a = gengduo("商城")
        val fm = a.supportFragmentManager
        val crashes = mutableListOf<Throwable>() // errors no subscriber takes, which end the app on a device
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        try {
            val pages = synchronized(StandIn.server) {
                // The tab switch and both detaches happen under the server's lock, so both pages
                // lose their views before any reply to their loads arrives.
                gengduoTab(a, "分类")
                // as a FragmentPagerAdapter does with a page far from the shown one
                listOf(ShopTypeFragment::class.java, CartFragment::class.java).map { c -> fm.fragments.single { c.isInstance(it) } }
                    .onEach { fm.beginTransaction().detach(it).commitNow() }
            }
            // About a second of frames lets the pending replies arrive while the views are gone.
            repeat(50) { userFrame(); Thread.sleep(20) }
            pages.forEach { fm.beginTransaction().attach(it).commitNow() }
            // After attach, the category page must fill again from its new view.
            StandIn.waitFor("products again") { userFrame(); "主场球衣" in StandIn.texts(pages[0].requireView()) }
            assertEquals(listOf<Throwable>(), crashes)
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun aFailedPullToRefreshEndsTheSpinner() {
        userSignIn("13800000001", "123456")
        val a = gengduo("分类")
        StandIn.waitFor("products") { userFrame(); "主场球衣" in StandIn.texts(gengduoPage(a)) }
        // The server is stopped only after the first load, so the refreshes on both pages fail.
        StandIn.stop()
        try {
            for (title in listOf("分类", "购物车")) {
                gengduoTab(a, title)
                val v = gengduoPage(a)
                userDrag(v.findViewById(R.id.mRefreshLayout), 10f, 1500f)
                // The spinner counts as gone once the list's translationY is back to 0.
                StandIn.waitFor("$title: error, spinner gone") { userFrame(); "网络异常" in StandIn.texts(v) && v.findViewById<View>(R.id.mRecyclerView).translationY == 0f }
            }
        } finally {
            StandIn.server
        }
    }

    @Test
    fun chatDayLabelsStayWhenMoreMessagesLoadAndTheListScrollsBack() {
        // 12 messages from user 3 to user 2, one second apart, which is more than the first page
        // of 10.
        store("xiaoxis", *Array(12) { """{"id":${301 + it},"f_uid":3,"t_uid":2,"type":3,"content":"消息$it","addtime":${1700050000 + it},"ispush":1}""" })
        userSignIn("13800000002", "abc123")
        val chat = Robolectric.buildActivity(MaijiaXiaoxiActivity::class.java, Intent().putExtra("touid", 3)).setup().get()
        val list = chat.findViewById<RecyclerView>(R.id.mRecyclerView)
        StandIn.waitFor("messages") { userFrame(); list.adapter?.itemCount == 10 }
        val label = { row(list, 0).findViewById<TextView>(R.id.tvpaiduitime).text.toString() }
        val first = label()
        // Row 0 carries a date label in yyyy-MM-dd form.
        assertTrue(first, first.matches(Regex("\\d{4}-\\d{2}-\\d{2}")))
        list.scrollToPosition(9); userFrame()
        // The drag after scrolling to row 9 must load the next page, for 12 rows.
        userDrag(list, 300f, 100f)
        StandIn.waitFor("next page") { userFrame(); list.adapter!!.itemCount == 12 }
        list.scrollToPosition(0); userFrame()
        // Row 0 shows the same date after more rows have loaded, so its day label is kept.
        assertEquals(first, label())
    }
}
