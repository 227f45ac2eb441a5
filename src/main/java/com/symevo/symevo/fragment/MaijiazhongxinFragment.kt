/*
 * Lists trades on the seller side with pull-to-refresh and scroll-to-end paging. initView attaches
 * the presenter, wires the refresh and scroll listeners and requests the first page. The presenter
 * answers through the View callbacks: setMaijiaJiaoyi replaces the list, and setMoreMaijiaJiaoyi
 * appends a page. The flags loadingMore and refreshing gate duplicate page loads and the
 * full-screen loading view, and onDestroy detaches the presenter.
 */
package com.symevo.symevo.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.MaijiaJiaoyiAdapter
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.bean.shop.JiaoyiBean
import com.symevo.symevo.mvp.contract.MaijiazhongxinViewContract
import com.symevo.symevo.mvp.presenter.MaijiazhongxinPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showFragmentToast
import kotlinx.android.synthetic.main.layout_swiperefresh.*

//卖家中心：我卖出的交易
class MaijiazhongxinFragment : BaseFragment(), MaijiazhongxinViewContract.View {
    private val presenter by lazy { MaijiazhongxinPresenter() }
    // Built on first use with activity!!, so it must first be touched while the fragment is
    // attached.
    private val adapter by lazy { MaijiaJiaoyiAdapter(activity!!, ArrayList(), R.layout.item_maijiajiaoyi) }
    // True from when a next-page load starts until its page arrives.
    private var loadingMore = false
    // Set by pull-to-refresh so showLoading leaves the status view alone during a refresh.
    private var refreshing = false

    override fun getLayoutId(): Int = R.layout.layout_swiperefresh

    // Left empty; the first load starts in initView instead.
    override fun lazyLoad() {
    }

    override fun initView() {
        // Attached before any request so callbacks have a View to reach.
        presenter.attachView(this)
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener {
            refreshing = true
            requestMaijiaJiaoyi()
        }
        (mRefreshLayout.refreshHeader as MaterialHeader?)?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.colorMainBlack2)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs on every scroll state change; with an empty list the last visible position
                // is -1 and equals itemCount - 1, so a load-more starts.
                val itemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    // The flag blocks further load-mores until setMoreMaijiaJiaoyi clears it.
                    presenter.loadMoreData()
                }
            }
        })
        mLayoutStatusView = multipleStatusView
        requestMaijiaJiaoyi()
    }

    private fun requestMaijiaJiaoyi() {
        // Needs a logged-in user; uid is stored as a string and converted to Int here.
        val userInfo = (activity!!.application as MyApplication).userInfo!!
        // 不按订单状态筛选，每页10项
        presenter.requestMaijiaJiaoyi(userInfo.uid.toInt(), userInfo.password, 0, 0, 0, 10)
    }

    override fun setMaijiaJiaoyi(arrayList: ArrayList<JiaoyiBean>) {
        // An empty first page shows a toast but still replaces the list and ends the refresh.
        if (arrayList.size < 1) {
            showFragmentToast("暂时没有交易")
        }
        adapter.replaceData(arrayList)
        mRefreshLayout.finishRefresh()
    }

    override fun setMoreMaijiaJiaoyi(wodeJiaoyiList: ArrayList<JiaoyiBean>) {
        // Cleared before the size check, so an empty page also lets the next scroll try again.
        loadingMore = false
        if (wodeJiaoyiList.size > 0) {
            adapter.appendData(wodeJiaoyiList)
        } else {
            showFragmentToast("没有更多数据！")
        }
    }

    override fun showLoading() {
        // The pull-to-refresh header already shows progress, so the full-screen loading view is
        // skipped.
        if (!refreshing) {
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }

    override fun showError(msg: String, errorCode: Int) {
        showFragmentToast(msg)
        // A network error gets the no-network view; every other code gets the generic error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks from reaching a destroyed fragment.
        presenter.detachView()
    }
}
