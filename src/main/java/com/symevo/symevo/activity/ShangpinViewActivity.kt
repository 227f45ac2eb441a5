/*
 * Shows one product and lets the user add it to the cart or buy it now. The product id comes from
 * the "id" extra, and an optional ShangpinBean comes from the "shangpin" extra. If the bean is
 * present it is drawn at once, and start then requests the product by id. A successful reply
 * replaces goodsInfo and redraws, so the buy button passes the latest data. Add-to-cart sends only
 * the id with the user's credentials, and its reply is toasted.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.content.Intent
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.shop.ShangpinBean
import com.symevo.symevo.bean.shop.ShangpinViewRes
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.ShangpinViewContract
import com.symevo.symevo.mvp.presenter.ShangpinViewPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_shangpin_view.*

//商品详情：加入购物车、立即购买
class ShangpinViewActivity : BaseActivity(), ShangpinViewContract.View {
    private val presenter by lazy { ShangpinViewPresenter() }
    private var goodsInfo: ShangpinBean? = null
    private var shangpinId = 0

    override fun layoutId(): Int = R.layout.activity_shangpin_view

    override fun initData() {
        shangpinId = intent.getIntExtra("id", 0)
        // Without the extra this is null, and the screen stays empty until the request returns.
        goodsInfo = intent.getSerializableExtra("shangpin") as ShangpinBean?
    }

    override fun initView() {
        presenter.attachView(this)
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        goodsInfo?.let { showShangpin(it) }

        // Uses shangpinId rather than goodsInfo, so it works before any product data has loaded;
        // no user gives uid 0 and an empty password.
        addshopcart.setOnClickListener {
            val userInfo = (application as MyApplication).userInfo
            presenter.requestAddShopCart(userInfo?.uid?.toInt() ?: 0, userInfo?.password ?: "", shangpinId)
        }
        lijigoumai.setOnClickListener {
            // Does nothing until goodsInfo is set, either from the intent or from a successful
            // reply. The whole bean is passed as the "find" extra.
            goodsInfo?.let {
                startActivity(Intent(this, LijigoumaiActivity::class.java).putExtra("find", it))
            }
        }
        mLayoutStatusView = multipleStatusView
    }

    override fun start() {
        presenter.requestShangpinFind(shangpinId)
    }

    @SuppressLint("SetTextI18n")
    private fun showShangpin(goods: ShangpinBean) {
        tv_header_title.text = goods.name
        tv_name.text = goods.name
        tv_jine.text = "价格：" + goods.jine + "元"
        tv_kucun.text = "还有" + goods.kucun + goods.danwei + "可以购买"
        // baoyou 1 shows 包邮; any other value shows yunfei, e.g. 8 gives 运费：8元.
        tv_kuaidifei.text = if (goods.baoyou == 1) "运费：包邮" else "运费：" + goods.yunfei + "元"
        tv_maijianickname.text = goods.nickname
        tv_content.text = goods.description
        // img_bg shows while the image loads, and centerCrop fills the view and trims the
        // overflow.
        GlideApp.with(this).load(goods.pic).centerCrop().placeholder(R.drawable.img_bg).into(iv_pic)
    }

    override fun setShangpinFind(res: ShangpinViewRes) {
        // Any status other than 1 keeps the data already shown and only toasts the message.
        if (res.status == 1) {
            goodsInfo = res.find
            showShangpin(res.find)
        } else {
            showToast(this, res.tishi)
        }
    }

    override fun setAddShopCart(res: ResBean) {
        showToast(this, res.tishi)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(this, msg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
