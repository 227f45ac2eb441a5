/*
 * Runs the buy-now screen for one product passed in the intent under "find". It shows the
 * product's price, stock, shipping and total, and loads the customer's delivery addresses through
 * LijigoumaiPresenter. The user can pick, edit, delete or add an address, adjust the quantity, and
 * submit a purchase record. Each presenter callback (setKehudizhi, setAddKehudizhi,
 * setDelKehuDizhi, setAddGoumaijilu) updates addressList, selectedAddressId and the summary
 * labels. The activity fields carry state between a click and the callback that answers it.
 */
package com.symevo.symevo.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.DizhiListAdapter
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.ResGoumaiJiluBean
import com.symevo.symevo.bean.shop.KehuDizhiBean
import com.symevo.symevo.bean.shop.KehuDizhiRes
import com.symevo.symevo.bean.shop.ShangpinBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.LijigoumaiContract
import com.symevo.symevo.mvp.presenter.LijigoumaiPresenter
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_lijigoumai.*

//立即购买
class LijigoumaiActivity : BaseActivity(),LijigoumaiContract.View {
    // Set in init to a listener that forwards to onEnterHideKeyboard; setOnKey swaps in another
    // listener.
    private var keyListener: View.OnKeyListener
    // Assigned only when the intent carries "find"; submitOrder and the quantity handlers read it.
    private lateinit var goodsInfo: ShangpinBean
    // Filled in initView from MyApplication.userInfo, falling back to 0 and "" when no user is
    // stored; every presenter request sends userId.toInt() and password.
    var userId: Long = 0
    var password: String =""
    private val presenter by lazy {
        LijigoumaiPresenter()
    }

    internal fun setOnKey(listener: View.OnKeyListener) {
        this.keyListener = listener
    }


    init {
        // Attached here during construction and detached in onDestroy, so callbacks can only reach
        // this activity while it is alive.
        presenter.attachView(this)
        userId=0
        password=""
        keyListener= View.OnKeyListener { v, keyCode, event ->
            onEnterHideKeyboard(v, keyCode, event)
        }
    }

    // On status 1 the server's message is shown and the transaction screen opens with jiaoyi_id
    // under the "id" extra; any other status shows only the message.
    override fun setAddGoumaijilu(res: ResGoumaiJiluBean) {
        if(res.status == 1){
            showToast(this,res.tishi)
            this.startActivity(Intent(this, JiaoyiViewActivity::class.java).putExtra("id",res.jiaoyi_id))
        }else{
            showToast(this,res.tishi)
        }
    }

    // Replaced with the server's list on each list response; the adapter starts over the initial
    // empty list and is refreshed with resetList.
    private var addressList: ArrayList<KehuDizhiBean> = arrayListOf()
    // 0 means no delivery address is chosen, and submitOrder refuses to send an order in that
    // state.
    private var selectedAddressId: Int = 0  // 选中的地址ID
    // 0 makes the add dialog create a new address; a non-zero id is sent to addkehudizhi so that
    // address is edited instead.
    private var editingAddressId: Int = 0   // 正在编辑的地址ID
    private val dizhiAdapter: DizhiListAdapter by lazy{
        DizhiListAdapter(this,addressList,R.layout.item_dizhi)
    }

    // Depends on deleteAddressId and removedPosition, which the delete click stores before sending
    // the request. If the deleted address was the selected one, the selection resets to 0 so an
    // order cannot use it.
    override fun setDelKehuDizhi(res: ResBean) {
        if (res.status == 1) {
            if (deleteAddressId == selectedAddressId) selectedAddressId = 0
            addressList.removeAt(removedPosition)
            dizhiAdapter.notifyItemRemoved(removedPosition)
        } else {
            showToast(this,res.tishi)
        }
    }

    // After an add or edit the server returns the full list, and its first entry becomes the
    // selection, replacing whatever the user had picked.
    override fun setAddKehudizhi(res: KehuDizhiRes) {
        if(res.status == 1){
            if (res.dizhilist.size > 0){
                addressList = res.dizhilist
                dizhiAdapter.resetList(res.dizhilist)

                selectedAddressId = addressList[0].id
                tv_kehuname.text = addressList[0].kehuname
                tv_kehudianhua.text=addressList[0].kehudianhua
                tv_kehudizhi.text=addressList[0].kehudizhi
                et_lxdh.setText(addressList[0].kehudianhua)
            }else{
                showToast(this,"地址列表为空！")
            }
        }else{
            showToast(this,res.tishi)
        }
    }

    // Written by the delete click and read back in setDelKehuDizhi when the server answers.
    private var deleteAddressId: Int = 0
    private var removedPosition: Int = 0


    override fun initData() {
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(msg: String, errorCode: Int) {

    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_lijigoumai
    }

    override fun setDelShopcart(res: ResBean) {
    }

    override fun initView() {
        val myApplication = application as MyApplication
        // A missing userInfo leaves the screen with uid 0 and an empty password.
        userId=myApplication.userInfo?.uid?:0
        password= myApplication.userInfo?.password?:""

        // The answer arrives in setKehudizhi, which is also where the RecyclerView gets its
        // adapter.
        presenter.requestKehuDizhiList(userId.toInt(),password)


        dizhiAdapter.setOnEditClickListener(object : DizhiListAdapter.DizhiEditClickListener {
            override fun onEditClick(view: View, data: KehuDizhiBean, position: Int) {
                editingAddressId=data.id
                et_add_kehuname.setText(data.kehuname)
                et_add_kehudianhua.setText(data.kehudianhua)
                et_add_kehudizhi.setText(data.kehudizhi)

                ff_adddizhi_bg.visibility = View.VISIBLE
                ff_adddizhi.visibility = View.VISIBLE
            }
        })

        dizhiAdapter.setOnDeleteClickListener(object : DizhiListAdapter.DizhiDeleteClickListener {
            override fun onDeleteClick(view: View, data: KehuDizhiBean, position: Int) {
                deleteAddressId=data.id
                // The index is looked up in the activity's own list rather than taken from the
                // adapter's position argument.
                removedPosition=addressList.indexOf(data)
                presenter.delKehudizhi(userId.toInt(),password,data.id)
            }
        })

        dizhiAdapter.setOnItemClickListener(object : DizhiListAdapter.DizhiItemClickListener {
            override fun onItemClick(view: View, data: KehuDizhiBean, position: Int) {
                selectedAddressId = data.id
                tv_kehuname.text = data.kehuname
                tv_kehudianhua.text=data.kehudianhua
                tv_kehudizhi.text=data.kehudizhi
                et_lxdh.setText(data.kehudianhua)

                ff_dizhiarr_bg.visibility = View.GONE
                ff_dizhiarr.visibility = View.GONE
            }
        })

        iv_hideDizhi.setOnClickListener {
            hideAddressList(it)
        }



        // The product labels, image loads, address dialog buttons and quantity buttons are only
        // set up when a product was passed in.
        if(intent.getSerializableExtra("find")!=null){
            goodsInfo= intent.getSerializableExtra("find") as ShangpinBean

            tv_name.text=goodsInfo.name
            tv_jine.text= "价格："+goodsInfo.jine+"元"
            tv_kucun.text="还有"+goodsInfo.kucun+goodsInfo.danwei+"可以购买"
            if(goodsInfo.baoyou==1){
                tv_kuaidifei.text="运费：包邮"
                // With free shipping the total is just the price. Otherwise the shipping fee is
                // added: for example, price 20 and fee 5 show a total of 25.
                tv_zongji.text="总计："+goodsInfo.jine+"元 "
            }else{
                tv_kuaidifei.text="运费："+goodsInfo.yunfei+"元"
                tv_zongji.text= "总计："+ (goodsInfo.jine+goodsInfo.yunfei)+"元"
            }
            tv_maijianickname.text=goodsInfo.nickname
            // The seller avatar is requested by the seller's uid and circle-cropped, showing the
            // default avatar while it loads.
            GlideApp.with(this).load("http://www.shop.example/avatar.php?uid=${goodsInfo.uid}&size=middle").circleCrop().placeholder(R.drawable.touxiang).into(iv_maijiatouxiang)
            GlideApp.with(this).load(goodsInfo.pic).centerCrop().placeholder(R.drawable.img_bg).into(iv_pic)

            // 详细地址
            btnDizhiMore.setOnClickListener{

                showAddressList(it)
            }


            btnAddDizhi.setOnClickListener{
                showAddAddressDialog(it)
            }

            btnAddDizhiQuxiao.setOnClickListener {
                hideAddAddressDialog(it)
            }

            btnAddDizhiQueren.setOnClickListener {
                submitNewAddress(it)
            }

            //购买数量增加
            btnjia.setOnClickListener{
                increaseQuantity(it)
            }

            // 购买数量减少
            btnjian.setOnClickListener{
                decreaseQuantity(it)
            }
        }
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {

            onNavigationBack(it)
        }

        btnQuerengoumai.setOnClickListener{
            submitOrder(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
    // Back closes the screen only when the address list panel and its backdrop are both hidden.
    // Otherwise it hides them and consumes the key, so a second press exits.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK  -> {
                if(ff_dizhiarr.visibility==View.GONE&&ff_dizhiarr_bg.visibility==View.GONE){
                    showToast(this,"可以返回！")
                    finish()
                }else{
                    showToast(this,"地址信息打开，隐藏地址信息，再按一次可以返回！")
                    ff_dizhiarr_bg.visibility=View.GONE
                    ff_dizhiarr.visibility=View.GONE
                }
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    //商品购买确定
    private fun submitOrder(view:View) {
        // Empty or non-numeric input becomes 0 and is rejected; only quantities from 1 up to kucun
        // get through.
        val count = et_shuliang.text.toString().toIntOrNull() ?: 0
        if (count < 1) {
            showToast(this,"请填写数量")
            return
        }
        if (count > goodsInfo.kucun) {
            showToast(this, "请填写数量不能大于可购买数")
            return
        }
        // The contact phone is prefilled from the selected address but can be edited before
        // sending.
        val lxdh = et_lxdh.text.toString()
        if (selectedAddressId == 0) {
            showToast(this,"请选择收货人信息")
            return
        }
        val jine = goodsInfo.jine
        // The shipping fee is sent only when baoyou is 0; any other value sends 0.
        val yunfei = if (goodsInfo.baoyou == 0) goodsInfo.yunfei else 0f
        presenter.addgoumaijilu(userId.toInt(),password,goodsInfo.id.toString(),count.toString(),jine,yunfei,selectedAddressId,lxdh,et_liuyan.text.toString(),goodsInfo.uid)
    }

    // 隐藏地址列表
    private fun hideAddressList(view:View) {
        ff_dizhiarr_bg.visibility = View.GONE
        ff_dizhiarr.visibility = View.GONE
    }

    // 显示地址列表
    private fun showAddressList(view:View) {
        ff_dizhiarr_bg.visibility = View.VISIBLE
        ff_dizhiarr.visibility = View.VISIBLE
    }

    // 显示添加地址对话框
    private fun showAddAddressDialog(view:View) {
        // 新增地址，不编辑已有地址
        editingAddressId = 0
        // 显示添加地址对话框
        ff_adddizhi_bg.visibility = View.VISIBLE
        ff_adddizhi.visibility = View.VISIBLE
    }

    // 隐藏添加地址对话框
    private fun hideAddAddressDialog(view:View) {
        ff_adddizhi_bg.visibility = View.GONE
        ff_adddizhi.visibility = View.GONE
    }

    // 提交新地址
    private fun submitNewAddress(view:View) {
        // 获取输入框内容并验证
        val name = et_add_kehuname.text.toString()
        // Only the empty string is rejected, so input made only of spaces passes.
        if (name == "") {
            showToast(this,"收货人姓名不能为空！")
            return
        }
        val phone = et_add_kehudianhua.text.toString()
        if (phone == "") {
            showToast(this,"收货人电话不能为空！")
            return
        }
        val address = et_add_kehudizhi.text.toString()
        if (address == "") {
            showToast(this,"收货人地址不能为空！")
            return
        }
        // 提交地址到服务器
        showToast(this,"努力添加收货人地址信息中。。。")
        // The dialog closes right after the request is sent, without waiting for the reply; the
        // result comes back through setAddKehudizhi.
        presenter.addkehudizhi(userId.toInt(),password,editingAddressId,name,phone,address)
        // 隐藏添加地址对话框
        ff_adddizhi_bg.visibility = View.GONE
        ff_adddizhi.visibility = View.GONE
    }

    // 增加购买数量
    private fun increaseQuantity(view:View) {
        // An empty field counts as 0, so the first press gives 1. The count stops at kucun: with
        // kucun 3, pressing at 3 only shows a toast.
        var count = et_shuliang.text.toString().toIntOrNull() ?: 0
        if (count < goodsInfo.kucun) {
            count++
            et_shuliang.setText(count.toString())
        }else{
            showToast(this, "不能超过库存数量！")
        }
    }
    // 减少购买数量
    private fun decreaseQuantity(view:View) {
        // The count never drops below 1; at 1 the toast names the product's unit.
        var count = et_shuliang.text.toString().toIntOrNull() ?: 0
        if (count > 1) {
            count--
            et_shuliang.setText(count.toString())
        } else {
            showToast(this, "至少购买一"+goodsInfo.danwei+"  ")
        }
    }

    // 回车键隐藏虚拟键盘
    private fun onEnterHideKeyboard(v:View, keyCode:Int, event:KeyEvent):Boolean{
        // Only the Enter key hides the soft keyboard.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            val imm = v.context
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
        }
        // Returning false leaves the key event unconsumed, so normal handling still runs.
        return false
    }


    private fun onNavigationBack(view: View) {
        finish()
    }

    // Status 0 only shows the server's message. Any other status with a non-empty list attaches
    // the layout manager and adapter and selects the first address. An empty list leaves the
    // RecyclerView without an adapter.
    override fun setKehudizhi(res: KehuDizhiRes) {
        if(res.status==0){
            showToast(this,res.tishi)
        }else{
            if (res.dizhilist.size > 0){
                mRecyclerView_dizhi.layoutManager = LinearLayoutManager(this)
                mRecyclerView_dizhi.adapter = dizhiAdapter
                addressList = res.dizhilist
                dizhiAdapter.resetList(res.dizhilist)

                selectedAddressId = addressList[0].id
                tv_kehuname.text = addressList[0].kehuname
                tv_kehudianhua.text=addressList[0].kehudianhua
                tv_kehudizhi.text=addressList[0].kehudizhi
                et_lxdh.setText(addressList[0].kehudianhua)

            }else{
                showToast(this,"您还没有地址请添加新地址")
            }

        }
    }
}
