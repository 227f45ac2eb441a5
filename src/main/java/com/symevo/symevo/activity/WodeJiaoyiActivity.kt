/*
 * Lists the user's trades page by page and opens JiaoyiViewActivity for a tapped trade. The
 * adapter is an anonymous CommonAdapter whose convert fills each row. It also attaches a click
 * handler that carries the trade id as the "id" extra, which JiaoyiViewActivity reads in initData.
 * start requests the first page, setWodeJiaoyi replaces the rows, and setMoreWodeJiaoyi appends
 * later pages. loadingMore is raised when the scroll listener asks for more and lowered when the
 * next page arrives, so repeated scrolls to the end send no extra requests meanwhile.
 */
package com.symevo.symevo.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.shop.JiaoyiBean
import com.symevo.symevo.mvp.contract.WodeJiaoyiContract
import com.symevo.symevo.mvp.presenter.WodeJiaoyiPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter
import kotlinx.android.synthetic.main.activity_wode_jiaoyi.*

//我的交易（订单列表），点击进入交易详情
class WodeJiaoyiActivity : BaseActivity(), WodeJiaoyiContract.View {
    private val presenter by lazy { WodeJiaoyiPresenter() }
    private var loadingMore = false
    private val adapter by lazy {
        object : CommonAdapter<JiaoyiBean>(this, ArrayList(), R.layout.item_wodejiaoyi) {
            override fun convert(holder: ViewHolder, data: JiaoyiBean, position: Int) {
                holder.setText(R.id.tv_jiaoyi_id, "交易id：" + data.id)
                // addtime is multiplied by 1000 before formatting, e.g. 1500 becomes 1500000, as
                // on the detail screen.
                holder.setText(R.id.tv_addtime, Tools.getDatetimeToString(data.addtime.toLong() * 1000))
                holder.setText(R.id.tv_maijianickname, "卖家：" + data.maijianickname)
                holder.setText(R.id.tv_jine, "金额：" + data.jine + "元")
                // The listener is set again on every bind, so a recycled row opens the trade it
                // currently shows.
                holder.setOnItemClickListener {
                    startActivity(Intent(this@WodeJiaoyiActivity, JiaoyiViewActivity::class.java).putExtra("id", data.id))
                }
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_wode_jiaoyi

    override fun initData() {
    }

    override fun initView() {
        presenter.attachView(this)
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // For example, with 10 rows, a last visible position of 9 triggers a load. With no
            // rows, both sides are -1, so a state change on an empty list also requests more.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    presenter.loadMoreData()
                }
            }
        })
        mLayoutStatusView = multipleStatusView
    }

    override fun start() {
        // Missing user info gives uid 0 and an empty password.
        val userInfo = (application as MyApplication).userInfo
        // 不按订单状态筛选，每页10项
        presenter.requestWodeJiaoyi(userInfo?.uid?.toInt() ?: 0, userInfo?.password ?: "", 0, 0, 0, 10)
    }

    override fun setWodeJiaoyi(arrayList: ArrayList<JiaoyiBean>) {
        // An empty list still reaches the adapter after the toast, clearing earlier rows.
        if (arrayList.size < 1) {
            showToast(this, "暂时没有交易")
        }
        // setData followed by a full notify redraws every row.
        adapter.setData(arrayList)
        adapter.notifyDataSetChanged()
    }

    override fun setMoreWodeJiaoyi(wodeJiaoyiList: ArrayList<JiaoyiBean>) {
        // Lowered before the size check, so an empty page also lets the next scroll to the end ask
        // again.
        loadingMore = false
        if (wodeJiaoyiList.size > 0) {
            adapter.addDataList(wodeJiaoyiList)
        } else {
            showToast(this, "没有更多数据！")
        }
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
