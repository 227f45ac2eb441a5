/*
 * Shows the signed-in user's shopping cart in a pull-to-refresh list and loads it through the
 * presenter, using the uid and password read from the application's user info. Replies come back
 * through the view callbacks: setShopCart fills the adapter and recomputes the total,
 * setDelShopcart removes a deleted row, and showError switches the status view. Selection state
 * lives in the adapter. The select-all toggles and the per-row total clicks call updateTotalPrice,
 * which sums quantity times unit amount over the checked items. Checkout hands the adapter's
 * checked map to CartJiesuanActivity, but only when at least one entry is selected.
 */
package com.symevo.symevo.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.activity.CartJiesuanActivity
import com.symevo.symevo.adapter.ShopCartAdapter
import com.symevo.symevo.showFragmentToast
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.shop.ShopCartBean
import com.symevo.symevo.bean.shop.ShopCartiList
import com.symevo.symevo.mvp.contract.ShopCartContract
import com.symevo.symevo.mvp.presenter.ShopCartPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import kotlinx.android.synthetic.main.fragment_cart.*

class CartFragment : BaseFragment(), ShopCartContract.View {

    // Replaced by the reply list in setShopCart, while the adapter keeps the list it was built
    // with, so later rows reach it only through adapter.setData.
    private var cartList= arrayListOf<ShopCartBean>()

    // Attached in init, so view callbacks can arrive before initView; detached in onDestroy.
    // onDestroyView drops the replies still on their way.
    private val presenter by lazy { ShopCartPresenter() }

    // Built on first use, which must happen while the fragment is attached to an activity, or
    // activity!! throws.
    private val adapter by lazy {
        ShopCartAdapter(activity!!, cartList, R.layout.item_shopcat)
    }

    lateinit var appData: MyApplication

    private var password = ""
    private var uid = 0

    private var loadingMore = false
    private var refreshHeader: MaterialHeader? = null
    // Tracks the select-all icon and starts true, so the first tap on either toggle clears every
    // selection.
    private var allSelected = true

    // Set by a pull-to-refresh or a successful load, and read by showLoading to skip the full-page
    // spinner.
    private var hasLoaded = false

    init {
        presenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.fragment_cart

    override fun initView() {
        // userInfo is dereferenced with !!, so a missing user throws here; onStart and setShopCart
        // repeat the same read.
        appData = activity!!.application as MyApplication
        uid = appData.userInfo!!.uid.toInt()
        password = appData.userInfo!!.password

        presenter.requestShopCart(uid, password)
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        // The pull sets hasLoaded before requesting, so the reload shows only the refresh header,
        // which setShopCart or showError then finishes.
        mRefreshLayout.setOnRefreshListener {
            hasLoaded = true
            presenter.requestShopCart(uid, password)
        }
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(
            R.color.colorPrimary,
            R.color.teal_700
        )
        adapter.setOnHejiClickListener(object : ShopCartAdapter.OnHejiClickListener{
            override fun onHejiClick(view: View, item: ShopCartBean, position: Int) {
                System.out.println("点击了" + item.shangpin.name)
                updateTotalPrice()
            }
        })
        adapter.setOnItemClickListener(ItemClickLogger())
        adapter.setOnDelClickListener(object: ShopCartAdapter.OnDelClickListener{
            override fun onDelClick(view: View, item: ShopCartBean, position: Int) {
                System.out.println("点击了" + item.shangpin.name)
                // Only sends the delete; the row is removed later in setDelShopcart, once the
                // server reports status 1.
                presenter.delShopCart(uid, password, item.id)
            }
        })

        // When a scroll state change finds the last item visible, loadingMore is set; only
        // setShopCart clears it, and no request is made here.
        mRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = mRecyclerView.layoutManager
                val itemCount = layoutManager!!.getItemCount()
                val lastItemPosition =
                    (mRecyclerView.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastItemPosition == itemCount - 1) {
                    loadingMore = true
                }
            }
        })

        mLayoutStatusView = multipleStatusView
        // The icon and its label run the same toggle: flip allSelected, apply it to every row
        // through the adapter, swap the icon, then recompute the total.
        iv_quanxuan.setOnClickListener { v ->
            if (allSelected) {
                adapter.setSelectAll(false)
                allSelected = false
                iv_quanxuan.setImageResource(R.drawable.shoppingcart_single_select)
            } else {
                adapter.setSelectAll(true)
                allSelected = true
                iv_quanxuan.setImageResource(R.drawable.shoppingcart_single_selected)
            }
            updateTotalPrice()
        }

        tv_quanxuan.setOnClickListener(View.OnClickListener { v ->
            if (allSelected) {
                adapter.setSelectAll(false)
                allSelected = false
                iv_quanxuan.setImageResource(R.drawable.shoppingcart_single_select)
            } else {
                adapter.setSelectAll(true)
                allSelected = true
                iv_quanxuan.setImageResource(R.drawable.shoppingcart_single_selected)
            }
            updateTotalPrice()
        })

        // isChoose becomes true if any entry in the checked map has xuanze set; the whole map,
        // selected entries or not, goes into the intent extra.
        btn_jiesuan.setOnClickListener(View.OnClickListener { v ->
            var map = adapter.getCheckedItems()
            var isChoose = false
            for (value in map.values) {
                System.out.println("Value = " + value)
                if (value.xuanze) {
                    isChoose = value.xuanze
                }
            }
            if (isChoose) {
                startActivity(Intent(context, CartJiesuanActivity::class.java).putExtra("isXuanzeList",map))
            } else {
                showFragmentToast("请选择结算的商品！")
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in init and ends the presenter's link to this fragment.
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Replies still on their way would find no view: they are dropped, and the presenter
        // stays attached for the requests of the next view.
        presenter.detachView()
        presenter.attachView(this)
    }


    override fun lazyLoad() {
    }

    // Reads the credentials again and requests the cart each time the fragment starts, so the list
    // is reloaded when it comes back into view.
    override fun onStart() {
        super.onStart()
        appData = activity!!.application as MyApplication
        uid = appData.userInfo!!.uid.toInt()
        password = appData.userInfo!!.password
        System.out.print("start_")
        presenter.requestShopCart(uid, password)
    }

    @SuppressLint("SetTextI18n")
    fun updateTotalPrice() {
        // 只计算被选中的
        var totalPrice = 0.00f
        val maps = adapter.getCheckedItems()
        for (value in maps.values) {
            System.out.println("Value = " + value)
            if (value.xuanze) {
                val shangpin = value.item.shangpin
                // Example: quantity 3 at an amount of 2.5 adds 7.5 to the float total; unchecked
                // entries add nothing, so with none checked the total stays 0.0.
                val itemPrice = value.shuliang * shangpin.jine
                totalPrice += itemPrice
            }
        }
        tv_heji.setText("合计：$totalPrice" + "元")
    }

    override fun setShopCart(list: ShopCartiList) {

        // Status 0 means the server refused; its message is shown, the list stays as it was, and
        // the credentials are read again for the next request.
        if (list.status == 0){
            showFragmentToast(list.tishi)
            appData = activity!!.application as MyApplication
            uid = appData.userInfo!!.uid.toInt()
            password = appData.userInfo!!.password
            return
        }

        mLayoutStatusView?.showContent()
        // An empty list still goes on below, which clears the rows and resets the total to 0.0.
        if (list.data.size < 1) {
            showFragmentToast("暂时没有数据")
        }

        // The layout manager and adapter are set again on every reply; the adapter is the same
        // lazy instance each time.
        mRecyclerView.setLayoutManager(LinearLayoutManager(activity))
        mRecyclerView.setAdapter(adapter)

        loadingMore = false
        cartList = list.data
        adapter.setData(list.data)
        updateTotalPrice()

        mRefreshLayout.finishRefresh()
        hasLoaded = true
    }

    override fun showLoading() {
        // Once hasLoaded is true this never resets, so later loads show no spinner.
        if (!hasLoaded) {
            hasLoaded = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    // NETWORK_ERROR selects the no-network page and any other code shows the generic error page;
    // the refresh header is finished in both cases.
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> multipleStatusView.showNoNetwork()
            else -> multipleStatusView.showError()
        }
        mRefreshLayout.finishRefresh()
    }

    override fun setDelShopcart(res: ResBean, cartId: Int) {
        // Removes the row of the deleted cart item, found by its id, so other taps and replies
        // in between do not matter.
        if (res.status == 1) {
            adapter.getDataList().indexOfFirst { it.id == cartId }.takeIf { it >= 0 }?.let { adapter.removeItem(it) }
            updateTotalPrice()
        } else {
            showFragmentToast(res.tishi)
        }
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }

    companion object
}
