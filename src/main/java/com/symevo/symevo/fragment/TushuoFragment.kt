/*
 * Shows the list from the same presenter contract in a two-column staggered grid, with
 * pull-to-refresh and load-more. initView attaches the presenter and asks for the list at once.
 * The first result creates the adapter and wires it to the RecyclerView, and later results replace
 * its data. Banner replies are ignored. Reaching the bottom while idle appends a page, and the
 * refresh animation stops in dismissLoading.
 */
package com.symevo.symevo.fragment

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.R
import com.symevo.symevo.adapter.TushuoAdapter
import com.symevo.symevo.showFragmentToast
import com.symevo.symevo.base.BaseViewPageFragment
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.mvp.contract.ZixunlistContract
import com.symevo.symevo.mvp.presenter.ZixunlistPresenter
import com.symevo.symevo.net.exception.ErrorStatus

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_zuigengxin.*

import com.scwang.smartrefresh.layout.api.RefreshLayout

class TushuoFragment : BaseViewPageFragment(), ZixunlistContract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_zuigengxin
    }

    private var categoryId = 0
    private var loaded = false
    private var loadingMore = false

    private var refreshHeader: MaterialHeader? = null

    /**
     * Null until the first list result creates it, so the ?. calls before then do nothing.
     */
    private var adapter : TushuoAdapter?=null

    private val presenter by lazy {
        ZixunlistPresenter()
    }
    private val layoutManager by lazy {
        // Two columns, filled vertically.
        StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * English month abbreviations with literal dashes and a quoted literal word. For example,
     * March 5 formats as "- Mar. 05, Brunch -".
     */
    private val dateFormat by lazy {
        SimpleDateFormat("- MMM. dd, 'Brunch' -", Locale.ENGLISH)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun updateData() {
        // Re-attaches the presenter to this view each time the base class calls it.
        presenter.attachView(this)
    }

    override fun lazyLoad() {
    }

    override fun initView() {
        presenter.attachView(this)
        // Sent before the refresh layout and the scroll listener are set up.
        presenter.requestZixunlistData( categoryId)

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(::onRefreshRequested)
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?

        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.white, R.color.bg1)

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only when the list is scrolled to its last row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // An idle scroll state at the bottom starts loadMoreData; the loadingMore flag
                    // stops overlapping calls.
                    if (!loadingMore) {
                        loadingMore = true  
                        presenter.loadMoreData()

                    }
                }
            }
        })
        mLayoutStatusView = multipleStatusView

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun setZixunlistData(zixunlistBean: XingwenBean) {
        mLayoutStatusView?.showContent()
        // Creating the adapter only once keeps the layout manager and animator from being set
        // again on each refresh.
        if (adapterCreated){
            adapter?.setData(zixunlistBean.data)
        }else{
            adapter = TushuoAdapter(activity!!, zixunlistBean.data)
            mRecyclerView.adapter = adapter
            mRecyclerView.layoutManager = layoutManager
            mRecyclerView.itemAnimator = DefaultItemAnimator()
            adapterCreated=true
        }
        // From here on showLoading no longer shows the full-page loading view.
        loaded = true


    }

    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
    }

    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        loadingMore = false
        adapter?.addData(itemList)
        checkCanDoRefresh()
    }

    override fun showError(msg: String, errorCode: Int) {
        // Clearing the flag on failure lets the next bottom scroll try again.
        loadingMore = false
        showFragmentToast(msg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    override fun showLoading() {
        // 仅当已加载flag不是真时 才会引刷新动画
        if (!loaded) {
            loaded = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        // The content view is shown in setZixunlistData, so this only stops the pull-to-refresh
        // animation.
        mRefreshLayout.finishRefresh()
    }

    /**
     * Set after the first list result has built the adapter and attached it to the RecyclerView.
     */
    private var adapterCreated : Boolean = false

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        // 刷新的时候loaded为真，上方showloading将不执行，就没有刷新的动画
        loaded = true
        // Replaces the grid's data through setData, so pages appended before the refresh are
        // dropped.
        presenter.requestZixunlistData( categoryId)
    }



    override fun checkCanDoRefresh(): Boolean {
        // Refresh is allowed only when the grid cannot scroll further up.
        return !mRecyclerView.canScrollVertically(-1)
    }

    companion object

}
