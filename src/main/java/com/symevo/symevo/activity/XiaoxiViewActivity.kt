/*
 * Shows one message that arrives as JSON in the intent and, when its isnew field is 0, asks the
 * presenter to send a request with the user id, message id and stored password. initView attaches
 * this view to the presenter before any request, and onDestroy detaches it, so callbacks only
 * arrive while the screen exists. Presenter callbacks switch the MultipleStatusView between
 * loading, content, error and no-network states, and toast the reply text.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.xiaoxi.Xiaoxi
import com.symevo.symevo.mvp.contract.XiaoxiViewContract
import com.symevo.symevo.mvp.presenter.XiaoxiViewPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.net.exception.ExceptionHandle
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil
import com.symevo.symevo.utils.Tools

class XiaoxiViewActivity : BaseActivity(), XiaoxiViewContract.View {
    private var messageId: Int = 0
    lateinit var xiaoxi: Xiaoxi
    private var userId: Long = 0
    lateinit var appData: MyApplication

    private var xiaoxiJson: String = ""
    override fun layoutId(): Int = R.layout.activity_xiaoxi_view
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // This must run before requestXiaoxiViewRes below so that the presenter has a view to call
        // back.
        presenter.attachView(this)
        StatusBarUtil.darkMode(this)//设置状态栏字体
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Falls back to 0 when the intent carries no id.
        messageId = intent.getIntExtra("id", 0)
        xiaoxiJson = "${intent.getStringExtra("xiaoxiJson")}"
        xiaoxi = Gson().fromJson(xiaoxiJson, Xiaoxi::class.java)
        appData = application as MyApplication
        // Throws if userInfo is null, so userInfo must be set before this screen opens.
        userId = appData.userInfo!!.uid
        findViewById<TextView>(R.id.tv_header_title).text = "消息详情"
        // Uses the stored password when it is non-empty, and a fixed fallback string otherwise.
        password =
            if (!appData.userInfo!!.password.isNullOrEmpty()) {
                if (appData.userInfo!!.password != "") {
                    appData.userInfo!!.password
                } else {
                    "itedou"
                }
            } else {
                "itedou"
            }
        findViewById<TextView>(R.id.tv_title).text = xiaoxi.title
        findViewById<TextView>(R.id.tv_content).text = xiaoxi.content
        findViewById<TextView>(R.id.tv_typename).text = xiaoxi.typename
        // addtime is taken as seconds and scaled to milliseconds, so 1600000000 becomes
        // 1600000000000.
        val time =  xiaoxi.addtime.toLong() * 1000
        findViewById<TextView>(R.id.tv_addtime).text = Tools.getDatetimeToString(time)
        if (xiaoxi.isnew == 0) {
            presenter.requestXiaoxiViewRes(userId, messageId,appData.userInfo?.password!!)
        }
    }

    override fun initData() {

    }

    /**
     * Created lazily on first access, which is the attachView call in initView.
     */
    private val presenter by lazy { XiaoxiViewPresenter() }
    private var password: String = "symevo"

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()

    }

    override fun start() {

    }


    override fun setXiaoxiViewRes(resBean: ResBean) {
        showToast(resBean.tishi)
    }

    override fun showLoading() {
         findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showLoading()
    }

    override fun dismissLoading() {
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()
    }

    /**
     * The toast shows ExceptionHandle.errorMsg, not msg; only errorCode chooses between the
     * no-network page and the generic error page.
     */
    override fun showError(msg: String, errorCode: Int) {
        showToast(ExceptionHandle.errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showNoNetwork()
        } else {
            findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
        }
    }


}
