/*
 * Replaces the update library's version dialogs with custom layouts and an optional full-screen
 * download progress dialog. AboutActivity sets the companion's static style, loading and finish
 * flags before the check starts. showVersionDialog and showVersionTishiDialog then read
 * dialogStyle to choose style 1, style 2 or the inherited dialog. Confirming the style 1 or style
 * 2 update dialog calls dealAPK, while the second-stage dialogs only dismiss. In onCreate the
 * activity registers itself as download, commit and dismiss listener, so dismissals and a finished
 * download both lead into finishIfDismissed.
 */
package com.symevo.symevo.activity

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.symevo.symevo.R
import com.symevo.symevo.chongxie.version.callback.APKDownloadListener
import com.symevo.symevo.chongxie.version.callback.CommitClickListener
import com.symevo.symevo.chongxie.version.callback.DialogDismissListener
import com.symevo.symevo.chongxie.version.core.VersionDialogActivity
import java.io.File

class CustomVersionDialogActivity : VersionDialogActivity(), CommitClickListener, DialogDismissListener, APKDownloadListener {
    /**
     * Assigned only when the custom loading dialog is first built; showLoadingDialog reads it on
     * every later progress call.
     */
    lateinit var loadingView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering all three listeners here is what routes onDownloadSuccess, onCommitClick and
        // dialogDismiss back into this activity.
        setApkDownloadListener(this)
        setCommitClickListener(this)
        setDialogDimissListener(this)
    }

    /**
     * dialogStyle 1 and 2 pick the custom layouts. Any other value, including the default 3, falls
     * back to the inherited dialog.
     */
    override fun showVersionDialog() {
        when (dialogStyle) {
            1 -> showFirstDialog()
            2 -> showStyleTwoDialog()
            else -> super.showVersionDialog()
        }
    }

    override fun showVersionTishiDialog() {
        when (dialogStyle) {
            1 -> showSecondDialog()
            2 -> showStyleTwoSecondDialog()
            else -> super.showVersionTishiDialog()
        }
    }

    /**
     * Style 1 update prompt: the close view ends the activity, and the commit view starts the APK
     * handling.
     */
    private fun showFirstDialog() {
        versionDialog = LayoutDialog(this, R.style.ShowApkDialog, R.layout.custom_dialog_update)
        versionDialog!!.setOnDismissListener(this)
        val tv_cancel = versionDialog!!.findViewById<View>(R.id.ibClose) as TextView
        val tv_commit = versionDialog!!.findViewById<View>(R.id.v_Commit) as TextView
        tv_cancel.setOnClickListener { onFirstDialogCancel(it) }
        tv_commit.setOnClickListener { onFirstDialogConfirm(it) }
        versionDialog!!.show()
    }

    /**
     * Dismissing also reaches dialogDismiss through the listener set in showFirstDialog, and
     * finish then closes the activity whatever finishOnDismiss holds.
     */
    private fun onFirstDialogCancel(view: View) {
        versionDialog!!.dismiss()
        finish()
    }

    private fun onFirstDialogConfirm(view: View) {
        versionDialog!!.dismiss()
        dealAPK()
    }

    /**
     * Style 2 has no cancel control. The title and message come from versionTitle and
     * versionUpdateMsg, and the only button starts dealAPK.
     */
    private fun showStyleTwoDialog() {
        versionDialog = LayoutDialog(this, R.style.ShowApkDialog, R.layout.custom_dialog_update_two)

        val txt_title: TextView
        val txt_info: TextView
        val txt_commit: Button

        txt_title = versionDialog!!.findViewById<View>(R.id.txt_content) as TextView
        txt_info = versionDialog!!.findViewById<View>(R.id.txt_info) as TextView
        txt_commit = versionDialog!!.findViewById<View>(R.id.txt_commit) as Button

        versionDialog!!.show()
        versionDialog!!.setOnDismissListener(this)
        txt_title.text = versionTitle
        txt_info.text = versionUpdateMsg

        txt_commit.setOnClickListener { onStyleTwoConfirm(it) }
        versionDialog!!.show()
    }

    private fun onStyleTwoConfirm(view: View) {
        versionDialog!!.dismiss()
        dealAPK()
    }

    /**
     * Uses the same layout as style 1, but confirming only dismisses the dialog instead of
     * handling an APK.
     */
    private fun showSecondDialog() {
        versionDialog = LayoutDialog(this, R.style.ShowApkDialog, R.layout.custom_dialog_update)
        versionDialog!!.setOnDismissListener(this)
        val tv_cancel = versionDialog!!.findViewById<View>(R.id.ibClose) as TextView
        val tv_commit = versionDialog!!.findViewById<View>(R.id.v_Commit) as TextView
        tv_cancel.setOnClickListener { onSecondDialogCancel(it) }
        tv_commit.setOnClickListener { onSecondDialogConfirm(it) }
        versionDialog!!.show()
    }

    private fun onSecondDialogCancel(view: View) {
        versionDialog!!.dismiss()
        finish()
    }

    private fun onSecondDialogConfirm(view: View) {
        versionDialog!!.dismiss()
    }

    /**
     * Style 2 form of the second dialog, whose button is relabeled and only dismisses.
     */
    private fun showStyleTwoSecondDialog() {
        versionDialog = LayoutDialog(this, R.style.ShowApkDialog, R.layout.custom_dialog_update_two)

        val txt_title: TextView
        val txt_info: TextView
        val txt_commit: Button

        txt_title = versionDialog!!.findViewById<View>(R.id.txt_content) as TextView
        txt_info = versionDialog!!.findViewById<View>(R.id.txt_info) as TextView
        txt_commit = versionDialog!!.findViewById<View>(R.id.txt_commit) as Button

        versionDialog!!.show()
        versionDialog!!.setOnDismissListener(this)
        txt_title.text = versionTitle
        txt_info.text = versionUpdateMsg

        txt_commit.setText("确定")
        txt_commit.setOnClickListener { onStyleTwoSecondConfirm(it) }
        versionDialog!!.show()
    }

    private fun onStyleTwoSecondConfirm(view: View) {
        versionDialog!!.dismiss()
    }

    companion object {

        /**
         * Companion fields are static, so values set once stay in effect for every later instance
         * in the process until set again.
         */
        private var useCustomLoading = false
        private var dialogStyle = 3
        private var finishOnDismiss = false

        fun setUseCustomLoading(value: Boolean) {
            useCustomLoading = value
        }

        fun setDialogStyle(value: Int) {
            dialogStyle = value
        }

        fun setFinishOnDismiss(value: Boolean) {
            finishOnDismiss = value
        }

    }

    /**
     * Called with the download percentage on each update; currentProgress is used both as the bar's progress
     * and in the formatted rate text.
     */
    override fun showLoadingDialog(currentProgress: Int) {
        // With useCustomLoading false, the inherited progress UI is used and nothing below runs.
        if (!useCustomLoading) {
            super.showLoadingDialog(currentProgress)
            return
        }
        // The dialog is built once and reused. Because it is not cancelable, the back key or an
        // outside tap does not reach the cancel listener.
        if (loadingDialog == null) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.custom_download_layout, null)
            loadingDialog = AlertDialog.Builder(this, R.style.DownloadDialogTheme)
                .setTitle("")
                .setView(loadingView)
                .create()
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.setCanceledOnTouchOutside(false)
            loadingDialog!!.setOnCancelListener { onLoadingCancel(it) }
        }

        val bar = loadingView.findViewById<View>(R.id.progress_bar) as ProgressBar
        val rate = loadingView.findViewById<View>(R.id.txt_rate) as TextView
        val txt = getString(R.string.versionchecklib_progress)
        // For example, currentProgress 45 sets the bar to 45 and formats 45 into the
        // versionchecklib_progress string for the rate text.
        val notificationMessage = String.format(txt, currentProgress)
        rate.text = notificationMessage
        bar.progress = currentProgress

        val linearLayout = loadingView.findViewById<View>(R.id.ll_inputServer) as FrameLayout

        loadingDialog!!.show()
        // After show, the window's layout size is set to the display width and height so the
        // dialog fills the screen.
        val dm = windowManager.defaultDisplay //为获取屏幕宽、高
        val p = loadingDialog!!.window!!.attributes  //获取对话框当前的参数值
        p.width = dm.width
        p.height = dm.height
        loadingDialog!!.window?.attributes = p
    }

    private fun onLoadingCancel(dialog: DialogInterface) {
        finish()
    }

    override fun showFailDialog() {
        super.showFailDialog()
    }

    override fun onDownloadFail() {

    }

    override fun onDownloading(progress: Int) {

    }

    /**
     * With finishOnDismiss false, as AboutActivity sets it, a finished download leaves the
     * activity open.
     */
    override fun onDownloadSuccess(file: File) {
        finishIfDismissed()
        Log.e("CustomVersionDialogActi", "文件下载成功回调")
    }

    override fun onCommitClick() {
        Log.e("CustomVersionDialogActi", "确认按钮点击回调")
    }

    override fun dialogDismiss(dialog: DialogInterface) {
        Log.e("CustomVersionDialogActi", "dialog dismiss 回调")
        finishIfDismissed()
    }

    private fun finishIfDismissed() {
        if (finishOnDismiss) {
            finish()
        }
    }
}
