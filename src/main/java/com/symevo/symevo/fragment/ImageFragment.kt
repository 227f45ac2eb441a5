/*
 * Shows a paged list of items in a two-column staggered grid, driven by ZixunlistPresenter through
 * the ZixunlistContract.View callbacks. initView attaches the view, asks for the first page and
 * connects pull-to-refresh and end-of-list scrolling to the presenter. The first setZixunlistData
 * result builds the adapter and grid; later results replace its data, while setMoreData appends a
 * page. The loadingMore and refreshing flags are shared between the listeners and the presenter
 * callbacks, so that next-page requests do not overlap and the full-screen loading view stays
 * hidden during refreshes.
 */
package com.symevo.symevo.fragment

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.R
import com.symevo.symevo.adapter.TushuoAdapter
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.mvp.contract.ZixunlistContract
import com.symevo.symevo.mvp.presenter.ZixunlistPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showFragmentToast
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.dhyj.*

class ImageFragment : BaseFragment(), ZixunlistContract.View {
    private val presenter: ZixunlistPresenter by lazy { ZixunlistPresenter() }

    override fun getLayoutId() = R.layout.dhyj

    private val layoutManager: StaggeredGridLayoutManager by lazy {
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    private var adapter: TushuoAdapter? = null
    private var loadingMore: Boolean = false
    // Every request in this class passes this value, and it is never reassigned here, so each one
    // asks for category 0.
    private var categoryId = 0

    override fun initView() {
        // Attaching first means the results of the request below reach this view's callbacks.
        presenter.attachView(this)
        presenter.requestZixunlistData(categoryId)
        with(mRefreshLayout) {
            setEnableHeaderTranslationContent(true)
            setOnRefreshListener {
                // Setting this makes showLoading skip the full-screen loading view, so only the
                // refresh header shows progress.
                refreshing = true
                presenter.requestZixunlistData(categoryId)
            }
            mMaterialHeader = refreshHeader as MaterialHeader?
            mMaterialHeader?.setShowBezierWave(true)
            setPrimaryColorsId(R.color.colorAccent, R.color.green500)
        }
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // load the next page once scrolling stops at the end of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && !recyclerView.canScrollVertically(1)) {
                    // Set before the request, so further idle events at the bottom send nothing
                    // until setMoreData or showError clears the flag.
                    loadingMore = true
                    presenter.loadMoreData()
                }
            }
        })
        // Calls of the form mLayoutStatusView?. do nothing until this assignment has run.
        mLayoutStatusView = multipleStatusView
    }

    override fun lazyLoad() {
    }

    override fun setBannerData(bannerlist: java.util.ArrayList<BannerBean>) {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }


    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        // Clearing the flag lets the next idle scroll state at the end request another page;
        // showError clears it too, so a failed page is asked for again.
        loadingMore = false
        // A page that arrives before the first setZixunlistData has built the adapter is dropped.
        if (adapter != null) {
            adapter!!.addData(itemList)
        }

    }

    private var isInitialized: Boolean = false

    companion object {}

    override fun setZixunlistData(zixunlistBean: XingwenBean) {
        mLayoutStatusView?.showContent()

        // Only the first result creates the adapter and sets up the grid; every later one replaces
        // the adapter's data.
        if (isInitialized) {
            if (adapter != null) {
                adapter!!.setData(zixunlistBean.data)
            }

        } else {
            // The fragment must be attached to an activity when the first result arrives.
            adapter = TushuoAdapter(context = activity!!,data = zixunlistBean.data)

            mRecyclerView.adapter = adapter
            mRecyclerView.layoutManager = layoutManager
            mRecyclerView.itemAnimator = DefaultItemAnimator()
            isInitialized = true
        }
        // After any full result this stays true, so later showLoading calls never show the loading
        // view.
        refreshing = true
    }

    override fun showError(msg: String, errorCode: Int) {
        loadingMore = false
        showFragmentToast(msg)

        // Only ErrorStatus.NETWORK_ERROR picks the no-network view; every other code shows the
        // generic error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    override fun showLoading() {
        if (!refreshing) {
            refreshing = false
            mLayoutStatusView?.showLoading()
        }
    }

    private var refreshing: Boolean = false

    override fun dismissLoading() {
        // This stops the header animation after both the first load and a pull-to-refresh.
        mRefreshLayout.finishRefresh()
    }

    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("- MMM. dd, 'Brunch' -", Locale.ENGLISH)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }


    private var mMaterialHeader: MaterialHeader? = null
}
