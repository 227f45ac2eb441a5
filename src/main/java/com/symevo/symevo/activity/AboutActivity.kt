/*
 * Drives an about screen that shows the app version and the image cache size, and wires four rows
 * to feedback, a barcode scan through CustomScanAct, cache clearing and an update check. The scan
 * result returns through onActivityResult. That method opens a web address in WebLiuLanActivity or
 * toasts the raw text. The update check writes its dialog settings into
 * CustomVersionDialogActivity's companion before calling AllenChecker, because that activity reads
 * them only later, when it shows its dialogs.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Patterns
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.zxing.integration.android.IntentIntegrator
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.chongxie.version.core.AllenChecker
import com.symevo.symevo.chongxie.version.core.VersionDialogActivity
import com.symevo.symevo.chongxie.version.core.VersionParams
import com.symevo.symevo.service.VersionMainService
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.AppUtils
import com.symevo.symevo.utils.GlideCacheUtil
import com.symevo.symevo.utils.StatusBarUtil
import kotlinx.android.synthetic.main.about_activity.*

class AboutActivity : BaseActivity() {
    // One GlideCacheUtil serves both reading and clearing, so the label set in initView and the
    // one set after clearing come from the same helper.
    private val cacheUtil = GlideCacheUtil()

    private fun openFeedback(view: View) {
        startActivity(Intent(this, FanKuiActivity::class.java))
    }

    private fun openQrScanner(view: View) {
        IntentIntegrator(this)
            .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
            .setPrompt("将二维码/条码放入框内，即可自动扫描")
            .setOrientationLocked(false)
            .setCaptureActivity(CustomScanAct::class.java)
            .initiateScan()
    }

    // Reads the size before and after clearing so the toast can report both values, then writes
    // the new size into the label that initView filled.
    private fun clearCache(view: View) {
        val cacheSize = cacheUtil.getCacheSize(this@AboutActivity)
        showToast(this@AboutActivity,"开始清除缓存。。。")
        cacheUtil.clearImageAllCache(this@AboutActivity)
        val newCacheSize = cacheUtil.getCacheSize(this@AboutActivity)
        showToast(this@AboutActivity,"清除了" + cacheSize + "缓存,现在缓存为" + newCacheSize)
        tvCacheSize!!.text = "清空缓存 :   $newCacheSize"
    }

    private fun checkForUpdate(view: View) {
        val builder = VersionParams.Builder()
            .setRequestUrl("https://www.app-updates.example/version.xml")
            .setService(VersionMainService::class.java)
        // Any VersionMainService still running from an earlier check is stopped before the new
        // request is configured and started.
        stopService(Intent(this, VersionMainService::class.java))
        try {
            val pauseTime = java.lang.Long.valueOf("30")
            builder.setPauseRequestTime(pauseTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // These setters write static companion fields, so they must run before startVersionCheck.
        // Style 2 makes showVersionDialog pick showStyleTwoDialog, and finishOnDismiss false keeps
        // the dialog activity open after a dismiss or a finished download.
        val settings = CustomVersionDialogActivity.Companion
        settings.setDialogStyle(2)
        builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)
        settings.setUseCustomLoading(true)
        builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)

        settings.setFinishOnDismiss(false)
        // CustomVersionDialogActivity is the class passed last, after two calls with
        // VersionDialogActivity.
        builder.setCustomDownloadActivityClass(CustomVersionDialogActivity::class.java)

        builder.setSilentDownload(false)

        builder.setForceRedownload(false)
        val innerParams = builder.build()
        AllenChecker.startVersionCheck(this, innerParams)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        StatusBarUtil.darkMode(this)
        val tb=findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, tb)

        tv_version_name!!.text="v"+AppUtils.getVerName(MyApplication.app)
        tb.setNavigationOnClickListener {
            goBack(it)
        }
        tvCacheSize!!.text = "清空缓存 :   " + cacheUtil.getCacheSize(this@AboutActivity)

        rl_feedback.setOnClickListener {
            openFeedback(it)
        }

        rl_saoyisao.setOnClickListener {
            openQrScanner(it)
        }

        rl_qingkonghuancun.setOnClickListener {
            clearCache(it)
        }

        rl_xbjiance.setOnClickListener {
            checkForUpdate(it)
        }
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.about_activity
    }

    override fun start() {
    }

    // parseActivityResult yields null for a request that did not come from the scanner, and that
    // case goes to super. A non-null result with null contents, as when the scan is cancelled,
    // does nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)
        if (result != null) {
            if (result.contents != null) {
                val url = result.contents
                // A scanned web address matches WEB_URL and opens WebLiuLanActivity with it in the
                // url extra, while any other text only appears in a toast.
                if(Patterns.WEB_URL.matcher(url).matches()) {
                    startActivity(Intent(this@AboutActivity, WebLiuLanActivity::class.java).putExtra("url", url))
                }else{
                    showToast(this@AboutActivity,"${result.contents}")
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }
    private fun goBack(view: View){
        finish()
    }
}
