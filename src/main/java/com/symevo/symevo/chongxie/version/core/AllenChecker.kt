/*
 * Starts the AVersionService subclass named in the params and passes the params as a serializable
 * extra under VERSION_PARAMS_KEY, which the service reads in onStartCommand.
 */
package com.symevo.symevo.chongxie.version.core

import android.content.Context
import android.content.Intent

/**
 * 版本检查入口：带上参数启动检查服务
 */
object AllenChecker {

    fun startVersionCheck(context: Context, versionParams: VersionParams) {
        val intent = Intent(context, versionParams.service)
        intent.putExtra(AVersionService.VERSION_PARAMS_KEY, versionParams)
        context.startService(intent)
    }
}
