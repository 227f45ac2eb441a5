/*
 * Runs a shop screen with a vertical category list and a three-column item grid below a
 * pull-to-refresh layout, driven by TypePresenter through the TypeContract.View callbacks.
 * lazyLoad asks for the categories and initView asks for items of typeId, and the presenter
 * answers through setTypeData, setShangpinData and setMoreData. Tapping a category, pulling to
 * refresh and scrolling to the last item each send a new request. The refreshing and loadingMore
 * flags are shared between these requests and the replies, and they decide whether the full-page
 * loading view appears and whether another page may be asked for.
 */
package com.symevo.symevo.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.R
import com.symevo.symevo.activity.ShangpinViewActivity
import com.symevo.symevo.adapter.ShangpinListAdapter
import com.symevo.symevo.adapter.TypeAdapter
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shop.ShangpinBean
import com.symevo.symevo.bean.shop.ShoptypeBean
import com.symevo.symevo.mvp.contract.TypeContract
import com.symevo.symevo.mvp.presenter.TypePresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showFragmentToast
import kotlinx.android.synthetic.main.fragment_msg_type.*

class ShopTypeFragment:BaseFragment(),TypeContract.View {
    // Starts at 0, so the first request in initView, and any refresh before a category is tapped,
    // sends 0 as the type.
    private var typeId = 0
    // Read by showLoading: only while this is false does a request switch the status view to its
    // loading state.
    private var refreshing = false
    private var refreshHeader: MaterialHeader? = null
    // Set by the scroll listener and cleared by setShangpinData and setMoreData, so loadMoreData
    // is not called again until one of them has run.
    private var loadingMore = false    //是否处于加载更多中
    private var shangpinList = ArrayList<ShangpinBean>()
    private var typeList = ArrayList<ShoptypeBean>()
    private val presenter: TypePresenter by lazy { TypePresenter() }
    // The adapters are created on first use, and activity!! throws if the fragment has no activity
    // at that moment.
    private val typeAdapter: TypeAdapter by lazy { TypeAdapter(this@ShopTypeFragment.activity!!,typeList,R.layout.item_type) }
    private val shangpinAdapter: ShangpinListAdapter by lazy { ShangpinListAdapter(this@ShopTypeFragment.activity!!,shangpinList,R.layout.item_list_shangpin) }
    // The view is attached at construction so the presenter has it before initView sends its first
    // request. It is detached in onDestroy; onDestroyView drops the replies still on their way.
    init {
        presenter.attachView(this)
    }
    private fun reloadShangpinData(){
        refreshing = true
        // Sends the same request as initView, but refreshing is set first, so the pull header
        // stays as the only progress shown.
        presenter.requestShangpinData("",typeId,15)
    }
    override fun initView() {
        presenter.requestShangpinData("",typeId,15)
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener { reloadShangpinData() }
        // With a nullable cast, a null header gives null, which the safe call below skips; a
        // header of another type throws.
        refreshHeader = mRefreshLayout.getRefreshHeader() as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.colorMainBlack2)
        shangpinAdapter.setOnItemClickListener(object : ShangpinListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: ShangpinBean, pos: Int) {
                println("点击了${item.name}")
                val intent: Intent = Intent(this@ShopTypeFragment.activity,ShangpinViewActivity::class.java)
                // Both the whole item and its id are passed, under separate keys.
                intent.putExtra("shangpin",item).putExtra("id",item.id)
                this@ShopTypeFragment.activity!!.startActivity(intent)
            }
        })
        typeAdapter.setItemClickListener(object : TypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: ShoptypeBean, pos: Int) {
                println("点击了${item.name}")
                refreshing = true
                // The selected type's id is stored in typeId, so pull-to-refresh through
                // reloadShangpinData requests this type again rather than the first list.
                typeId = item.id
                presenter.requestShangpinData("",item.id,15)
                // Moves the highlight in the category list to the tapped position.
                typeAdapter.setSelected(pos,typeList)
            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs on every scroll state change. For example, with 30 items and the last
                // visible index at 29, a new page is requested once.
                val itemCount = mRecyclerView.layoutManager!!.getItemCount()
                // The cast holds because setShangpinData installs a GridLayoutManager, which is a
                // subclass of LinearLayoutManager.
                val lastVisibleItem = (mRecyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findLastVisibleItemPosition()
                if(!loadingMore && lastVisibleItem == itemCount - 1){    //跟新增数据
                    loadingMore = true
                    presenter.loadMoreData()                                 //更新数据
                }
            }
        })
        // Assigned last, so the mLayoutStatusView?. calls do nothing before this line.
        this.mLayoutStatusView = multipleStatusView
    }
    override fun getLayoutId(): Int {
        return  R.layout.fragment_msg_type
    }

    override fun lazyLoad() {
        presenter.requestTypeData()
    }

    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {

    }

    override fun setTypeData(typelist: ArrayList<ShoptypeBean>) {
        // An empty list still installs the adapter and replaces its data, which clears any earlier
        // categories.
        if(typelist.size <1 ) showFragmentToast("暂时没有分类数据")
        mRecyclerViewType.layoutManager = LinearLayoutManager(this@ShopTypeFragment.activity)
        mRecyclerViewType.adapter = typeAdapter
        typeList = typelist
        typeAdapter.replaceData(typelist)
    }

    override fun setShangpinData(shangpinlist: ArrayList<ShangpinBean>) {
        mLayoutStatusView?.showContent()
        if(shangpinlist.size <1 ) showFragmentToast("暂时没有数据")
        // The layout manager and adapter are installed again on each reply.
        mRecyclerView.layoutManager = GridLayoutManager(this@ShopTypeFragment.activity, 3)
        mRecyclerView.adapter = shangpinAdapter
        loadingMore = false
        // Replaces the data rather than appending it, so a refresh or a new category resets the
        // grid to the first page.
        shangpinAdapter.replaceData(shangpinlist)
        mRefreshLayout.finishRefresh()
        refreshing = true
    }

    override fun setMoreData(itemList: java.util.ArrayList<ShangpinBean>) {
        loadingMore = false
        // An empty page ends loading more: a toast is shown and nothing is appended.
        if(itemList.size >0){
            shangpinList = itemList
            shangpinAdapter.appendData(itemList)
        } else {
            showFragmentToast("没有更多数据！")
        }
    }
    override fun showLoading() {
        if(!refreshing){
            refreshing = false
            mLayoutStatusView?.showLoading()
        } else {   //刷新不作处理
        }
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    // The message is always shown as a toast. A network error gets the no-network view and any
    // other code gets the generic error view.
    override fun showError(errorMsg: String, errorCode: Int) {
        this.showFragmentToast(errorMsg)
        if(errorCode == ErrorStatus.NETWORK_ERROR){
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
        // Ends the pull header whichever error view was chosen.
        mRefreshLayout.finishRefresh()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Replies still on their way would find no view: they are dropped, and the presenter
        // stays attached for the requests of the next view.
        presenter.detachView()
        presenter.attachView(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    companion object {
    }
}
