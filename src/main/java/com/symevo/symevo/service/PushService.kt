/*
 * Runs a long-lived service that keeps itself in the foreground and polls a server-sent-events
 * endpoint for messages addressed to this install. onCreate loads or creates a stored device id,
 * posts a placeholder foreground notification, then asks the server for the real foreground text.
 * onStartCommand starts one background thread that, every 15 seconds, opens the event stream keyed
 * by that id and hands it to readServerEvents. That method turns each data line into a tappable
 * notification that opens XiaoXiActivity, then calls updatePushState to report the message id
 * back. onDestroy stops the thread and the queue, then starts the service again.
 */
package com.symevo.symevo.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.symevo.symevo.MainActivity
import com.symevo.symevo.R
import com.symevo.symevo.activity.XiaoXiActivity
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class PushService() : Service() {

    /**
     * Set in onCreate, either from preferences or freshly generated, so it is non-null by the time
     * the event thread builds its URL.
     */
    private var deviceId: String? = null

    private var notificationId = 0

    /**
     * On Android 8.0 and later, both the foreground notification and each message notification are
     * built into this field, so it holds whichever was built last.
     */
    lateinit var notification: Notification

    /**
     * The foreground notification and every message share this one channel id, so all of them get
     * the importance fixed when the channel is first created.
     */
    private val channelId = "channel_1"

    private val channelName = "体育快讯"

    private var sseThread: Thread? = null

    @Volatile private var sseStopped = false

    /**
     * updatePushState creates this on first use and every later call shares it, so onDestroy has
     * one queue to stop; it stays null until the first message arrives.
     */
    private var pushQueue: RequestQueue? = null

    /**
     * Reads lines until the server closes the stream, posting a notification for each data line
     * and then reporting it. A line such as data:{"id":7,...} splits on "data:" into an empty
     * string and the JSON text, so index 1 holds the payload. The payload needs title, content,
     * type, event_id, aid, xiaoxi_id and an int id. A missing key or bad JSON throws
     * JSONException, which ends the whole read, and the caller reconnects on its next pass.
     */
    private fun readServerEvents(`is`: InputStream): String {
        val response = StringBuffer()
        var br: BufferedReader? = null
        try {
            br = BufferedReader(InputStreamReader(`is`))
            var line: String?
            while (br.readLine().also { line = it } != null) {
                Log.d("ServerSentEvents", "SSE event: $line")
                // blank separators and other event fields carry no message
                if (!line!!.startsWith("data:")) continue
                val regex = "data:".toRegex()
                val splitLine = regex.split(line.toString()).dropLastWhile { it.isEmpty() }.toTypedArray()
                Log.d("推送", "splitLine1: " + splitLine[1] + "splitLine2: " +splitLine[0])
                var msgObj = JSONObject(splitLine[1])

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    //创建通知对象
                    val builder1 = Notification.Builder(this, channelId)
                        .setContentTitle(msgObj.getString("title"))
                        .setContentText(msgObj.getString("content"))
                        .setSmallIcon(android.R.drawable.stat_notify_more)
                        .setAutoCancel(true)
                    //深层链接
                    //创建intent跳转到通知中心界面
                    val resultIntent = Intent(this, XiaoXiActivity::class.java)
                    resultIntent.putExtra("push", 1)
                    resultIntent.putExtra("pushtype", msgObj.getString("type").toString() + "")
                    resultIntent.putExtra(
                        "pushevent_id",
                        msgObj.getString("event_id").toString() + ""
                    )
                    resultIntent.putExtra("pushaid", msgObj.getString("aid"))
                    resultIntent.putExtra(
                        "pushxiaoxi_id",
                        msgObj.getString("xiaoxi_id").toString() + ""
                    )

                    //创建taskStackBuilder为intent添加返回的回退栈
                    val stackBuilder = TaskStackBuilder.create(this)

                    //设置目标activity查找父类activity为上个回退栈
                    stackBuilder.addParentStack(XiaoXiActivity::class.java)
                    //将intent添加到返回回退堆栈中
                    stackBuilder.addNextIntent(resultIntent)

                    //设置pendingIntent的属性，即点击后会做出什么动作,跳转到通知界面
                    val resultPendingIntent =
                        stackBuilder.getPendingIntent(msgObj.getInt("id"), PendingIntent.FLAG_UPDATE_CURRENT)
                    // The PendingIntent uses the message id as its request code. PendingIntents
                    // that differ only in extras count as the same, so distinct codes keep
                    // FLAG_UPDATE_CURRENT from rewriting the extras of earlier message
                    // notifications.
                    builder1.setContentIntent(resultPendingIntent)


                    this.notification = builder1.build()

                    //创建用于显示消息的渠道
                    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    val channel =
                        NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                    // Creating a channel that already exists keeps its first importance, so
                    // repeating this for each message changes nothing. The channel must exist
                    // before notify.
                    manager.createNotificationChannel(channel)

                    //发送通知
                    notificationId = msgObj.getInt("id")
                    Log.d("notificationid","notificationid: " +notificationId)
                    // Posting under an id that is already shown replaces that notification, so a
                    // repeated message id overwrites instead of stacking.
                    manager.notify(msgObj.getInt("id"), notification)
                }else {
                    //Android 8.0 以下使用 NotificationCompat
                    val builder1 = NotificationCompat.Builder(this)
                    builder1.setSmallIcon(R.mipmap.app_logo)//设置通知图标
                    builder1.setContentTitle(msgObj.getString("title")) //设置通知栏标题
                    builder1.setContentText(msgObj.getString("content")) //设置通知栏显示内容
                    builder1.setAutoCancel(true) //设置这个标志当用户单击面板就可以让通知将自动取消
                    // Below 8.0 there is no channel, so default sound, vibration and lights are
                    // requested on the notification itself.
                    builder1.setDefaults(Notification.DEFAULT_ALL)

                    //深层链接
                    //创建intent跳转到通知中心界面
                    val resultIntent1 = Intent(this, XiaoXiActivity::class.java)

                    resultIntent1.putExtra("push", 1)
                    resultIntent1.putExtra("pushtype", msgObj.getString("type").toString() + "")
                    resultIntent1.putExtra(
                        "pushevent_id",
                        msgObj.getString("event_id").toString() + ""
                    )
                    resultIntent1.putExtra("pushaid",msgObj.getString("aid"))
                    resultIntent1.putExtra(
                        "pushxiaoxi_id",
                        msgObj.getString("xiaoxi_id").toString() + ""
                    )

                    //创建taskStackBuilder为intent添加返回的回退栈
                    val stackBuilder = TaskStackBuilder.create(this)

                    //设置目标activity查找父类activity为上个回退栈
                    stackBuilder.addParentStack(XiaoXiActivity::class.java)
                    //将intent添加到返回回退堆栈中
                    stackBuilder.addNextIntent(resultIntent1)

                    //设置pendingIntent的属性，即点击后会做出什么动作
                    val resultPendingIntent =
                        stackBuilder.getPendingIntent(msgObj.getInt("id"), PendingIntent.FLAG_UPDATE_CURRENT)
                    builder1.setContentIntent(resultPendingIntent)

                    //发送通知
                    val notification1 = builder1.build();

                    val manager1 =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    manager1.notify(msgObj.getInt("id"), notification1)
                }

                // Runs once per data line, after the notification is posted in either branch; a
                // JSON error earlier in the line skips this report.
                updatePushState(msgObj.getInt("id"))
            }
        } catch (e: IOException) {
            // An I/O error mid-stream ends the read the same way. The finally block still closes
            // the reader, which closes the stream under it.
            e.printStackTrace()
        }catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            try {
                br?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return response.toString()
    }

    override fun onCreate() {
        // Once the id is settled, a placeholder foreground notification is posted before any
        // network call, because a service started with startForegroundService must call
        // startForeground promptly; fetchDefaultPush later replaces the text.
        super.onCreate()
        //判断app是否第一次打开，唯一判定设备是否第一次使用app
        var shebeizhuce = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE)
        // The empty-string default marks a first run, and that is the only case that generates and
        // saves a new id.
        var shebeizhuce_id = shebeizhuce.getString("shebeizhuce_id", "")
        deviceId = shebeizhuce_id
        var deviceId2 =""
        //读取出来的文件内容不为空的时候啊
        if (deviceId!!.length != 0) {
            println("读取出来的文件的：" + deviceId!!)
        } else {//读取出来的文件内容为空的时候
            // The id starts with the current epoch milliseconds. Because the left side of the
            // formula is already a String, each following + appends a one-digit remainder instead
            // of adding. The id therefore ends with 13 digits, one per Build field: a 12-character
            // BOARD gives 2 and a 5-character BRAND gives 5, so the suffix starts "_25".
            deviceId2 = "" + Date().time

            //生成设备ID的方法android_{time}_{设备信息长度的个位数}
            deviceId = "android_" + deviceId2 +"_"+ Build.BOARD.length % 10 +
                    Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                    Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                    Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                    Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 +
                    Build.USER.length % 10

            println(deviceId)
            //deviceId长度
            println(deviceId!!.length)
            println(deviceId!!.replace("-".toRegex(), ""))
            println(deviceId!!.replace("-".toRegex(), "").length)

            //存入数据
            val editor: SharedPreferences.Editor
            editor = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE)
                .edit()
            editor.putString("shebeizhuce_id", deviceId)
            // commit writes synchronously, so later runs find the id and reuse it.
            editor.commit()
        }

        //通知显示渠道
        startForegroundNotification("体育快讯","专业的足球社区媒体平台",0,0,0)

        //获取默认的推送
        fetchDefaultPush()

    }

    /**
     * Sends a POST through PushStringRequest using its own request queue, separate from pushQueue.
     * A JSON reply with title, text, aid, zhuanji_id and geshou_id re-runs
     * startForegroundNotification, so the foreground notification shows the server's text. A
     * missing key or a non-JSON reply is printed and the placeholder stays.
     */
    public fun fetchDefaultPush(){

        var requestQueue: RequestQueue? = Volley.newRequestQueue(this)
        val url = "http://www.sports-news.example/api/index/getdefaultpush/state/DEFAULT_PUSH_STATE_KEY"
        var request: StringRequest = PushStringRequest(url,
            Response.Listener<String>{
                response ->
                println(response)
                    try{
                        val msgObj: JSONObject = JSONObject(response.toString())
                        val title = msgObj.getString("title")
                        val content = msgObj.getString("text")
                        startForegroundNotification(title,content,msgObj.getLong("aid"),msgObj.getLong("zhuanji_id"),msgObj.getLong("geshou_id"))
                    }catch(e:JSONException){
                        e.printStackTrace()
                    }
        },Response.ErrorListener{ error ->
            val log = error.message

            print(log)
        })
        requestQueue!!.add(request)
    }

    /**
     * On Android 8.0 and later, makes a notification that opens MainActivity with push=1 and the
     * given aid, and shows it as the foreground notification under id 1, replacing any earlier
     * one. Below 8.0 it does nothing.
     */
    public fun startForegroundNotification(title : String,text:String,aid:Long,zhuanjiId:Long,geshouId:Long){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //1.创建一个通知
            val builder : Notification.Builder= Notification.Builder(this,channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_push_service)
                .setAutoCancel(true)

            //添加跳转深层链接
            //1.创建taskstackbuilder
            val stackBuilder = TaskStackBuilder.create(this)

            //2.用intent阐述要启动的activity，然后将intent添加到栈构建器中
            val intent = Intent(this, MainActivity::class.java) //进入按钮跳转到的界面
            intent.putExtra("push", 1)
            intent.putExtra("aid", aid)
            //这里添加独有的数据

            //3.设置需要回退回去的栈
            stackBuilder.addParentStack(MainActivity::class.java)//将目标界面的父界面添加给栈
            stackBuilder.addNextIntent(intent)//指的是目标界面，通过界面的父界面和界面本身就能确定回退的路线（回退栈的第二层）

            //4.获取PendingIntent,它就是延期执行的意思
            val pi = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT)//用flag_update_current时，如果已存在就更新其中的数据
            // The request code is always 0, so with FLAG_UPDATE_CURRENT each call rewrites the one
            // PendingIntent and a tap carries the latest aid.
            builder.setContentIntent(pi)//点击跳转这里

            notification = builder.build()

            //2.注册一个通知渠道，以及获取一个通知管理器
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            manager.createNotificationChannel(channel)



            //3.设置成为前台服务，其中需要设置当前通知的提示信息(提升优先级)
            startForeground(1,notification)
        }
    }

    /**
     * readServerEvents calls this after each notification to report xiaoxiId with a GET. The reply
     * and any error are only printed.
     */
    public fun updatePushState(xiaoxiId:Int){
        var requestQueue: RequestQueue? = pushQueue ?: Volley.newRequestQueue(this).also { pushQueue = it }
        val url: String = "http://www.sports-news.example/api/server/updatepush/id/" + xiaoxiId + "/state/UPDATE_PUSH_STATE_KEY"

        val request: JsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null, Response.Listener<JSONObject>
        { response ->
            println("response=" + response)
        },
            Response.ErrorListener { error -> println("有问题！" + error) })
        requestQueue!!.add(request)
        println("1111111111111111111")
    }

    /**
     * Runs for every start request, but the null check means only the first creates the event
     * thread.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // sse长连接，每个服务实例只开一条，onDestroy时停止
        if (sseThread == null) sseThread = object : Thread() {
            override fun run() {
                super.run()
                // Loops until onDestroy sets the flag: wait 15 seconds, open the stream, read it
                // to the end, then start over. The wait also spaces out retries after a failed
                // connection.
                while (!sseStopped) {

                    try {
                        // An interrupt from onDestroy cuts this sleep short with
                        // InterruptedException, and the loop then ends on the flag; a thread
                        // blocked in a read is not woken by the interrupt.
                        Thread.sleep(15000)

                        // deviceId!! relies on onCreate having run, which the platform does before
                        // any onStartCommand.
                        val urls: URL = URL("http://www.sports-news.example/api/server/androidpush/shebeizhuce_id/" + deviceId!!)
                        val conn: HttpURLConnection = urls.openConnection() as HttpURLConnection
                        Log.d("获取推送url", "http://www.sports-news.example/api/server/androidpush/shebeizhuce_id/" + deviceId!!)
                        val `in`: InputStream = conn.getInputStream()
                        val bis = BufferedInputStream(`in`)
                        val output = "SSE reading stream" + readServerEvents(bis)
                        print(output)
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        Log.e("SSE activity", "Error on url openConnection: " + e.message)
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }.also { it.start() }




        // For current targets the default start mode is START_STICKY, so the system may recreate
        // the service after killing it.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }


    override fun onDestroy() {
        sseStopped = true
        sseThread?.interrupt()
        pushQueue?.stop()
        // Starts the service again as this instance is torn down. The new instance finds the
        // stored id, so it generates none, and it opens its own event thread.
        var intent = Intent(this, PushService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        }else{
            startService(intent)
        }
        super.onDestroy()

    }


}
