/*
 * Compares an update description from the server with the installed app and shows an update dialog
 * when the server's version code is higher. onResponses passes the response bytes to
 * Tools.getUpdateInfo and compares the resulting version code with VersionCode, which is read from
 * the package manager.
 */
package com.symevo.symevo.service

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.symevo.symevo.R
import com.symevo.symevo.chongxie.version.core.AVersionService
import com.symevo.symevo.utils.Tools
import java.io.ByteArrayInputStream
import java.nio.charset.Charset
import update.UpdateInfo

class VersionMainService : AVersionService() {

    private var updateInfo: UpdateInfo? = null

    override fun onResponses(service: AVersionService?, response: String?) {
        Log.e("读取到xml", response.toString())
        updateInfo = Tools.getUpdateInfo(
            ByteArrayInputStream(
                response?.toByteArray(Charset.defaultCharset())
            )
        )
        //获取UpdateInfo中的版本号节点值
        val version: String? = updateInfo?.versionCode()
        // Equal codes only log, a higher code shows the dialog, and a lower or missing code does
        // nothing. With 12 installed, "12" logs, "13" shows the dialog, and "9" or null (read as
        // 0) falls through; a non-numeric code makes toInt throw.
        if (version == VersionCode.toString()) {
            Log.e("版本号相同", version)
        } else if ((version?.toInt() ?: 0) > VersionCode) {
            Log.e("版本号不相同 ", updateInfo!!.versionCode() + "localVersion" + VersionName)
            // Only on Android 8.0 and later does the message add the information string resource
            // after the current version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                showVersionDialog(
                    updateInfo?.title(),
                    "检测到新版本:" + updateInfo!!.versionName(),
                    updateInfo?.description() + "\n\n" +
                            "当前版本：${VersionName}" + "\n\n"+ application.getString(R.string.information)
                )
            } else{

                showVersionDialog(
                    updateInfo?.title(),
                    "检测到新版本:" + updateInfo!!.versionName(),
                    updateInfo?.description() + "\n\n" +
                            "当前版本：${VersionName}"
                )
            }

        }
    }


    /**
     * Each read asks the package manager again; nothing is cached.
     */
    val VersionCode: Int
        @Throws(Exception::class)
        get() {
            val packageManager = packageManager
            val packInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            return packInfo.versionCode
        }
    val VersionName: String
        @Throws(Exception::class)
        get() {
            val packageManager = packageManager
            val packInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            return packInfo.versionName
        }

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

}
