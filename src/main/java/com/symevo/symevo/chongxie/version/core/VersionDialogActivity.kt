/*
 * Shows the update flow for one version check. onCreate reads the extras and opens either an
 * update dialog, for http URLs, or a notice-only dialog. Confirming runs dealAPK: it installs an
 * APK already in the cache or downloads one on a worker thread into a temp file. Progress, success
 * and failure are posted back to the main thread, where the progress dialog, the optional
 * listener, the install Intent or the retry dialog react. Subclasses can override the open show*
 * methods to restyle each dialog.
 */
package com.symevo.symevo.chongxie.version.core

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.symevo.symevo.R
import com.symevo.symevo.chongxie.version.callback.APKDownloadListener
import com.symevo.symevo.chongxie.version.callback.CommitClickListener
import com.symevo.symevo.chongxie.version.callback.DialogDismissListener
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * 版本更新对话框：有安装包地址时显示更新对话框，确认后下载安装包（显示进度）并安装；
 * 没有可下载的地址时只显示提示对话框。子类可以重写各个对话框的样子
 */
open class VersionDialogActivity : Activity(), DialogInterface.OnDismissListener {

    /**
     * The dialog currently shown by showVersionDialog or showVersionTishiDialog; subclasses
     * reassign it.
     */
    var versionDialog: Dialog? = null
    /**
     * Built on first progress and reused for later updates; dismissed on success or failure.
     */
    var loadingDialog: Dialog? = null
    private var failDialog: Dialog? = null

    private var downloadUrl: String? = null
    /**
     * May be null if the extra is missing; every read uses a safe call, so the flags then count as
     * false.
     */
    private var versionParams: VersionParams? = null
    var versionTitle: String? = null
        private set
    var versionUpdateMsg: String? = null
        private set
    /** 启动本页时带来的全部参数 */
    val versionParamBundle: Bundle?
        get() = intent.extras

    private var commitListener: CommitClickListener? = null
    private var dismissListener: DialogDismissListener? = null
    private var apkDownloadListener: APKDownloadListener? = null
    /**
     * Main-thread handler that carries the download thread's callbacks back to the UI.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        downloadUrl = intent.getStringExtra(DOWNLOAD_URL_KEY)
        versionTitle = intent.getStringExtra(TITLE_KEY)
        versionUpdateMsg = intent.getStringExtra(UPDATE_MSG_KEY)
        versionParams = intent.getSerializableExtra(AVersionService.VERSION_PARAMS_KEY) as VersionParams?
        if (downloadUrl?.startsWith("http") == true) {
            showVersionDialog()
        } else {
            showVersionTishiDialog()
        }
    }

    /**
     * Listeners are read when events happen, so they must be set before the user confirms.
     */
    fun setCommitClickListener(commitListener: CommitClickListener) {
        this.commitListener = commitListener
    }

    fun setDialogDimissListener(dismissListener: DialogDismissListener) {
        this.dismissListener = dismissListener
    }

    fun setApkDownloadListener(apkDownloadListener: APKDownloadListener) {
        this.apkDownloadListener = apkDownloadListener
    }

    /** 更新对话框：确认后下载安装包 */
    open fun showVersionDialog() {
        versionDialog = AlertDialog.Builder(this)
            .setTitle(versionTitle)
            .setMessage(versionUpdateMsg)
            .setPositiveButton("立即更新") { _, _ -> dealAPK() }
            .setNegativeButton("以后再说") { _, _ -> finish() }
            .create()
        versionDialog!!.setOnDismissListener(this)
        // Only a button closes it; both buttons finish or start a download.
        versionDialog!!.setCanceledOnTouchOutside(false)
        versionDialog!!.show()
    }

    /** 提示对话框：只显示版本说明，没有下载 */
    open fun showVersionTishiDialog() {
        versionDialog = AlertDialog.Builder(this)
            .setTitle(versionTitle)
            .setMessage(versionUpdateMsg)
            .setPositiveButton("确定") { _, _ -> finish() }
            .create()
        versionDialog!!.setOnDismissListener(this)
        versionDialog!!.setCanceledOnTouchOutside(false)
        versionDialog!!.show()
    }

    /** 下载进度对话框，currentProgress 为百分比 */
    open fun showLoadingDialog(currentProgress: Int) {
        // Created once; later calls only update the bar and text.
        if (loadingDialog == null) {
            val layout = LinearLayout(this)
            layout.orientation = LinearLayout.VERTICAL
            // 16dp in px; at density 2.0 that is 32px of padding.
            val padding = (16 * resources.displayMetrics.density).toInt()
            layout.setPadding(padding, padding, padding, padding)
            val bar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
            bar.max = 100
            // Framework ids let later calls find the bar and label through findViewById on the
            // dialog.
            bar.id = android.R.id.progress
            val rate = TextView(this)
            rate.id = android.R.id.text1
            layout.addView(bar)
            layout.addView(rate)
            loadingDialog = AlertDialog.Builder(this).setTitle("").setView(layout).create()
            // The user cannot close the progress dialog; only success or failure dismisses it.
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.setCanceledOnTouchOutside(false)
        }
        val dialog = loadingDialog!!
        // show() on every call also reopens the dialog if it has been hidden.
        dialog.show()
        dialog.findViewById<ProgressBar>(android.R.id.progress)?.progress = currentProgress
        // The format string comes from resources and takes the integer percentage.
        dialog.findViewById<TextView>(android.R.id.text1)?.text =
            String.format(getString(R.string.versionchecklib_progress), currentProgress)
    }

    /** 下载失败对话框：可以重试 */
    open fun showFailDialog() {
        // Rebuilt on each failure; it has no dismiss listener, so dismissListener does not hear
        // about it.
        failDialog = AlertDialog.Builder(this)
            .setMessage("下载失败，是否重试？")
            .setPositiveButton("重试") { _, _ -> dealAPK() }
            .setNegativeButton("取消") { _, _ -> finish() }
            .create()
        failDialog!!.setCanceledOnTouchOutside(false)
        failDialog!!.show()
    }

    /**
     * 确认更新：已有下载好的安装包（且不要求重新下载）时直接安装，否则下载
     */
    fun dealAPK() {
        // The commit callback fires before the URL check, so it runs even when there is nothing to
        // download.
        commitListener?.onCommitClick()
        val url = downloadUrl ?: return
        // The APK path in the cache dir is fixed per package, so a second check finds the file
        // saved by the first.
        val file = File(cacheDir, "$packageName.apk")
        // A finished file counts as downloaded unless forceRedownload is set; it then goes
        // straight to install.
        if (file.exists() && versionParams?.isForceRedownload != true) {
            onDownloadSuccess(file)
            return
        }
        // Blocking network I/O runs off the main thread; results return through handler.
        Thread { downloadFile(url, file) }.start()
    }

    private fun downloadFile(url: String, file: File) {
        // Data goes to a .tmp file first, so the final name only ever holds a complete download.
        val tmp = File(file.path + ".tmp")
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 10 * 1000
            conn.readTimeout = 10 * 1000
            try {
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    throw IOException("下载失败，响应码：" + conn.responseCode)
                }
                // contentLength is -1 when the server sends no length; progress then stays at 0
                // for the whole download.
                val total = conn.contentLength.toLong()
                var done = 0L
                var lastProgress = -1
                conn.inputStream.use { input ->
                    tmp.outputStream().use { output ->
                        val buffer = ByteArray(8 * 1024)
                        while (true) {
                            val len = input.read(buffer)
                            if (len == -1) break
                            output.write(buffer, 0, len)
                            done += len
                            // Example: 512000 of 2048000 bytes gives 25.
                            val progress = if (total > 0) (done * 100 / total).toInt() else 0
                            // Posting only when the percentage changes caps the UI updates at
                            // about 101.
                            if (progress != lastProgress) {
                                lastProgress = progress
                                handler.post { onDownloading(progress) }
                            }
                        }
                    }
                }
            } finally {
                conn.disconnect()
            }
            // The rename makes the APK visible under its final name; a failed rename goes down the
            // failure path.
            if (!tmp.renameTo(file)) throw IOException("保存安装包失败")
            handler.post { onDownloadSuccess(file) }
        } catch (e: IOException) {
            e.printStackTrace()
            tmp.delete()
            handler.post { onDownloadFail() }
        }
    }

    private fun onDownloading(progress: Int) {
        // Silent mode skips the progress dialog but still reports progress to the listener.
        if (versionParams?.isSilentDownload != true) {
            showLoadingDialog(progress)
        }
        apkDownloadListener?.onDownloading(progress)
    }

    private fun onDownloadSuccess(file: File) {
        loadingDialog?.dismiss()
        apkDownloadListener?.onDownloadSuccess(file)
        installApk(file)
    }

    private fun onDownloadFail() {
        loadingDialog?.dismiss()
        apkDownloadListener?.onDownloadFail()
        showFailDialog()
    }

    private fun installApk(file: File) {
        // The authority must match a FileProvider declared in the manifest for
        // "$packageName.fileprovider"; otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // Read permission lets the package installer open the content URI; NEW_TASK starts it in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Forwards dismissals of the version and notice dialogs, which both register this Activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.dialogDismiss(dialog)
    }

    companion object {
        /**
         * Extra keys shared with AVersionService.showVersionDialog, which writes them.
         */
        const val DOWNLOAD_URL_KEY = "downloadUrl"
        const val TITLE_KEY = "title"
        const val UPDATE_MSG_KEY = "text"
    }
}
