package com.symevo.symevo

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.gson.JsonParser
import com.symevo.symevo.activity.XiaoXiActivity
import com.symevo.symevo.service.PushService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** PushService against the stand-in: default push, the push stream, notifications and their acknowledgement. */
@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    @Test
    fun newMessageIsNotifiedOpensXiaoxiAndIsAcknowledged() {
        val server = StandIn.server
        val xiaoxis = server.db.getValue("xiaoxis")
        val id = xiaoxis.maxOf { it["id"].asInt } + 1
        xiaoxis.add(JsonParser.parseString("""{"id":$id,"t_uid":0,"ispush":0,"type":1,"title":"比赛开始","content":"广州对上海","event_id":7,"aid":5}""").asJsonObject)
        val default = server.data.getAsJsonObject("defaultpush")
        default.addProperty("title", "今日推荐")
        val app = MyApplication.app
        app.initDeviceId() // as at app start, now that the stand-in runs
        val deviceId = app.getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE).getString("shebeizhuce_id", "")
        StandIn.waitFor("device registered") { server.db["devices"].orEmpty().any { it["androidsbid"].asString == deviceId } }

        val service = Robolectric.buildService(PushService::class.java).create().startCommand(0, 1).get()
        StandIn.waitFor("default push") { shadowOf(service).lastForegroundNotification?.extras?.getString(Notification.EXTRA_TITLE) == "今日推荐" }
        default.addProperty("title", "体育快讯")

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        StandIn.waitFor("push notification", 30000) { manager.getNotification(id) != null }
        val shown = manager.getNotification(id)
        assertEquals("比赛开始", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("广州对上海", shown.extras.getString(Notification.EXTRA_TEXT))
        val tap = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(XiaoXiActivity::class.java.name, tap.component!!.className)
        assertEquals("$id", tap.getStringExtra("pushxiaoxi_id"))
        assertEquals("5", tap.getStringExtra("pushaid"))
        StandIn.waitFor("acknowledged") { xiaoxis.first { it["id"].asInt == id }["ispush"].asInt == 1 }
    }
}
