/*
 * Shows one category's entries in a RecyclerView with pull-to-refresh and paged load-more.
 * newInstance stores the title and category id in the arguments. initView reads them back,
 * attaches the presenter and requests the first page for that category and the current user. A
 * pull-to-refresh sets isRefresh, so the next setYulehaolistData replaces the adapter data with
 * setNewData; any other full response goes through setDataList. Load-more asks the presenter for
 * the next page, and setMoreData either appends it or marks the end. showError clears the flags
 * and stops both indicators, so a failed request does not leave a spinner running.
 */
package com.symevo.symevo.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.activity.RuzhuViewActivity
import com.symevo.symevo.adapter.YulehaolistAdapter
import com.symevo.symevo.base.BaseViewPageFragment
import com.symevo.symevo.bean.ruzhu.RuzhuViewBean
import com.symevo.symevo.bean.ruzhu.YulehaoListBean
import com.symevo.symevo.mvp.contract.YulehaolistContract
import com.symevo.symevo.mvp.presenter.YulehaolistPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showFragmentToast
import com.symevo.symevo.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.fragment_yule_item.*

class YulehaolistFragment : BaseViewPageFragment(), YulehaolistContract.View {
    lateinit var appData: MyApplication
    private var userId: Long = 0
    private var title: String? = null
    private var categoryId:Int = 0
    // Total count reported by the latest full-list response.
    private var total = 0
    // True from a pull-to-refresh until its response or error; it picks setNewData over
    // setDataList.
    private var isRefresh = false
    private var refreshHeader: MaterialHeader? = null
    // Set while a load-more request is pending, and cleared on a full response, a non-empty page
    // or an error.
    private var isLoadingMore = false

    companion object {
        /**
         * Title and category id go into the arguments bundle, so a fragment recreated by the
         * system reads them back in initView.
         */
        fun newInstance(title: String, categoryId: Int): YulehaolistFragment {
            val fragment = YulehaolistFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            bundle.putString("title", title)
            bundle.putInt("categoryId", categoryId)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_yule_item
    }

    override fun lazyLoad() {
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
        multipleStatusView.showContent()
    }

    override fun initView() {
        // The !! here requires the fragment to have been built through newInstance, which fills
        // these arguments.
        title = arguments!!.getString("title")
        categoryId = arguments!!.getInt("categoryId")
        appData=this.activity!!.application as MyApplication
        userId = appData.userInfo!!.uid
        presenter.attachView(this)
        presenter.requestYulehaolistData(categoryId, userId)
        //下拉刷新
        mRefreshLayout.setEnableHeaderTranslationContent(true)

        // Clearing isLoadingMore and setting isRefresh before the request makes the response
        // replace the list rather than merge into it.
        mRefreshLayout.setOnRefreshListener {
            isLoadingMore = false
            isRefresh = true
            presenter.requestYulehaolistData(categoryId, userId)
        }
        // The cast is to a nullable type, so the wave setting is skipped when no header is
        // installed.
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.colorAccent, R.color.gray)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = adapter
        // Tapping a row opens RuzhuViewActivity with that row's ruzhuview.id under "ruzhu_id",
        // using the custom enter and exit animations.
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter as YulehaolistAdapter
            Log.d(WXEntryActivity.logTag, "onItemClick:${adapter.data[position].ruzhuview.id} ")
            val intent = Intent(activity, RuzhuViewActivity::class.java)
            intent.putExtra("ruzhu_id",adapter.data[position].ruzhuview.id)
            activity!!.startActivity(intent)
            activity!!.overridePendingTransition(R.anim.activity_in,R.anim.activity_out)
        }
        // The adapter fires this when the list nears its bottom inside mRecyclerView.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            isLoadingMore = true
            presenter.loadMoreData()
        }, mRecyclerView)
        // This passes the status view to the inherited mLayoutStatusView field.
        mLayoutStatusView = multipleStatusView
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onStart() {
        super.onStart()
    }

    // Re-attaches the presenter whenever the pager asks this page to update.
    override fun updateData() {
        presenter.attachView(this)
    }

    // For example, a page of 10 items is appended and the footer is reset for the next load. A
    // page of 0 calls loadMoreEnd, which stops further load-more triggers.
    override fun setMoreData(itemList: ArrayList<RuzhuViewBean>) {
        if (itemList.size > 0) {
            isLoadingMore = false
            adapter.addData(itemList)
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun setYulehaolistData(yulehaoListBean: YulehaoListBean) {
        isLoadingMore = false
        adapter.setEnableLoadMore(true)
        // The adapter was built with the earlier list object, so the new list is passed to it
        // explicitly in both branches.
        items = yulehaoListBean.data
        total = yulehaoListBean.total
        if (isRefresh) {
            adapter.setNewData(items)
        } else {
            adapter.setDataList(items)
        }
        // finishRefresh runs for both kinds of response, so the header always closes, and
        // isRefresh goes back to false for the next call.
        mRefreshLayout.finishRefresh()
        isRefresh = false
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        isLoadingMore = false
        adapter.loadMoreComplete()
        mRefreshLayout.finishRefresh()
        isRefresh = false
        showFragmentToast(errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    private val presenter: YulehaolistPresenter by lazy { YulehaolistPresenter() }
    private var items: ArrayList<RuzhuViewBean> = arrayListOf()
    // The adapter is created lazily on first access in initView and uses item_audio_home for each
    // row.
    private val adapter: YulehaolistAdapter by lazy { YulehaolistAdapter(R.layout.item_audio_home, items) }

    override fun showLoading() {
        if (!isRefresh) {
            isRefresh = false
        }
    }

    // canScrollVertically(-1) is false only at the top, so refresh is allowed only when the list
    // is scrolled fully up.
    override fun checkCanDoRefresh(): Boolean {
        return !mRecyclerView!!.canScrollVertically(-1)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
