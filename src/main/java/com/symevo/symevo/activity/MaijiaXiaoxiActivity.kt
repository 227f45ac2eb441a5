/*
 * Lists the messages exchanged with one other user, whose id comes from the "touid" extra. start
 * requests the first page with the stored uid and password, and setMaijiaxiaoxi replaces the
 * adapter's rows with it. Scrolling to the last row asks the presenter for the next page, which
 * setMoreMaijiaxiaoxi appends. loadingMore is raised before each load-more request and lowered
 * only when a further page is delivered. While it is raised, the scroll listener sends no new
 * request.
 */
package com.symevo.symevo.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.MaijiaXiaoxiAdapter
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.xiaoxi.Xiaoxi
import com.symevo.symevo.mvp.contract.MaijiaXiaoxiContract
import com.symevo.symevo.mvp.presenter.MaijiaXiaoxiPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_maijia_xiaoxi.*

//买家和卖家之间的消息
class MaijiaXiaoxiActivity : BaseActivity(), MaijiaXiaoxiContract.View {
    private val presenter by lazy { MaijiaXiaoxiPresenter() }
    private var items = ArrayList<Xiaoxi>()
    // Created on first access, which is the assignment in initView; items is the list it starts
    // with.
    private val adapter by lazy { MaijiaXiaoxiAdapter(this, items, R.layout.item_shop_maijia_xiaoxi) }
    private var touid = 0
    private var loadingMore = false

    override fun layoutId(): Int = R.layout.activity_maijia_xiaoxi

    override fun initData() {
        touid = intent.getIntExtra("touid", 0)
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
            // Runs on every scroll state change. For example, with 20 rows, seeing position 19
            // triggers a load. With no rows, itemCount - 1 is -1, which is also what
            // findLastVisibleItemPosition returns, so a state change on an empty list also
            // requests more.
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
        val userInfo = (application as MyApplication).userInfo
        // Sends uid without conversion, falling back to 0L and an empty password when no user is
        // stored.
        presenter.requestMaijiaxiaoxi(userInfo?.uid ?: 0L, userInfo?.password ?: "", touid)
    }

    override fun setMaijiaxiaoxi(arrayList: ArrayList<Xiaoxi>) {
        // An empty first page still goes to replaceData after the toast, so earlier rows are
        // cleared.
        if (arrayList.size < 1) {
            showToast(this, "暂时没有消息")
        }
        adapter.replaceData(arrayList)
    }

    override fun setMoreMaijiaxiaoxi(maijiaxiaoxiList: ArrayList<Xiaoxi>) {
        // Lowered before the size check, so an empty page also lets the next scroll to the end
        // request again.
        loadingMore = false
        if (maijiaxiaoxiList.size > 0) {
            adapter.appendData(maijiaxiaoxiList)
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
