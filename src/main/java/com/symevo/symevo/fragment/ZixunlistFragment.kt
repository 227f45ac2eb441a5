/*
 * A ViewPager page that loads XingwenBean.Data items through ZixunlistPresenter and shows them in
 * one RecyclerView, with layout and adapter chosen by the integer type from its arguments. Type 0
 * uses a two-column staggered grid with TushuoAdapter and asks for another page whenever scrolling
 * stops. Any other type uses a vertical list with ZixunlistAdapter, its built-in load-more
 * callback, and item clicks that open XingwenViewActivity. The presenter answers through
 * setZixunlistData for first loads and refreshes, setMoreData for further pages, and showError,
 * showLoading and dismissLoading for status. The scroll handlers and these callbacks share the
 * loadingMore and loaded flags.
 */
package com.symevo.symevo.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.activity.XingwenViewActivity
import com.symevo.symevo.adapter.TushuoAdapter
import com.symevo.symevo.adapter.ZixunlistAdapter
import com.symevo.symevo.showFragmentToast
import com.symevo.symevo.base.BaseViewPageFragment
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.mvp.contract.ZixunlistContract
import com.symevo.symevo.mvp.presenter.ZixunlistPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.fragment_zixunlist.*

class ZixunlistFragment : BaseViewPageFragment(), ZixunlistContract.View {
    private val presenter by lazy {
        ZixunlistPresenter()
    }
    private var title: String? = null
    private var type: Int = 0
    // Set true when another page is requested and cleared by setZixunlistData. In grid mode
    // setMoreData clears it only for a non-empty page, so idle scrolls stop requesting after an
    // empty page until the next refresh response.
    private var loadingMore = false
    private var refreshHeader: MaterialHeader? = null
    // Becomes true after a successful response or when a pull-to-refresh starts. While it is true,
    // showLoading leaves the current content on screen instead of switching to the full-page
    // loading state.
    private var loaded = false
    // Both adapters are built over this list, but each is lazy and referenced only in its own type
    // branch, so only one is ever created for a given fragment.
    private var dataList: ArrayList<XingwenBean.Data> = ArrayList()
    private val tushuoAdapter: TushuoAdapter by lazy {
        // Throws if first touched while the fragment has no activity; initView is where it is
        // first used.
        TushuoAdapter(activity!!, dataList)
    }
    private val zixunAdapter: ZixunlistAdapter by lazy {
        ZixunlistAdapter(R.layout.xingwen_item_layout, dataList)
    }
    lateinit var appData: MyApplication
    private var userId: Long = 0


    override fun onStart() {
        super.onStart()
    }

    companion object {
        /**
         * title is set on the instance only, so a fragment recreated by the system after process
         * death comes back with title null; type also goes into the bundle, which initView reads.
         */
        fun newInstance(title: String, type: Int): ZixunlistFragment {
            val fragment = ZixunlistFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            fragment.title = title
            fragment.type = type
            return fragment
        }
    }

    // Only re-attaches the view; it sends no request.
    override fun updateData() {
        presenter.attachView(this)
    }


    override fun initView() {
        // Reads type from the arguments, replacing the value newInstance set directly. The uid
        // line needs userInfo to be non-null, or it throws.
        type = arguments!!.getInt("type")
        appData = activity!!.application as MyApplication
        userId = appData.userInfo!!.uid
        presenter.attachView(this)
        presenter.requestZixunlistData(type)


        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener {
            // Marking loaded before the request keeps showLoading from covering the list during a
            // pull-to-refresh.
            loaded = true
            presenter.requestZixunlistData(type)
        }
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.white)
        if (type == 0) {
            mRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            mRecyclerView.adapter = tushuoAdapter
            mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy);

                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Fires whenever the grid comes to rest, not only at its end, unless a page is
                    // already pending. The result of checkCanDoRefresh is not used here.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore) {
                        loadingMore = true
                        presenter.loadMoreData()
                        checkCanDoRefresh()
                    }
                }
            });
        } else {

            mRecyclerView.layoutManager = LinearLayoutManager(activity)//创建默认的线性LayoutManager
            mRecyclerView.adapter = zixunAdapter
            zixunAdapter.setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
            // BaseQuickAdapter calls this near the end of the list. setMoreData then calls
            // loadMoreComplete to re-arm it or loadMoreEnd to stop it.
            zixunAdapter.setOnLoadMoreListener({
                onLoadMore()
            }, mRecyclerView)

        }
        mLayoutStatusView = multipleStatusView


    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * 上拉加载数据回调
     */
    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        // In grid mode, a non-empty page is appended and unblocks further requests. In list mode,
        // a non-empty page is appended and load-more is re-armed, while an empty page marks the
        // end of the list.
        if (type == 0) {
            if (itemList.size>0){
                loadingMore = false
                tushuoAdapter.addData(itemList)
            }
        } else {
            zixunAdapter.apply {
                if (itemList.size > 0) {
                    addData(itemList)
                    loadMoreComplete()
                } else {
                    loadMoreEnd()
                }
            }
        }
    }

    /**
     * 请求资讯列表成功回调 setData
     */
    override fun setZixunlistData(xingwenBean: XingwenBean) {
        // Both branches replace the adapter's contents rather than append, stop the refresh
        // animation, and reset the paging flags.
        if (type == 0) {
            loadingMore = false
            tushuoAdapter.setData(xingwenBean.data)
            mRefreshLayout.finishRefresh()
            loaded = true
        } else {
            loadingMore = false
            zixunAdapter.setDataList(xingwenBean.data)
            mRefreshLayout.finishRefresh()
            loaded = true
        }
    }

    /**
     * 设置banner数据
     */
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {

    }

    /**
     * 请求出错
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(this, errorMsg)
        mRefreshLayout.finishRefresh()
        // NETWORK_ERROR selects the no-network state, and every other code shows the generic error
        // state.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }


    override fun showLoading() {
        if (!loaded) {
            loaded = false

            mLayoutStatusView?.showLoading()

        }
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()//隐藏多种状态布局，显示当前具体内容
        multipleStatusView.showContent()//隐藏多种状态布局，显示当前具体内容
    }


    /**
     * 资讯列表点击
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds because only zixunAdapter registers this listener. The position indexes
        // that adapter's own data list.
        adapter as ZixunlistAdapter
        Log.d(WXEntryActivity.logTag, "onItemClick:${adapter.data[position].aid} ");
        val intent = Intent(activity, XingwenViewActivity::class.java);
        intent.putExtra("aid", adapter.data[position].aid);
        activity!!.startActivity(intent)
        activity!!.overridePendingTransition(2130771980, 2130771981)

    }

    /**
     * 上拉加载更多
     */
    private fun onLoadMore() {
        loadingMore = true
        presenter.loadMoreData()
        checkCanDoRefresh()
    }

    override fun checkCanDoRefresh(): Boolean {
        // Returns true only when the list cannot scroll further up, meaning it is at the top.
        return !mRecyclerView.canScrollVertically(-1)
    }


    override fun getLayoutId() = R.layout.fragment_zixunlist


    override fun lazyLoad() {
    }

    // The presenter is detached here when the view goes and again in onDestroy.
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

}
