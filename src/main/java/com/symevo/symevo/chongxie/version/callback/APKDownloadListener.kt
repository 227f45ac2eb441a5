/*
 * Callbacks VersionDialogActivity fires on the main thread as an APK download progresses, succeeds
 * or fails.
 */
package com.symevo.symevo.chongxie.version.callback

import java.io.File

/**
 * 安装包下载过程的回调
 */
interface APKDownloadListener {
    fun onDownloading(progress: Int)
    fun onDownloadSuccess(file: File)
    fun onDownloadFail()
}
