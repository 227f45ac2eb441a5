/*
 * Checkout screen for cart items that the user has already selected. The screen reads a selection
 * map from the launching intent, shows the selected items and their total, and groups them by the
 * seller uid of each product. It loads the customer's addresses through the presenter. The replies
 * come back through the set* overrides, which refresh the address list and the chosen addressId.
 * On confirm, it sends one cart-delete request per item and one order request per seller. When the
 * number of order replies equals the number of sellers, it shows the combined messages and moves
 * to WodeJiaoyiActivity.
 */
package com.symevo.symevo.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.DizhiListAdapter
import com.symevo.symevo.showToast
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.ResGoumaiJiluBean
import com.symevo.symevo.bean.shop.KehuDizhiBean
import com.symevo.symevo.bean.shop.KehuDizhiRes
import com.symevo.symevo.bean.shop.ShopCartBean
import com.symevo.symevo.bean.shop.ShopCartXuanzeList
import com.symevo.symevo.chongxie.FlowLayout
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.LijigoumaiContract
import com.symevo.symevo.mvp.presenter.LijigoumaiPresenter
import com.symevo.symevo.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_cartjiesuan.*

class CartJiesuanActivity : BaseActivity(), LijigoumaiContract.View {

    // Selection map taken from the intent extra; only entries whose xuanze is true are displayed,
    // totalled or ordered.
    private var isXuanzeList: HashMap<Int, ShopCartXuanzeList> = hashMapOf()
    // Selected cart beans grouped by the seller uid of their product. Each key becomes one order,
    // and its size is the count that goumaiCount must reach before the screen closes.
    private var sellerMap: HashMap<Int, ArrayList<ShopCartBean>> = hashMapOf()
    private var addlist: ArrayList<KehuDizhiBean> = arrayListOf()
    private val adapter: DizhiListAdapter by lazy { DizhiListAdapter(this, addlist, R.layout.view_dizhi_item) }
    // Number of order replies received since the last press of the order button.
    private var goumaiCount = 0
    // 编辑/新增地址时使用的地址id，0 表示新增
    private var editingAddressId = 0
    // Id of the address whose delete request is pending. removePos holds its index in addlist,
    // captured at click time and used only when the delete reply arrives.
    private var removeSeq = 0
    private var removePos = 0
    // Currently chosen address id; 0 means none is chosen, and placing an order is refused while
    // it stays 0.
    private var addressId = 0
    var uid: Long = 0
        private set
    // Message prefix that each order reply appends to. It is reset on every press of the order
    // button.
    private var tishi = "不同卖家生成不同订单："
    private val lijigoumaiPresenter: LijigoumaiPresenter by lazy { LijigoumaiPresenter() }
    var password: String = ""
        private set

    // Attaching in the initializer creates the lazy presenter when the activity object is
    // constructed; onDestroy detaches it.
    init {
        lijigoumaiPresenter.attachView(this)
    }

    // Inflates one option view per selected entry, showing name, unit price with 元, and quantity
    // followed by the unit. Tapping the view toasts name and quantity. Views are inflated with
    // this activity; the activity parameter is used only for the toast.
    fun addOptionViews(activity: Activity, flowLayout: FlowLayout, map: HashMap<Int, ShopCartXuanzeList>) {


        // Clearing first keeps a repeated call from duplicating item views.
        flowLayout.removeAllViews()
        for (value in map.values) {

            if (value.xuanze){

                val optionsView = LayoutInflater.from(this)
                        .inflate(R.layout.view_shopcart_option, null)
                val tvShopName = optionsView.findViewById<TextView>(R.id.tv_shopname_fxs)
                val ivShopImage = optionsView.findViewById<ImageView>(R.id.iv_shopimage_fxs)
                val tvShopPrice = optionsView.findViewById<TextView>(R.id.tv_shopJine_fxs)
                val tvShopCount = optionsView.findViewById<TextView>(R.id.tv_shopshuliang_fxs)

                tvShopName.text = value.item.shangpin.name
                // Shows the unit price, not quantity times price.
                tvShopPrice.text = value.item.shangpin.jine.toString() + "元"
                tvShopCount.text = value.shuliang.toString() + value.item.shangpin.danwei
                GlideApp
                        .with(this)
                        .load(value.item.shangpin.pic)
                        .centerCrop()
                        .placeholder(R.drawable.img_default)
                        .into(ivShopImage)

                flowLayout.addView(optionsView)


                optionsView.setOnClickListener {

                    Toast.makeText(activity, value.item.shangpin.name + value.shuliang, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    override fun layoutId(): Int = R.layout.activity_cartjiesuan

    override fun initView() {

        // Without user info, uid falls back to 0 and password to an empty string. The Long uid is
        // narrowed with toInt for every presenter call.
        val userId = (application as MyApplication).userInfo?.uid ?: 0L
        uid = userId
        val userPassword = (application as MyApplication).userInfo?.password ?: ""
        password = userPassword

        // The reply arrives in setKehudizhi, which fills the list and picks a default address.
        lijigoumaiPresenter.requestKehuDizhiList(userId.toInt(), userPassword)




        adapter.setOnEditClickListener(object : DizhiListAdapter.DizhiEditClickListener {
            override fun onEditClick(view: View, item: KehuDizhiBean, position: Int) {

                // A non-zero id makes the confirm button send this address id, so the form edits
                // it instead of adding; btnAddDizhi resets it to 0.
                editingAddressId = item.id
                et_add_kehuname.setText(item.kehuname)
                et_add_kehudianhua.setText(item.kehudianhua)
                et_add_kehudizhi.setText(item.kehudizhi)

                ff_adddizhi_bg.visibility = View.VISIBLE
                ff_adddizhi.visibility = View.VISIBLE

            }


        })
        adapter.setOnDeleteClickListener(object : DizhiListAdapter.DizhiDeleteClickListener {
            override fun onDeleteClick(view: View, item: KehuDizhiBean, position: Int) {
                // Id and index are stored now because the delete reply carries neither.
                removeSeq = item.id
                removePos = addlist.indexOf(item)
                lijigoumaiPresenter.delKehudizhi(uid.toInt(), password, item.id)

            }
        })
        adapter.setOnItemClickListener(object : DizhiListAdapter.DizhiItemClickListener {
            override fun onItemClick(view: View, item: KehuDizhiBean, position: Int) {

                // Selecting an address also copies its phone into the contact field, which the
                // user can still change before ordering.
                addressId = item.id


                tv_kehuname.text = item.kehuname
                tv_kehudianhua.text = item.kehudianhua
                tv_kehudizhi.text = item.kehudizhi

                et_lxdh.setText(item.kehudianhua)
                ff_dizhiarr_bg.visibility = View.GONE
                ff_dizhiarr.visibility = View.GONE

            }

        })



        iv_hideDizhi.setOnClickListener {

            ff_dizhiarr_bg.visibility = View.GONE
            ff_dizhiarr.visibility = View.GONE

        }




        // The selection, total and all address-dialog button listeners are set up only when the
        // extra is present.
        if (intent.getSerializableExtra("isXuanzeList") != null) {
            val map = intent.getSerializableExtra("isXuanzeList")

            // Generic type arguments are not checked at runtime. The extra only needs to be a
            // HashMap for this cast to pass, and a non-HashMap throws ClassCastException.
            isXuanzeList = map as HashMap<Int, ShopCartXuanzeList>

            // With an empty map only the toast is shown; the total stays 0 and sellerMap stays
            // empty.
            if (isXuanzeList.size > 0) {

                val flowLayout = findViewById<FlowLayout>(R.id.mFlowLayout)

                addOptionViews(this,flowLayout, isXuanzeList)

            } else {
                showToast(this@CartJiesuanActivity, "没有选择购物车商品！")
            }
            // Total is the sum of quantity × unit price over selected entries, e.g. 2 × 10.5 plus
            // 1 × 3 gives 24.0, shown as "合计：24.0元".
            var jiage = 0f
            for (value in isXuanzeList.values) {
                println("Value = $value")

                if (value.xuanze){
                    jiage += value.shuliang * value.item.shangpin.jine
                    val shopcartBean = value.item
                    // The chosen quantity is written onto the cart bean itself, so the order loop
                    // reads it later from sellerMap.
                    shopcartBean.shuoliang = value.shuliang

                    // Beans are grouped by seller uid, creating the list on the first item of each
                    // seller.
                    val list =
                            sellerMap[value.item.shangpin.uid]
                    if (list != null) {
                        list.add(shopcartBean)
                    } else {
                        val li: ArrayList<ShopCartBean> = arrayListOf()
                        li.add(shopcartBean)
                        sellerMap[value.item.shangpin.uid] = li

                    }

                }



            }

            tv_zongji.text = "合计：$jiage" + "元"

            // 点击展开地址信息
            btnDizhiMore.setOnClickListener {
                ff_dizhiarr_bg.visibility = View.VISIBLE
                ff_dizhiarr.visibility = View.VISIBLE
            }
            // 点击添加地址
            btnAddDizhi.setOnClickListener {
                editingAddressId = 0
                ff_adddizhi_bg.visibility = View.VISIBLE
                ff_adddizhi.visibility = View.VISIBLE
            }
            btnAddDizhiQuxiao.setOnClickListener {

                ff_adddizhi_bg.visibility = View.GONE
                ff_adddizhi.visibility = View.GONE

            }
            btnAddDizhiQueren.setOnClickListener {

                // Each of the three fields must be non-empty, otherwise a toast is shown and
                // nothing is sent.
                if (et_add_kehuname.text.toString() == "") {
                    showToast(this, "收货人姓名不能为空！")
                    return@setOnClickListener
                }
                if (et_add_kehudianhua.text.toString() == "") {
                    showToast(this, "收货人电话不能为空！")
                    return@setOnClickListener
                }
                if (et_add_kehudizhi.text.toString() == "") {
                    showToast(this, "收货人地址不能为空！")
                    return@setOnClickListener
                }
                showToast(this, "努力添加收货人地址信息中。。。")

                // editingAddressId 0 requests a new address, otherwise an update of that id. The
                // dialog is hidden right away, before setAddKehudizhi reports the outcome.
                lijigoumaiPresenter
                        .addkehudizhi(uid.toInt(), password, editingAddressId,
                                et_add_kehuname.text.toString(),
                                et_add_kehudianhua.text.toString(),
                                et_add_kehudizhi.text.toString()
                        )


                ff_adddizhi_bg.visibility = View.GONE
                ff_adddizhi.visibility = View.GONE
            }
        }


        StatusBarUtil.darkMode(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // 点击下单
        btnQuerengoumai.setOnClickListener {
            // The phone check runs before the address check, so an empty phone is reported first.
            val lxdianhua = et_lxdh.text.toString()
            if (lxdianhua == "") {
                showToast(this, "联系电话不能为空")
                return@setOnClickListener
            }
            /*
            对商家进行循环，生成多个订单。
             */
            if (addressId == 0) {
                showToast(this, "请选择收货人信息")
                return@setOnClickListener
            }
            // Resetting here lets a repeated press count its own replies from zero.
            goumaiCount = 0
            tishi = "不同卖家生成不同订单："
            // One order request per seller, so items from different sellers never share an order.
            for (sellerItem in sellerMap) {
                var newShopCart = ""// 添加购物车商品到订单shopCart
                var shuliang = ""// 商品数量
                var zongji = 0f// 单订单总计
                var yunfei = 0f
                val list = sellerItem.value

                // For each item, a cart-delete request is sent, whose reply setDelShopcart
                // ignores. The item adds quantity × unit price to zongji, and its product id and
                // quantity are appended in the same position of two comma-joined strings.
                for (shopcartItem in list) {
                    //          1. 第一步，先删除购物车商品
                    lijigoumaiPresenter.delShopCart(uid.toInt(), password, shopcartItem.id)
                    //          2.第二步，获取商品列表用于购买的的商品id和数量
                    zongji += shopcartItem.shuoliang * shopcartItem.shangpin.jine
                    // E.g. products 12 (qty 2) then 15 (qty 1) give "12,15" and "2,1".
                    if (newShopCart == "") {
                        newShopCart = shopcartItem.shangpin_id
                    } else {
                        newShopCart += "," + shopcartItem.shangpin_id
                    }
                    if (shuliang == "") {
                        shuliang = shopcartItem.shuoliang.toString()
                    } else {
                        shuliang += "," + shopcartItem.shuoliang
                    }
                    // An item contributes its yunfei only when baoyou is 1, else 0. The order's
                    // shipping is the largest contribution, not the sum; items with 5 and 8 give
                    // 8.
                    val baoyou = if (shopcartItem.shangpin.baoyou == 1) {
                        shopcartItem.shangpin.yunfei
                    } else {
                        0f
                    }
                    if (baoyou > yunfei) {
                        yunfei = baoyou
                    }
                }
                /**
                 * 1.商品id
                 * 2.购买数量
                 * 3.定金（单订单总计）合计金额
                 * 4.邮费
                 * 5.地址收货人id
                 * 6.收货人电话
                 * 7.买家留言
                 * 8.卖家id
                 */
                lijigoumaiPresenter
                        .addgoumaijilu(
                                uid.toInt(), password,
                                // 当前用户id
                                newShopCart,
                                // 1.商品id
                                shuliang,
                                // 2.购买数量
                                zongji,
                                // 3.定金（单订单总计）合计金额
                                yunfei,
                                // 4.邮费
                                addressId,
                                // 5.地址收货人id
                                lxdianhua,
                                // 6.收货人电话
                                et_liuyan.text.toString(),
                                // 7.买家留言
                                sellerItem.key                      // 8.卖家id
                        )


            }
        }
    }

    // The cart-delete reply is ignored.
    override fun setDelShopcart(res: ResBean) {
    }

    // Status 0 shows the server message. Otherwise a non-empty list is bound to the RecyclerView
    // here, and its first entry becomes the chosen address and contact phone.
    override fun setKehudizhi(res: KehuDizhiRes) {

        if (res.status == 0) {
            showToast(this, res.tishi)
        } else {
            if (res.dizhilist.size > 0) {


                mRecyclerView_dizhi.layoutManager = LinearLayoutManager(this)
                mRecyclerView_dizhi.adapter = adapter

                addlist = res.dizhilist
                adapter.resetList(res.dizhilist)

                /**
                 * 区取第一个地址作为默认地址
                 */
                addressId = addlist[0].id

                tv_kehuname.text = addlist[0].kehuname
                tv_kehudianhua.text = addlist[0].kehudianhua
                tv_kehudizhi.text = addlist[0].kehudizhi

                et_lxdh.setText(addlist[0].kehudianhua)


            } else {
                showToast(this, "您还没有地址请添加新地址")

            }

        }


    }

    /**
     * 下单
     */
    override fun setAddGoumaijilu(res: ResGoumaiJiluBean) {
        // Every reply is counted whatever its content, so numbering follows reply order. With two
        // sellers, the toast and the switch to WodeJiaoyiActivity happen on the second reply.
        goumaiCount++
        tishi += "卖家" + goumaiCount + res.tishi

        if (goumaiCount == sellerMap.size) {

            showToast(this@CartJiesuanActivity, tishi)
            finish()
            startActivity(Intent(this, WodeJiaoyiActivity::class.java))


        }
    }

    /**
     * 添加地址成功返回数据
     */
    override fun setAddKehudizhi(res: KehuDizhiRes) {
        // On status 1 the refreshed list replaces the old one, and the first entry is chosen
        // again, overriding any earlier selection.
        if (res.status == 1) {
            if (res.dizhilist.size > 0) {
                addlist = res.dizhilist
                adapter.resetList(res.dizhilist)
                addressId = addlist[0].id

                tv_kehuname.text = addlist[0].kehuname
                tv_kehudianhua.text = addlist[0].kehudianhua
                tv_kehudizhi.text = addlist[0].kehudizhi

                et_lxdh.setText(addlist[0].kehudianhua)

            } else {
                showToast(this, "地址列表为空！")
            }
        } else {
            showToast(this, res.tishi)
        }
    }

    /**
     * 删除地址
     */
    override fun setDelKehuDizhi(res: ResBean) {
        // If the deleted address was the chosen one, addressId returns to 0, so ordering requires
        // a new choice. The row at the stored position is removed and the adapter is notified.
        if (res.status == 1) {
            if (removeSeq == addressId) addressId = 0
            addlist.removeAt(removePos)
            adapter.notifyItemRemoved(removePos)
        } else {
            showToast(this, res.tishi)
        }
    }

    // On Enter, hides the soft keyboard if the input method is active. It returns false so the key
    // event is still handled normally.
    private var onKey: View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->

        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            val imm = v.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
        }
        false
    }

    // Replaces the stored key listener.
    internal fun setOnKey(listener: View.OnKeyListener) {
        onKey = listener
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(msg: String, errorCode: Int) {

    }


    // Detaching pairs with the attach in the initializer.
    override fun onDestroy() {
        super.onDestroy()
        lijigoumaiPresenter.detachView()
    }

    /**
     * 关闭地址层，
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Back closes the screen only when the address list panel is hidden. Otherwise it hides
        // that panel and stays; either way the key is consumed. The add-address panel is not
        // checked here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ff_dizhiarr.visibility == View.GONE && ff_dizhiarr_bg.visibility == View.GONE) {
                showToast(this, "可以返回！")
                finish()
            } else {
                showToast(this, "地址信息打开，隐藏地址信息，再按一次可以返回！")
                ff_dizhiarr_bg.visibility = View.GONE
                ff_dizhiarr.visibility = View.GONE

            }
            return true
        }

        return super.onKeyDown(keyCode, event)


    }


}
