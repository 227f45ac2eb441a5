/*
 * Shows the ranking for one index type as a vertical list with a header row and pull-to-refresh,
 * inside a view pager. newInstance packs the title and type into the arguments. initView reads
 * them, attaches the presenter and requests the list for the type's id, and the presenter answers
 * through setZhishulist or showError. The fragment needs the application to be MyApplication with
 * non-null userInfo when initView runs. Loading starts in initView rather than lazyLoad, and the
 * presenter is detached in onDestroy.
 */
package com.symevo.symevo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.ZhishulistAdapter
import com.symevo.symevo.base.BaseViewPageFragment
import com.symevo.symevo.bean.zhishu.ZhishuBean
import com.symevo.symevo.bean.zhishu.ZhishuTypeBean
import com.symevo.symevo.mvp.contract.ZhishuBangContract
import com.symevo.symevo.mvp.presenter.ZhishuBangPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showFragmentToast
import kotlinx.android.synthetic.main.layout_swiperefresh.*

/**
 * 指数榜Fragment
 */
class ZhishuBangFragment : BaseViewPageFragment(), ZhishuBangContract.View {
    // Set in initView; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var appData:MyApplication
    private var title: String? = null
    private var userId: Long = 0
    private var zhishuTypeId:Int = 0
    private var zhishuType:ZhishuTypeBean? = null


    private var loadingMore: Boolean = false
    private var refreshing: Boolean = false
    private var refreshHeader: MaterialHeader? = null


    private var zhishuList:ArrayList<ZhishuBean> = ArrayList()


    private val presenter: ZhishuBangPresenter by lazy { ZhishuBangPresenter() }

    // Starts out holding zhishuList and uses item_zhishu as the row layout.
    private val adapter: ZhishulistAdapter by lazy { ZhishulistAdapter(R.layout.item_zhishu,zhishuList)}



    override fun dismissLoading() {
        multipleStatusView.showContent()

        multipleStatusView.showContent()

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_swiperefresh
    }


    override fun initView() {
        appData = activity!!.application as MyApplication
        // Throws if userInfo is null, which means a logged-in user is needed before this page
        // opens.
        userId = appData.userInfo!!.uid
        title = arguments!!.getString("title")
        // The non-null cast throws if the arguments carry no zhishuType, so instances should come
        // from newInstance.
        zhishuType = arguments!!.getSerializable("zhishuType") as ZhishuTypeBean
        zhishuTypeId = zhishuType!!.id

        // Attach comes before the request so that the presenter's callbacks have a view to reach.
        presenter.attachView(this)
        presenter.requestZhishulist(zhishuTypeId)

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        //下拉刷新监听
        mRefreshLayout.setOnRefreshListener {
            refreshing = true

            presenter.requestZhishulist(zhishuTypeId)
        }
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)

        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.white)



        with(mRecyclerView) {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@ZhishuBangFragment.adapter
        }
        // Inflating with a null parent drops the layout_ attributes on the header layout's root.
        val headerview = LayoutInflater.from(context).inflate(R.layout.item_zhishu_header,null)
        with(mRecyclerView) {
            // The header goes into the same adapter instance that was assigned above. The layout
            // manager and adapter are then set a second time.
            this@ZhishuBangFragment.adapter.setHeaderView(headerview)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@ZhishuBangFragment.adapter
        }
        // Reaching the last row only sets loadingMore and makes no request. Of the code shown,
        // only setZhishulist clears it again.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滚动到最后一项时标记为加载中
                val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItem =
                    (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                }
            }
        })

        this.mLayoutStatusView = multipleStatusView


    }


    // Creates the fragment for one index type. Title and type go into the arguments bundle;
    // initView reads them back and copies zhishuTypeId from zhishuType.id for every list request.
    companion object {
        /**
         * 创建指数榜Fragment
         */
        fun newInstance(title:String,zhishuType:ZhishuTypeBean) =
            ZhishuBangFragment().apply {
                arguments = Bundle().apply { putString("title", title); putSerializable("zhishuType", zhishuType) }
            }
    }

    // Only re-attaches the presenter to this view; no data is requested here.
    override fun updateData() {

        presenter.attachView(this)
    }

    override fun setZhishulist(itemList: ArrayList<ZhishuBean>) {
        loadingMore = false
        // Replaces the whole list. Setting refreshing afterwards keeps later showLoading calls
        // from covering the list.
        adapter.setDataList(itemList)
        mRefreshLayout.finishRefresh()
        refreshing = true
    }

    // A network error shows the no-network page; any other code shows the generic error page.
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        // The full-page loader only appears while refreshing is still false, which means before
        // the first pull or the first result.
        if (!refreshing) {
            refreshing = false
            multipleStatusView.showLoading()
            multipleStatusView?.showLoading()
        }
    }

    override fun checkCanDoRefresh(): Boolean {
        // True only when the list cannot scroll further up, which means it is already at the top.
        return !mRecyclerView!!.canScrollVertically(-1)
    }

    // Left empty because initView already makes the first request.
    override fun lazyLoad() {
    }



    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
