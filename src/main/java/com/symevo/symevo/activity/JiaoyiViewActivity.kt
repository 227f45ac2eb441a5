/*
 * Shows the details of one trade. initData reads the trade id from the "id" extra, with 0 when it
 * is absent. initView attaches the presenter and sets up the toolbar and status layout. start then
 * sends the stored user's uid and password along with that id. Results arrive in setJiaoyiView,
 * which fills every text view, or in showError, which switches the status layout. The address
 * callbacks only toast the server's message. The presenter is attached in initView and detached in
 * onDestroy.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.shop.JiaoyiViewRes
import com.symevo.symevo.bean.shop.KehuDizhiRes
import com.symevo.symevo.mvp.contract.JiaoyiViewContract
import com.symevo.symevo.mvp.presenter.JiaoyiViewPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil
import com.symevo.symevo.utils.Tools
import kotlinx.android.synthetic.main.activity_jiaoyi_view.*

//交易详情
class JiaoyiViewActivity : BaseActivity(), JiaoyiViewContract.View {
    private val presenter by lazy { JiaoyiViewPresenter() }
    private var jiaoyiId = 0

    override fun layoutId(): Int = R.layout.activity_jiaoyi_view

    override fun initData() {
        jiaoyiId = intent.getIntExtra("id", 0)
    }

    override fun initView() {
        presenter.attachView(this)
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        mLayoutStatusView = multipleStatusView
    }

    override fun start() {
        val userInfo = (application as MyApplication).userInfo
        // With no stored user info, uid 0 and an empty password are sent.
        presenter.requestJiaoyiView(userInfo?.uid?.toInt() ?: 0, userInfo?.password ?: "", jiaoyiId)
    }

    @SuppressLint("SetTextI18n")
    override fun setJiaoyiView(res: JiaoyiViewRes) {
        // Any status other than 1 counts as a failed reply: only the server's tishi text is shown,
        // and the views keep whatever they showed before.
        if (res.status != 1) {
            showToast(this, res.tishi)
            return
        }
        val jiaoyi = res.find
        tv_jiaoyi_id.text = "交易id：" + jiaoyi.id
        // addtime is multiplied by 1000 before formatting, e.g. 1500 becomes 1500000.
        tv_addtime.text = Tools.getDatetimeToString(jiaoyi.addtime.toLong() * 1000)
        tv_maijianickname.text = "卖家：" + jiaoyi.maijianickname
        // One line per item with name, unit price, quantity and unit. For example, name A, price
        // 5, quantity 2 and unit 件 give "A  5元 × 2件".
        tv_shangpin.text = jiaoyi.jiaoyi_shangpin_list.joinToString("\n") {
            it.shangpin.name + "  " + it.shangpin.jine + "元 × " + it.shuliang + it.shangpin.danwei
        }
        tv_jine.text = "金额：" + jiaoyi.jine + "元"
        tv_kuaidifei.text = "快递费：" + jiaoyi.kuaidifei + "元"
        // The branches are checked top to bottom and the first match wins, so a closed trade reads
        // closed even if it was paid. For example, status 0, zhifu 1, fahuo 1, shouhuo 0 gives
        // 待收货, and the same with shouhuo 1 gives 交易完成.
        tv_zhuangtai.text = when {
            jiaoyi.status != 0 -> "交易已关闭"
            jiaoyi.zhifu != 1 -> "待支付"
            jiaoyi.fahuo != 1 -> "待发货"
            jiaoyi.shouhuo == 0 -> "待收货"
            else -> "交易完成"
        }
        tv_kehuname.text = jiaoyi.kehudizhi.kehuname
        tv_kehudianhua.text = jiaoyi.lxdh
        tv_kehudizhi.text = jiaoyi.kehudizhi.kehudizhi
        tv_liuyan.text = "留言：" + jiaoyi.liuyan
    }

    override fun setDelKehuDizhi(res: ResBean) {
        showToast(this, res.tishi)
    }

    override fun setKehudizhi(res: KehuDizhiRes) {
        showToast(this, res.tishi)
    }

    override fun setAddKehudizhi(res: KehuDizhiRes) {
        showToast(this, res.tishi)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }

    // Network errors switch the status layout to its no-network view and any other code to the
    // generic error view; the message is toasted in both cases.
    override fun showError(msg: String, errorCode: Int) {
        showToast(this, msg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    // Pairs with the attachView call in initView.
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
