/*
 * Shows one category's live streams in a two-column grid, with pull-to-refresh and more items
 * loaded on scroll, and acts as the view side of the list contract. The presenter is attached at
 * construction and detached in onDestroy. lazyLoad and the refresh listener make the same
 * first-list request, and the presenter answers through setZhiboList, setZhiboListMore or
 * showError. The scroll listener, the refresh listener and those callbacks share the loadingMore
 * and refreshing flags. Tapping an item opens a detail activity that gets the item's id and the
 * whole item as JSON.
 */
package com.symevo.symevo.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.R
import com.symevo.symevo.activity.ZhiboViewActivity
import com.symevo.symevo.adapter.ZhiboListAdapter
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zhibo.ZhiboBean
import com.symevo.symevo.mvp.contract.ZhiboListContract
import com.symevo.symevo.mvp.presenter.ZhiboListPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showFragmentToast
import kotlinx.android.synthetic.main.zhibo_fragment_zhibolist.*

/**
 * 直播列表Fragment
 */
class ZhiboListFragment : BaseFragment(), ZhiboListContract.View {

    // Only read in this file. Nothing shown changes it, so every request asks for category 0.
    private var categoryId: Int = 0
    private var loadingMore: Boolean = false
    private var refreshing: Boolean = false
    private var refreshHeader: MaterialHeader? = null
    private var positionMap: HashMap<Int, Int> = HashMap()



    private var zhiboList:ArrayList<ZhiboBean> = ArrayList()


    private val presenter: ZhiboListPresenter by lazy { ZhiboListPresenter() }

    // Built on first access, which is in initView, so the fragment must be attached by then or
    // activity!! throws. It starts out holding zhiboList.
    private val adapter: ZhiboListAdapter by lazy { ZhiboListAdapter(activity!!,zhiboList,R.layout.zhibolist_item) }

    // Attaching here ties the presenter to this instance from construction until onDestroy
    // detaches it.
    init {
        presenter.attachView(this)


    }


    override fun getLayoutId(): Int {
        return R.layout.zhibo_fragment_zhibolist
    }

    override fun initView() {
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        //下拉刷新监听
        mRefreshLayout.setOnRefreshListener {
            // Once true, nothing shown sets it back to false, so showLoading stops showing the
            // full-page loader.
            refreshing = true

            // Same request as lazyLoad, so a pull reloads the first list and ends in setZhiboList
            // or showError.
            presenter.requestZhiboList(0,0,"","",categoryId)
        }
        // The nullable cast accepts a missing header, but a header of any other type throws
        // ClassCastException.
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)

        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.white)
        //设置适配器点击
        adapter.setOnItemClickListener(object : ZhiboListAdapter.OnItemClickListener{
            override fun onItemClick(view: View, item: ZhiboBean, position: Int) {
                //点击了Item

                println("点击了"+item.name)
                // The receiving activity gets the item twice: its id on its own, and the full bean
                // serialized with Gson under "zhiboJson".
                startActivity(Intent(context, ZhiboViewActivity::class.java)
                    .putExtra("id",item.id)
                    .putExtra("zhiboJson", Gson().toJson(item)))
            }

        })


        // Loads more when the last item is visible. With 20 items, a last visible position of 19
        // triggers it. loadingMore blocks repeat calls until setZhiboList, setZhiboListMore or
        // showError clears it. The cast works because GridLayoutManager extends LinearLayoutManager.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滚动到最后一项时加载更多数据
                val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItem =
                    (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                    presenter.loadMoreData()

                }
            }
        })

        // showLoading, showContent and showEmpty reach the status view through this field with ?.,
        // so they do nothing until this assignment runs.
        mLayoutStatusView = multipleStatusView

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached here rather than in onDestroyView, matching the attach in init, which happens
        // once per instance.
        presenter.detachView()

    }

    override fun lazyLoad() {
        presenter.requestZhiboList(0,0,"","",categoryId)
    }


    override fun setZhiboList(itemList: ArrayList<ZhiboBean>) {
        mLayoutStatusView?.showContent()
        // An empty result still shows the content view and empties the grid; the toast is the only
        // extra signal.
        if (itemList.size < 1) {
            showFragmentToast("暂时没有数据")
        }

        with(mRecyclerView) {
            // The grid and adapter are assigned on every result, so each refresh installs a fresh
            // two-column GridLayoutManager.
            layoutManager = GridLayoutManager(activity, 2)
            adapter = this@ZhiboListFragment.adapter

        }
        loadingMore = false
        // Replaces the whole list, unlike setZhiboListMore, which appends.
        adapter.replaceData(itemList)
        mRefreshLayout.finishRefresh()
        refreshing = true

    }

    override fun setZhiboListMore(itemList: ArrayList<ZhiboBean>) {
        loadingMore = false
        zhiboList = itemList
        adapter.appendData(itemList)

    }

    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {

    }

    // Clearing loadingMore lets the next scroll to the end try again. finishRefresh stops the pull
    // indicator if a refresh failed.
    override fun showError(errorMsg: String, errorCode: Int) {
        loadingMore = false
        mRefreshLayout.finishRefresh()
        showFragmentToast(errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        // refreshing becomes true on the first pull or the first result, so the full-page loader
        // only appears before either of those.
        if (!refreshing) {
            refreshing = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun setEmptyView() {
        mLayoutStatusView?.showEmpty()
    }


    override fun dismissLoading() {
        // Uses the view directly instead of the ?. field, so it would throw if called before the
        // layout is inflated.
        multipleStatusView.showContent()
    }

    companion object

}
