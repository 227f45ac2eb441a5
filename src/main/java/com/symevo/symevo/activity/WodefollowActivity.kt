/*
 * Shows a paged list of RuzhuViewBean.Ruzhuview entries for the signed-in user, fetched through
 * WodefollowPresenter. initView reads the uid and password from MyApplication, attaches the view
 * to the presenter and requests the first page. Pull-to-refresh repeats that request, and reaching
 * the list end calls loadMoreData. The presenter answers through setWodefollowlistData,
 * setMoreData, showLoading, dismissLoading and showError, which swap the adapter data and the
 * MultipleStatusView state. isRefreshing and isLoadingMore are flags shared between the listeners
 * and these callbacks.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.RuzhulistAdapter
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.ruzhu.RuzhuListBean
import com.symevo.symevo.bean.ruzhu.RuzhuViewBean
import com.symevo.symevo.mvp.contract.WodefollowViewContract
import com.symevo.symevo.mvp.presenter.WodefollowPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.net.exception.ExceptionHandle
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil

class WodefollowActivity : BaseActivity(), WodefollowViewContract.View {
    private val presenter: WodefollowPresenter by lazy {
        WodefollowPresenter()
    }
    /**
     * Built lazily around items, so it is first created inside initView; later it is fed through
     * setNewData and addData.
     */
    private val adapter: RuzhulistAdapter by lazy {
        RuzhulistAdapter(R.layout.item_ruzhu, items)
    }
    private var title: String? = null
    private var userId: Long = 0
    private var password: String = ""
    /**
     * When true, showLoading skips the full-screen loading layout; the refresh listener sets it
     * before asking again, so a pull-to-refresh shows only the header animation.
     */
    private var isRefreshing: Boolean = false
    private var isLoadingMore: Boolean = false
    private var keyword: String = ""
    private var items: ArrayList<RuzhuViewBean.Ruzhuview> = arrayListOf()
    private var refreshHeader: MaterialHeader? = null
    lateinit var appData: MyApplication

    override fun layoutId() = R.layout.activity_wodefollow

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this)
        //将Toolbar顶起
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // The title extra is optional; without it title stays null and the header TextView shows
        // no text.
        if (intent.getSerializableExtra("mTitle") != null) {
            title = intent.getSerializableExtra("mTitle") as String
        }
        findViewById<TextView>(R.id.tv_header_title).text = title
        appData = (application as MyApplication)
        // userInfo is dereferenced with !!, so opening this screen with no user stored in
        // MyApplication throws here.
        userId = appData.userInfo!!.uid
        password = appData.userInfo!!.password
        // attachView comes before the first request below, so the presenter already has this view
        // when it reports back.
        presenter.attachView(this)

        presenter.requestWodefollowlistData(userId, password)


        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableHeaderTranslationContent(true)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            isRefreshing = true
            presenter.requestWodefollowlistData(userId, password)
        }
        // The cast is to a nullable type, so a missing header leaves refreshHeader null and the ?.
        // call is skipped; a header of another class still makes the cast throw.
        refreshHeader =
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setPrimaryColorsId(
            R.color.colorPrimary, R.color.white
        )

        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        //设置item点击监听
        adapter.setOnItemClickListener { adpt, _, position ->
            val intent = Intent(this, RuzhuViewActivity::class.java)
            // The id comes from the adapter's current data at the clicked position and is passed
            // as the ruzhu_id extra.
            intent.putExtra("ruzhu_id", (adpt as RuzhulistAdapter).data[position].id)
            startActivity(intent)
            // Called right after startActivity so the given enter and exit animations apply to
            // this transition.
            overridePendingTransition(2130771980, 2130771981)
        }
        // Load-more is bound to mRecyclerView; the next page comes back through setMoreData.
        adapter.setOnLoadMoreListener({
            isLoadingMore = true
            presenter.loadMoreData()
        }, findViewById(R.id.mRecyclerView))
        // mLayoutStatusView is the BaseActivity field that showLoading uses; it is assigned only
        // here, at the end of initView.
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
    }

    override fun initData() {

    }

    // 默认显示数据
    override fun setWodefollowlistData(ruzhuListBean: RuzhuListBean) {
        isLoadingMore = false
        // setNewData replaces the whole list with the first page, and finishRefresh stops the
        // header whether the load came from initView or from a pull-to-refresh.
        adapter.setNewData(ruzhuListBean.data)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        isRefreshing = true
    }

    // 加载更多数据
    override fun setMoreData(itemList: ArrayList<RuzhuViewBean.Ruzhuview>) {
        // A non-empty page is appended and the load-more footer returns to idle so another load
        // can start; an empty page tells the adapter there is nothing further to load.
        if (itemList.size > 0) {
            adapter.addData(itemList)
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun start() {

    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(this, ExceptionHandle.errorMsg)
        // NETWORK_ERROR gets the no-network layout; every other code gets the generic error
        // layout.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            findViewById<MultipleStatusView>(R.id.multipleStatusView).showNoNetwork()
        } else {
            findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
        }
    }

    override fun showLoading() {
        if (!isRefreshing) {
            isRefreshing = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
        findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
    }

}
