/*
 * Stateless helpers for network state, storage permission, screen size, timestamp formatting and
 * update info. The version parser walks the XML with a depth counter and keeps every direct child
 * of the root as a name-to-text pair for UpdateInfo.
 */
package com.symevo.symevo.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.util.Xml
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import update.UpdateInfo
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 常用工具：时间格式化、网络状态、屏幕尺寸、存储权限、解析 version.xml
 */
object Tools {

    /**
     * This code comes back to the activity's onRequestPermissionsResult with the answer to the
     * request.
     */
    private const val REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * 当前网络：返回 "WIFI"、"MOBILE"，没有网络时返回提示文字
     */
    fun getNetworkAvailable(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        // A missing manager and no active network both return the same message, so callers tell
        // results apart by comparing against "WIFI" and "MOBILE" exactly.
        if (info == null || !info.isConnected) {
            return "当前网络不可用，请检查网络设置"
        }
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "WIFI"
            ConnectivityManager.TYPE_MOBILE -> "MOBILE"
            else -> "当前网络：" + info.typeName
        }
    }

    /** 没有存储权限时申请读写存储权限 */
    fun verifyStoragePermissions(activity: Activity) {
        // Only write permission is checked, but when it is missing both read and write are
        // requested.
        val permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
        }
    }

    /** 屏幕总高度（px），包括状态栏和导航栏 */
    fun getTotalScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        // getRealMetrics includes the system bars, unlike the resources' display metrics that
        // ScreenUtil reads.
        windowManager.defaultDisplay.getRealMetrics(dm)
        return dm.heightPixels
    }

    /** 秒级时间戳 → "yyyy-MM-dd HH:mm" */
    fun getTime(seconds: Int): String = showTime(seconds * 1000L, "yyyy-MM-dd HH:mm")

    /** 毫秒时间戳 → "yyyy-MM-dd HH:mm:ss" */
    fun getDatetimeToString(time: Long): String = showTime(time, "yyyy-MM-dd HH:mm:ss")

    /** 毫秒时间戳 → "yyyy-MM-dd"（只有日期） */
    fun getDatetimeToStringDate(time: Long): String = showTime(time, "yyyy-MM-dd")

    /** 毫秒时间戳 → "yyyy-MM-dd HH:mm" */
    fun getDateToString(time: Long): String = showTime(time, "yyyy-MM-dd HH:mm")

    /** 毫秒时间戳按 pattern 格式化 */
    fun showTime(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /** dp → px */
    fun dip2px(context: Context, dpValue: Float): Float = dpValue * context.resources.displayMetrics.density

    /**
     * 解析 version.xml：
     * <update><versionCode/><versionName/><title/><description/></update>
     * 根节点下每个子节点的文字按节点名保存；格式不对时返回 null
     */
    fun getUpdateInfo(input: InputStream): UpdateInfo? {
        val values = HashMap<String, String>()
        try {
            val parser = Xml.newPullParser()
            parser.setInput(input, "UTF-8")
            // depth counts open tags: 1 is the root and 2 is a direct child.
            var depth = 0
            var type = parser.eventType
            while (type != XmlPullParser.END_DOCUMENT) {
                when (type) {
                    XmlPullParser.START_TAG -> {
                        depth++
                        if (depth == 2) {
                            // nextText leaves the parser on the child's end tag, which the loop
                            // never sees as END_TAG, so depth is lowered right here. A repeated
                            // name overwrites the earlier value, and a child holding nested tags
                            // makes nextText throw, which ends in null. Example:
                            // <update><versionCode>3</versionCode></update> stores versionCode=3.
                            values[parser.name] = parser.nextText().trim()
                            depth--
                        }
                    }
                    // Closing tags of the root and deeper levels only adjust the counter.
                    XmlPullParser.END_TAG -> depth--
                }
                type = parser.next()
            }
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        // Missing children just leave their keys absent; only a parse or read error gives null.
        return UpdateInfo(values)
    }
}
