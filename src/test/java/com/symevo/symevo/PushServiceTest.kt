/*
 * Runs PushService under Robolectric, with messages added to the db xiaoxis list, and checks the
 * notifications the service posts. A message with ispush 0 must show as a notification whose id is
 * the message id. Its tap Intent must open XiaoXiActivity with the message and article ids as
 * strings, and its ispush must turn to 1 afterwards. The second test counts live threads by class
 * name before and after start, to see that two start commands run one push stream and that destroy
 * ends it.
 */
package com.symevo.symevo

import android.app.Notification
import android.app.Service
import android.app.NotificationManager
import android.content.Context
import com.android.volley.CacheDispatcher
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
        // The new id is one above the largest stored id, so it matches no existing message or
        // notification.
        val id = xiaoxis.maxOf { it["id"].asInt } + 1
        xiaoxis.add(JsonParser.parseString("""{"id":$id,"t_uid":0,"ispush":0,"type":1,"title":"比赛开始","content":"广州对上海","event_id":7,"aid":5}""").asJsonObject)
        val default = server.data.getAsJsonObject("defaultpush")
        default.addProperty("title", "今日推荐")
        val app = MyApplication.app
        // initDeviceId runs again now that the server is up; the wait ends once the stored device
        // id appears in the db devices list.
        app.initDeviceId() // as at app start, now that the stand-in runs
        val deviceId = app.getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE).getString("shebeizhuce_id", "")
        StandIn.waitFor("device registered") { server.db["devices"].orEmpty().any { it["androidsbid"].asString == deviceId } }

        val controller = Robolectric.buildService(PushService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        // The foreground notification must carry the defaultpush title set just above.
        StandIn.waitFor("default push") { shadowOf(service).lastForegroundNotification?.extras?.getString(Notification.EXTRA_TITLE) == "今日推荐" }
        default.addProperty("title", "体育快讯")

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The wait runs up to 30 s because the notification comes through the push stream.
        StandIn.waitFor("push notification", 30000) { manager.getNotification(id) != null }
        val shown = manager.getNotification(id)
        assertEquals("比赛开始", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("广州对上海", shown.extras.getString(Notification.EXTRA_TEXT))
        val tap = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(XiaoXiActivity::class.java.name, tap.component!!.className)
        assertEquals("$id", tap.getStringExtra("pushxiaoxi_id"))
        assertEquals("5", tap.getStringExtra("pushaid"))
        // ispush turning to 1 in the db shows that the service acknowledged the message.
        StandIn.waitFor("acknowledged") { xiaoxis.first { it["id"].asInt == id }["ispush"].asInt == 1 }
        controller.destroy()
    }

    /**
     * Matches on the start of the runtime class name, so nested thread classes declared in that
     * class count too.
     */
    private fun threads(named: String) = Thread.getAllStackTraces().keys.filter { it.isAlive && it.javaClass.name.startsWith(named) }.toSet()

    @Test
    fun twoMessagesOpenTheirOwnAndOneStreamRunsUntilDestroy() {
        val xiaoxis = StandIn.server.db.getValue("xiaoxis")
        val first = xiaoxis.maxOf { it["id"].asInt } + 1
        for (id in first..first + 1)
            xiaoxis.add(JsonParser.parseString("""{"id":$id,"t_uid":0,"ispush":0,"type":1,"title":"消息$id","content":"内容","event_id":7,"aid":$id}""").asJsonObject)
        // Threads already alive before the start are left out of every later count.
        val streams = threads(PushService::class.java.name); val queues = threads(CacheDispatcher::class.java.name)
        val controller = Robolectric.buildService(PushService::class.java).create().startCommand(0, 1)
        (controller.get() as Service).onStartCommand(null, 0, 2) // started again, as a restarted sticky service is
        val manager = shadowOf(MyApplication.app.getSystemService(NotificationManager::class.java))
        StandIn.waitFor("both notified", 30000) { manager.getNotification(first + 1) != null }
        assertEquals("$first", shadowOf(manager.getNotification(first).contentIntent).savedIntents.last().getStringExtra("pushxiaoxi_id"))
        StandIn.waitFor("acknowledged") { xiaoxis.filter { it["id"].asInt >= first }.all { it["ispush"].asInt == 1 } }
        assertEquals(1, (threads(PushService::class.java.name) - streams).size)
        // Exactly two new CacheDispatcher threads may appear during the run.
        assertEquals(2, (threads(CacheDispatcher::class.java.name) - queues).size) // the default push's and the acknowledgements'
        controller.destroy()
        // After destroy, every stream thread started by this test must end.
        StandIn.waitFor("stream stopped") { (threads(PushService::class.java.name) - streams).isEmpty() }
    }
}
