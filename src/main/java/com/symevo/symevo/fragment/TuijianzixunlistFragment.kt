/*
 * Shows a vertical news list with banner items as a header, plus pull-to-refresh, load-more at the
 * bottom and a tap that opens a detail screen. initView attaches the presenter and asks for
 * banners. setBannerData then keeps them and starts the list request, so the first list always
 * follows the banner reply. setZixunlistData replaces the adapter's rows and tells it how many
 * header rows the banners take. setMoreData appends the next page. The loaded and loadingMore
 * flags decide whether the full-page loading view appears and whether another page may be
 * requested.
 */
package com.symevo.symevo.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.activity.XingwenViewActivity
import com.symevo.symevo.adapter.TuijianzixunlistAdapter
import com.symevo.symevo.showFragmentToast
import com.symevo.symevo.base.BaseViewPageFragment
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.mvp.contract.ZixunlistContract
import com.symevo.symevo.mvp.presenter.ZixunlistPresenter
import com.symevo.symevo.net.exception.ErrorStatus

import kotlinx.android.synthetic.main.fragment_recommend.*

import com.scwang.smartrefresh.layout.api.RefreshLayout

class TuijianzixunlistFragment : BaseViewPageFragment(), ZixunlistContract.View {

    /**
     * Set in initView from the hosting activity's application; the cast throws if the application
     * is not a MyApplication.
     */
    lateinit var appData: MyApplication
    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    private var uid: Long = 0

    /**
     * Stays false until the first list result or a refresh, and while false showLoading shows the
     * full-page loading state.
     */
    private var loaded = false

    private var title: String? = null
    private var categoryId = 0

    private var refreshHeader: MaterialHeader? = null
    /**
     * True from the moment a next page is requested until setZixunlistData or setMoreData clears
     * it, so repeated idle scroll events request only one page.
     */
    private var loadingMore = false

    /**
     * Null until the banner reply arrives; setZixunlistData then uses zero header rows and an
     * empty banner list.
     */
    private var banners: ArrayList<BannerBean>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Replaced wholesale by each list result rather than merged, so a refresh drops any pages
     * loaded earlier.
     */
    private var items = arrayListOf<XingwenBean.Data>()

    private val presenter by lazy {
        ZixunlistPresenter()
    }

    private val adapter by lazy {
        // Built on first use and needs an attached activity, because activity!! throws otherwise.
        TuijianzixunlistAdapter(activity!!, items)
    }

    private val layoutManager by lazy {
        LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
    }

    override fun updateData() {
    }

    override fun lazyLoad() {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initView() {
        presenter.attachView(this)
        // The banner request runs first, and the list request waits for the banner callback; a
        // refresh before it arrives shows the list without banners.
        presenter.requestBannerData(3,0,0)

        appData = (activity!!.application) as MyApplication
        // Throws if the application holds no user info, and this happens after the banner request
        // has already been sent.
        uid = appData.userInfo!!.uid

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(::onRefreshRequested)
        // A nullable cast, so a missing header leaves refreshHeader null and the bezier wave call
        // below is skipped.
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?

        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.white, R.color.bg1)

        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        adapter.setOnItemClickListener(object : TuijianzixunlistAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View,
                item: XingwenBean.Data,
                pos: Int
            ) {
                // The item's aid is the only extra passed to the detail activity, and the slide
                // animation is applied right after the launch.
                Intent(activity, XingwenViewActivity::class.java)
                    .apply {
                        putExtra("aid", item.aid)
                    }.also {
                        activity!!.startActivity(it)
                        activity!!.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out)
                    }
            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Counts the rows currently attached to the view. For example, 5 attached rows
                    // starting at position 15 with 20 items in total gives 15 + 5 == 20, which
                    // counts as reaching the end.
                    val visibleItemCount =
                        mRecyclerView.getChildCount()//得到屏幕里当前可显示的item数量
                    val totalItem = mRecyclerView.getLayoutManager()!!
                        .getItemCount()//得到adapter里的item总数
                    val firstVisibleItem = (mRecyclerView.getLayoutManager() as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                    if (visibleItemCount + firstVisibleItem == totalItem && !loadingMore) {
                        loadingMore = true

                        presenter.loadMoreData()
                    }
                }
            }
        })

        // Hands the status view to the base class so the loading and content states go through
        // mLayoutStatusView.
        mLayoutStatusView = multipleStatusView
    }

    override fun setBannerData(bannerlist : ArrayList<BannerBean>) {
        banners = bannerlist
        // Chaining the list request here means a failed banner request never triggers the first
        // list load.
        presenter.requestZixunlistData(categoryId)
    }

    override fun setZixunlistData(xingwenBean: XingwenBean) {
        items = xingwenBean.data
        loadingMore = false
        adapter.setData(items)
        // One header row per banner, so 3 banners shift the first news item to position 3.
        adapter.setHeaderCount(banners?.size ?: 0)
        adapter.setBannerData(banners ?: arrayListOf())
        // Ends the pull animation on both the first load and a pull-to-refresh, since both arrive
        // here.
        mRefreshLayout.finishRefresh()
        loaded = true

    }

    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        loadingMore = false
        adapter.addData(itemList)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        mRefreshLayout.finishRefresh()
        // A network failure shows the no-network layout, and any other code shows the generic
        // error layout.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        // 仅当已加载flag不是真时 才会引刷新动画
        if (!loaded){
            loaded=false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        // 刷新的时候loaded为真，上方showloading将不执行，就没有刷新的动画
        loaded = true
        // Reloads the list only and keeps the banners received earlier.
        presenter.requestZixunlistData(categoryId)
    }


    /**
     * 查看当前是否处于顶端
     */
    override fun checkCanDoRefresh(): Boolean {
        // The layout allows a refresh only when the list cannot scroll any further up, that is, at
        // its top.
        return !mRecyclerView.canScrollVertically(-1)
    }

    companion object {
        /**
         * The title and category id go into fields, not into the bundle, so they are lost if the fragment
         * is recreated from its arguments.
         */
        fun newInstance(title: String, categoryId: Int): TuijianzixunlistFragment {
            val fragment = TuijianzixunlistFragment()
            val bundle = Bundle()
            // The bundle stays empty, and the values are set directly on the new instance.
            fragment.arguments = bundle
            fragment.title = title
            fragment.categoryId = categoryId
            return fragment

        }
    }
}
