/*
 * Serializable settings for one version check, made through Builder and passed as an Intent extra
 * from AllenChecker to the service, and from the service to the dialog Activity. The service reads
 * the URL, the pause between tries and the Activity class; the Activity reads the silent and
 * force-redownload flags. The private constructor means instances come only from Builder.build.
 */
package com.symevo.symevo.chongxie.version.core

import java.io.Serializable

/**
 * 版本检查的参数，经 Intent 传给检查服务和下载对话框
 */
class VersionParams private constructor(
    /** version.xml 的地址 */
    val requestUrl: String?,
    /** 负责请求和解析的服务 */
    val service: Class<out AVersionService>?,
    /** 请求失败后隔多久（毫秒）再请求 */
    val pauseRequestTime: Long,
    /** 显示版本对话框、下载安装包的 Activity */
    val customDownloadActivityClass: Class<*>,
    /** 下载时不显示进度对话框 */
    val isSilentDownload: Boolean,
    /** 已经下载过的安装包也重新下载 */
    val isForceRedownload: Boolean
) : Serializable {

    /**
     * Defaults: no URL or service, a 30000 ms pause, the stock VersionDialogActivity, and visible,
     * non-forced downloads.
     */
    class Builder {
        private var requestUrl: String? = null
        private var service: Class<out AVersionService>? = null
        private var pauseRequestTime = 1000L * 30
        private var customDownloadActivityClass: Class<*> = VersionDialogActivity::class.java
        private var silentDownload = false
        private var forceRedownload = false

        fun setRequestUrl(requestUrl: String): Builder {
            this.requestUrl = requestUrl
            return this
        }

        fun setService(service: Class<out AVersionService>): Builder {
            this.service = service
            return this
        }

        fun setPauseRequestTime(pauseRequestTime: Long): Builder {
            this.pauseRequestTime = pauseRequestTime
            return this
        }

        fun setCustomDownloadActivityClass(customDownloadActivityClass: Class<*>): Builder {
            this.customDownloadActivityClass = customDownloadActivityClass
            return this
        }

        fun setSilentDownload(silentDownload: Boolean): Builder {
            this.silentDownload = silentDownload
            return this
        }

        fun setForceRedownload(forceRedownload: Boolean): Builder {
            this.forceRedownload = forceRedownload
            return this
        }

        /**
         * build checks nothing, so requestUrl and service stay null unless set.
         */
        fun build(): VersionParams = VersionParams(
            requestUrl, service, pauseRequestTime, customDownloadActivityClass, silentDownload, forceRedownload
        )
    }
}
