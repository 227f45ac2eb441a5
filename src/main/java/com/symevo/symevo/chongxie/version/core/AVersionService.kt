/*
 * Background service that fetches version information from requestUrl and hands the text to a
 * subclass. onStartCommand reads the VersionParams extra, then a worker thread tries the GET up to
 * three times, pausing pauseRequestTime between failures. The result returns to the main thread,
 * where onResponses runs only if a request succeeded, and the service then stops itself. A
 * subclass that finds a newer version calls showVersionDialog, which starts the download Activity
 * with the same params.
 */
package com.symevo.symevo.chongxie.version.core

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * 版本检查服务：在后台 GET requestUrl（version.xml），把响应文本交给 onResponses；
 * 子类判断出有新版本时调用 showVersionDialog 打开下载对话框
 */
abstract class AVersionService : Service() {

    /**
     * Set in onStartCommand before any request, and read again by showVersionDialog.
     */
    private lateinit var versionParams: VersionParams
    private val handler = Handler(Looper.getMainLooper())

    /** 收到版本信息（在主线程调用） */
    abstract fun onResponses(service: AVersionService?, response: String?)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without params there is nothing to check, so the service stops at once.
        val params = intent?.getSerializableExtra(VERSION_PARAMS_KEY) as VersionParams?
        if (params == null) {
            stopSelf()
        } else {
            versionParams = params
            requestVersionUrl()
        }
        // START_NOT_STICKY means the system does not restart the check if it kills the process.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    private fun requestVersionUrl() {
        val url = versionParams.requestUrl
        // Network access runs off the main thread; results return through handler.
        Thread {
            var response: String? = null
            // 请求失败后暂停 pauseRequestTime 毫秒再试，最多 3 次
            for (i in 1..MAX_REQUEST_TIMES) {
                try {
                    response = get(url!!)
                    break
                } catch (e: IOException) {
                    e.printStackTrace()
                    if (i < MAX_REQUEST_TIMES) Thread.sleep(versionParams.pauseRequestTime)
                }
            }
            handler.post {
                if (response != null) {
                    // Inside this lambda, this is the service itself; a failed check reaches no
                    // callback.
                    onResponses(this, response)
                }
                // Runs on success or failure, so the service never outlives one check.
                stopSelf()
            }
        }.start()
    }

    @Throws(IOException::class)
    private fun get(url: String): String {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 10 * 1000
        conn.readTimeout = 10 * 1000
        try {
            // A non-200 status becomes an IOException, so the retry loop treats it like a network
            // failure.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("版本信息请求失败，响应码：" + conn.responseCode)
            }
            return conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }

    /**
     * 打开下载对话框
     * @param downloadUrl 安装包地址
     * @param title 对话框标题
     * @param updateMsg 更新说明
     */
    fun showVersionDialog(downloadUrl: String?, title: String, updateMsg: String?) {
        // The target Activity comes from the params, so a custom subclass can replace the stock
        // dialogs.
        val intent = Intent(this, versionParams.customDownloadActivityClass)
        intent.putExtra(VersionDialogActivity.DOWNLOAD_URL_KEY, downloadUrl)
        intent.putExtra(VersionDialogActivity.TITLE_KEY, title)
        intent.putExtra(VersionDialogActivity.UPDATE_MSG_KEY, updateMsg)
        intent.putExtra(VERSION_PARAMS_KEY, versionParams)
        // NEW_TASK is needed because a Service, not an Activity, starts this Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    companion object {
        const val VERSION_PARAMS_KEY = "VERSION_PARAMS_KEY"
        private const val MAX_REQUEST_TIMES = 3
    }
}
