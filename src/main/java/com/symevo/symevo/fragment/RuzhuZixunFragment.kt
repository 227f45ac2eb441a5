/*
 * Shows a list of news items from RuzhuZixunPresenter in one of two layouts chosen by listType: 0
 * gives a two-column staggered grid backed by TushuoAdapter, and any other value gives a linear
 * list backed by ZixunlistAdapter, where tapping a row opens XingwenViewActivity. The first page
 * is requested in initView and again on each pull-to-refresh. The next page is requested through
 * presenter.loadMoreData. The presenter answers through setZixunlistData, which replaces the list,
 * and setMoreData, which appends to it. The flags loadingMore and hasLoaded decide when another
 * page may be requested and when the full-screen loading view appears.
 */
package com.symevo.symevo.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.activity.XingwenViewActivity
import com.symevo.symevo.adapter.TushuoAdapter
import com.symevo.symevo.adapter.ZixunlistAdapter
import com.symevo.symevo.base.BaseViewPageFragment
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.mvp.contract.RuzhuZixunContract
import com.symevo.symevo.mvp.presenter.RuzhuZixunPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.wxapi.WXEntryActivity
import com.symevo.symevo.showFragmentToast
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_ruzhu_zixun.*

class RuzhuZixunFragment : BaseViewPageFragment(), RuzhuZixunContract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_ruzhu_zixun
    }

    // Returns true only when the list cannot scroll further up, so refresh is allowed only at the
    // top; the calls in the load-more paths discard this result.
    override fun checkCanDoRefresh(): Boolean {
        return if (mRecyclerView.canScrollVertically(-1)) {
            false
        } else {
            true
        }
    }

    private val presenter by lazy { RuzhuZixunPresenter() }
    private var title: String? = null
    private var listType = 0
    lateinit var appData: MyApplication
    private var userId: Long = 0
    // Both adapters are built around this same list, but only the adapter matching listType is
    // ever created.
    private var dataList = ArrayList<XingwenBean.Data>()
    // Set when a next page is requested; cleared when a first page arrives and, in grid mode, only
    // when a non-empty page is appended, so an empty page stops further grid requests until the
    // next refresh.
    private var loadingMore = false
    private var refreshHeader: MaterialHeader? = null
    private val tushuoAdapter by lazy {
        TushuoAdapter(activity!!, dataList)
    }
    private val zixunlistAdapter by lazy {
        ZixunlistAdapter(R.layout.xingwen_item_layout, dataList)
    }
    // Once true, showLoading no longer shows the full-screen loading view, so refreshes and later
    // pages keep the current content on screen.
    private var hasLoaded = false

    override fun initView() {
        // Requires the bundle built by newInstance; arguments!! throws if the fragment was created
        // without it.
        listType = arguments!!.getInt("listType")
        appData = activity!!.application as MyApplication

        // Requires the application to already hold user info; a null userInfo throws here.
        userId = appData.userInfo!!.uid

        presenter.attachView(this)

        presenter.requestZixunlistData(listType)

        var refreshLayout: SmartRefreshLayout = mRefreshLayout
        refreshLayout.setEnableHeaderTranslationContent(true)
        refreshLayout.setOnRefreshListener { refreshLayout ->
            hasLoaded = true
            presenter.requestZixunlistData(listType)
        }
        refreshHeader = mRefreshLayout.getRefreshHeader() as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        refreshLayout.setPrimaryColorsId(R.color.main_color, R.color.dark_green) //设置主题颜色

        if (listType == 0) {
            mRecyclerView.layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            mRecyclerView.adapter = tushuoAdapter
            mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any stop in scrolling requests the next page, not only a stop at the bottom,
                    // unless a request is already pending.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore) {
                        loadingMore = true
                        presenter.loadMoreData()
                        checkCanDoRefresh()
                    }
                }
            })
        } else {
            mRecyclerView.layoutManager = LinearLayoutManager(activity)
            mRecyclerView.adapter = zixunlistAdapter

            // The tapped row's aid is passed to XingwenViewActivity as the "aid" extra.
            zixunlistAdapter.setOnItemClickListener { adapter, view, position ->
                val zixunAdapter = adapter as ZixunlistAdapter
                Log.d(WXEntryActivity.logTag, "onItemClick:" + zixunAdapter.data.get(position).aid + " ")
                var intent: Intent =
                    Intent(this@RuzhuZixunFragment.activity, XingwenViewActivity::class.java)
                intent.putExtra("aid", zixunAdapter.data.get(position).aid)
                activity!!.startActivity(intent)
                activity!!.overridePendingTransition(R.anim.scale_ani_in, R.anim.scale_ani_out)
            }

            // The adapter calls this when the list nears its end; setMoreData then completes or
            // ends the load-more state.
            zixunlistAdapter.setOnLoadMoreListener({
                loadingMore = true
                presenter.loadMoreData()

                checkCanDoRefresh()

            }, mRecyclerView)
        }
        // Assigned last, and showLoading reaches it through a safe call, so a loading callback
        // that arrives earlier shows nothing.
        this.mLayoutStatusView = multipleStatusView
    }

    override fun onStart() {
        super.onStart()
    }

    // Reattaches the presenter, because onDestroyView detaches it while the fragment object may
    // still be reused.
    override fun updateData() {
        presenter.attachView(this)
    }

    override fun lazyLoad() {

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    // In list mode, an empty page calls loadMoreEnd, which stops further load-more callbacks. A
    // page of 10 items is appended and the load-more state is reset, while a page of 0 items ends
    // loading more.
    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        if (listType == 0) {
            if (itemList.size > 0) {
                loadingMore = false
                tushuoAdapter.addData(itemList)
            }
        } else {
            if (itemList.size > 0) {
                zixunlistAdapter.addData(itemList)
                zixunlistAdapter.loadMoreComplete()
            } else {
                zixunlistAdapter.loadMoreEnd()
            }
        }
    }

    // Both branches replace the contents, stop the refresh animation and mark the first load as
    // done.
    override fun setZixunlistData(xingwenBean: XingwenBean) {
        if (listType == 0) {
            loadingMore = false
            tushuoAdapter.setData(xingwenBean.data)
            mRefreshLayout.finishRefresh()
            hasLoaded = true
        } else {
            loadingMore = false
            zixunlistAdapter.setDataList(xingwenBean.data)
            mRefreshLayout.finishRefresh()
            hasLoaded = true
        }
    }

    override fun showLoading() {
        if (!hasLoaded) {
            hasLoaded = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
        multipleStatusView.showContent()
    }

    // The refresh animation is stopped here so that a failed request does not leave the spinner
    // running. ErrorStatus.NETWORK_ERROR shows the no-network view, and any other code shows the
    // generic error view.
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        mRefreshLayout.finishRefresh()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }

    }

    companion object {
        fun newInstance(title: String, listType: Int): RuzhuZixunFragment {
            val bundle = Bundle()
            val fragment = RuzhuZixunFragment()
            fragment.arguments = bundle
            // title is set as a field only, so a fragment recreated by the system has a null
            // title; listType also goes into the bundle, and initView reads it back from there.
            bundle.putInt("listType", listType)
            fragment.title = title
            fragment.listType = listType
            return fragment
        }
    }
}
