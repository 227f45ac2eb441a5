/*
 * Shows a grid of ZhiboBean items beneath a full-width banner row, with data supplied by
 * ZhiboListPresenter. The presenter is attached when the fragment is constructed. initView
 * requests banner data first, and setBannerData then requests the first list page, so setZhiboList
 * always has the stored banners to give the adapter. Pull-to-refresh asks for that page again, and
 * stopping at the end of the list asks the presenter for more rows, which setZhiboListMore
 * appends. The scroll listener and the three result callbacks share isLoadingMore, so only one
 * load-more request runs at a time.
 */
package com.symevo.symevo.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.R
import com.symevo.symevo.activity.ZhiboViewActivity
import com.symevo.symevo.adapter.ZhibolistBannerAdapter
import com.symevo.symevo.base.BaseViewPageFragment
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zhibo.ZhiboBean
import com.symevo.symevo.mvp.contract.ZhiboListContract
import com.symevo.symevo.mvp.presenter.ZhiboListPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showFragmentToast
import kotlinx.android.synthetic.main.fragment_post_page.*

class ZhiboListBannerFragment : BaseViewPageFragment(),  ZhiboListContract.View {
    // Passed to each requestZhiboList call and never changed here, so the first load and every
    // refresh ask for the same page.
    private var page: Int = 0
    private var idMap = HashMap<Int, Int>()
    private var zhiboList = ArrayList<ZhiboBean>()

    private val presenter: ZhiboListPresenter by lazy { ZhiboListPresenter() }
    // Wraps zhiboList, and activity!! means the first use must come while the fragment is
    // attached, as it does in initView.
    private val adapter: ZhibolistBannerAdapter by lazy { ZhibolistBannerAdapter(activity!!, zhiboList) }
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false) }
    // Stays null until setBannerData runs; setZhiboList dereferences it with !!, so a list result
    // must not arrive before the banner result.
    private var bannerList: java.util.ArrayList<BannerBean>? = null
    private var isRefreshing = false
    // 刷新头部组件
    private var refreshHeader: MaterialHeader? = null

    private var isLoadingMore = false



    companion object {

    }

    override fun lazyLoad() {
    }

    override fun updateData() {
    }
    init {
        presenter.attachView(this)
    }





    override fun getLayoutId(): Int {
        return R.layout.fragment_post_page
    }

    override fun initView() {
        // The list request is not issued here; it is chained from setBannerData once the banners
        // arrive.
        presenter.requestBannerData(6, 0, 0)
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener {
            isRefreshing = true
            presenter.requestZhiboList(0,0,"","",page)

        }
        // 获取刷新顶部组件
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        // 设置下拉刷新图例样式
        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.white)

        mRecyclerView.adapter = adapter



        val manager = GridLayoutManager(activity, 2)

        // 第一项（轮播图）占满两列
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Only the banner at position 0 spans both columns, so position 3, for example, gets
            // span 1 and the items after the banner sit two per row.
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) {
                    2
                } else {
                    1
                }
            }
        }

        mRecyclerView.layoutManager = manager


        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    val childCount = mRecyclerView.childCount
                    val itemCount = mRecyclerView.layoutManager!!.itemCount
                    // This cast works because GridLayoutManager extends LinearLayoutManager and
                    // the grid manager was set above.
                    val layoutManager2 = mRecyclerView.layoutManager as LinearLayoutManager
                    // True when the last item is on screen: with the first visible position at 8,
                    // 4 attached children and 12 items, 8 + 4 = 12, so more data is requested.
                    if (layoutManager2.findFirstVisibleItemPosition() + childCount == itemCount){
                        // isLoadingMore blocks a second load-more request until setZhiboList,
                        // setZhiboListMore or showError clears it.
                        if (!isLoadingMore) {
                            isLoadingMore = true
                            presenter.loadMoreData()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val position = layoutManager.findFirstVisibleItemPosition()
                if (position != -1 && position != 0) {
                    adapter.getDataList().size
                }
            }
        })
        adapter.setOnItemClickListener(object :
            ZhibolistBannerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: ZhiboBean, position: Int) {
                println("点击了"+item.name)
                // Sends both the id and the whole item as Gson JSON, so the opened activity can
                // rebuild the bean without fetching it.
                startActivity(Intent(getContext(),ZhiboViewActivity::class.java).putExtra("id",item.id)
                    .putExtra("zhiboJson",Gson().toJson(item)))
            }
        })

        mLayoutStatusView = multipleStatusView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks from reaching a destroyed fragment.
        presenter.detachView()
    }
    override fun setBannerData(bannerlist: java.util.ArrayList<BannerBean>) {
        bannerList = bannerlist
        presenter.requestZhiboList(0,0,"","",page)
    }


    override fun setZhiboList(itemList: java.util.ArrayList<ZhiboBean>) {
        if (itemList.size < 1 ){
            showFragmentToast(this,"暂时没有数据")

        }
        isLoadingMore = false
        // The first page replaces the rows shown, so a pull-to-refresh does not repeat them.
        adapter.setData(itemList)
        adapter.setSelectedPosition(bannerList!!.size)
        adapter.updateBannerList(bannerList!!)
        mRefreshLayout.finishRefresh()
        // Leaving this true after the first result keeps showLoading from covering the list with
        // the full-page loading view on later requests.
        isRefreshing = true


    }
    override fun setZhiboListMore(itemList: java.util.ArrayList<ZhiboBean>) {
        isLoadingMore = false
        adapter.appendData(itemList)


    }

    override fun showError(errorMsg: String, errorCode: Int) {
        isLoadingMore = false
        mRefreshLayout.finishRefresh()
        showFragmentToast(this,errorMsg)
        // A network failure shows the no-network view, and any other code shows the generic error
        // view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        }else{
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        // The status loading view appears only while isRefreshing is still false, which means
        // before the first list result or the first pull-to-refresh.
        if (!isRefreshing) {
            isRefreshing = false
            mLayoutStatusView?.showLoading()
        }

    }

    override fun checkCanDoRefresh(): Boolean {
        // canScrollVertically(-1) is false only when the list is scrolled to the top, so refresh
        // is allowed only there.
        return !mRecyclerView.canScrollVertically(-1)
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun setEmptyView() {
        mLayoutStatusView?.showEmpty()
    }



}
