package com.symevo.symevo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.symevo.symevo.activity.*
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
        assertTrue(StandIn.server.db["carts"]!!.any { it["uid"].asInt == 1 && it["shangpin_id"].asInt == 1 })

        gengduoTab(a, "购物车")
        val cart = gengduoPage(a)
        StandIn.waitFor("cart and total") { userFrame(); StandIn.texts(cart).containsAll(listOf("主场球衣", "合计：299.0元")) }
        cart.findViewById<View>(R.id.btn_jiesuan).performClick()
        val jiesuan = Robolectric.buildActivity(CartJiesuanActivity::class.java, userStarted(a)).setup().get()
        StandIn.waitFor("address") { userFrame(); userText(jiesuan, R.id.tv_kehuname) == "张三" }
        val before = newestOrder()
        jiesuan.findViewById<View>(R.id.btnQuerengoumai).performClick()
        StandIn.waitFor("order placed") { userFrame(); jiesuan.isFinishing }
        val order = newestOrder()!!
        assertNotSame(before, order)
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
        types.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val products = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        StandIn.waitFor("足球's products") { userFrame(); StandIn.texts(products).let { "比赛用球" in it && "主场球衣" !in it } }

        products.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val goods = Robolectric.buildActivity(ShangpinViewActivity::class.java, userStarted(a)).setup().get()
        goods.findViewById<View>(R.id.lijigoumai).performClick()
        val buy = Robolectric.buildActivity(LijigoumaiActivity::class.java, userStarted(goods)).setup().get()
        StandIn.waitFor("address") { userFrame(); userText(buy, R.id.tv_kehuname) == "张三" }
        val before = newestOrder()
        buy.findViewById<View>(R.id.btnQuerengoumai).performClick()
        StandIn.waitFor("order placed") { userFrame(); shadowOf(buy).peekNextStartedActivity() != null }
        assertNotSame(before, newestOrder())
        val open = userStarted(buy)
        assertEquals(JiaoyiViewActivity::class.java.name, open.component!!.className)
        assertEquals(newestOrder()!!["id"].asInt, open.getIntExtra("id", 0))
        assertEquals("4", newestOrder()!!["shangpin_id"].asString)
    }

    @Test
    fun sellerCenterListsTheTradesSoldAndOpensTheBuyersMessages() {
        StandIn.server.let { s ->
            synchronized(s) {
                s.db.getOrPut("jiaoyis") { mutableListOf() }.add(JsonParser.parseString(
                    """{"id":31,"uid":1,"nickname":"张三","maijiauid":2,"shangpin_id":"1","shuliang":"2","jine":598,"dizhi_id":1,"lxdh":"13800000001","zhifu":1,"addtime":1700000000}""").asJsonObject)
                s.db["xiaoxis"]!!.add(JsonParser.parseString(
                    """{"id":90,"f_uid":1,"t_uid":2,"type":3,"content":"什么时候发货？","addtime":1700000100,"ispush":1}""").asJsonObject)
            }
        }
        userSignIn("13800000002", "abc123")
        val a = gengduo("卖家中心")
        val list = gengduoPage(a).findViewById<RecyclerView>(R.id.mRecyclerView)
        StandIn.waitFor("trades") { userFrame(); StandIn.texts(list).containsAll(listOf("交易id：31", "张三", "主场球衣", "金额：598.0", "未发货", "发货")) }

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivsendxiaoxi).performClick()
        val open = userStarted(a)
        assertEquals(1, open.getIntExtra("touid", 0))
        val chat = Robolectric.buildActivity(MaijiaXiaoxiActivity::class.java, open).setup().get()
        StandIn.waitFor("messages") { userFrame(); "什么时候发货？" in StandIn.texts(chat.findViewById(R.id.mRecyclerView)) }
    }
}
