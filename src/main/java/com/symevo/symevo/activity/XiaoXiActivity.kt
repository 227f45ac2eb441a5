/*
 * Shows a list of Xiaoxi entries for the signed-in user, loaded through XiaoxiDataPresenter and
 * shown by XiaoxiListAdapter in mRecyclerView_result. initData and onStart read the uid from
 * MyApplication. initView requests data with that uid, the stored password and 0, and repeats the
 * same request on pull-to-refresh. A scroll listener asks for the next page when the last item is
 * visible, guarded by isLoadingMore, and setXiaoxiListMore appends it. The presenter is attached
 * in the constructor and detached in onDestroy.
 */
package com.symevo.symevo.activity

import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.XiaoxiListAdapter
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.xiaoxi.Xiaoxi
import com.symevo.symevo.mvp.contract.XiaoxiDataContract
import com.symevo.symevo.mvp.presenter.XiaoxiDataPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.CleanLeakUtils
import com.symevo.symevo.utils.StatusBarUtil

class XiaoXiActivity : BaseActivity(),
    XiaoxiDataContract.View {
    private var isRefreshing: Boolean = false
    private var isLoadingMore: Boolean = false

    /**
     * Lazy, but first touched by the init block, so the presenter is created when the activity
     * object is constructed.
     */
    private val presenter: XiaoxiDataPresenter by lazy {
        XiaoxiDataPresenter()
    }
    private val adapter: XiaoxiListAdapter by lazy {
        // Built around the initial empty items list; setXiaoxiList later puts it on the
        // RecyclerView and swaps its data with replaceData.
        XiaoxiListAdapter(this, items, R.layout.item_xiaoxi)
    }
    private var items: ArrayList<Xiaoxi> = arrayListOf()
    private var userId: Long = 0L
    private var refreshHeader: MaterialHeader? = null
    private var typeface: Typeface? = null
    private var tag: String? = "symevo"
    lateinit var appData: MyApplication

    init {
        // Runs at construction, before any lifecycle callback, so the view is attached before
        // initView issues its first request.
        presenter.attachView(this)
    }

    /**
     * Makes rel_container visible while a 300 ms fade-in plays on it.
     */
    private fun fadeInContent() {
        val fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)
        fadeIn.duration = 300
        findViewById<LinearLayout>(R.id.rel_container).startAnimation(fadeIn)
        findViewById<LinearLayout>(R.id.rel_container).visibility = View.VISIBLE
    }

    override fun layoutId() = R.layout.activity_xiaoxi

    override fun setEmptyView() {
        showToast(this, "抱歉，没有找到相匹配的内容")
    }

    override fun showLoading() {
        if (!isRefreshing) {
            isRefreshing = false
            mLayoutStatusView?.showLoading()
        }
    }


    override fun initView() {
        // The same arguments are sent on refresh below; both calls read the password with !!, so a
        // missing userInfo or password throws.
        presenter.requestXiaoxiData(
            userId,
            appData.userInfo?.password!!,
            0
        )


        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableHeaderTranslationContent(true)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            isRefreshing = true
            presenter.requestXiaoxiData(
                userId,
                appData.userInfo?.password!!,
                0
            )
        }
        refreshHeader =
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setPrimaryColorsId(
            R.color.colorPrimary, R.color.white
        )


        adapter.setItemClickListener(object : XiaoxiListAdapter.OnItemClickListener {
        })

        findViewById<RecyclerView>(R.id.mRecyclerView_result).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked on every scroll-state change: with 20 items, last visible position 19
                // equals 20 - 1 and triggers a load. With an empty list both sides are -1, so a
                // scroll-state change also asks for more.
                val totalItemCount =
                    findViewById<RecyclerView>(R.id.mRecyclerView_result).layoutManager!!.itemCount
                var lastVisibleItem =
                    (findViewById<RecyclerView>(R.id.mRecyclerView_result).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // 判断是否滑动到最后一个条目
                if (!isLoadingMore && lastVisibleItem == totalItemCount - 1) {
                    // 获取数据
                    isLoadingMore = true
                    // isLoadingMore was set just before this call, so no second request starts
                    // until setXiaoxiListMore or showError clears the flag.
                    presenter.loadMoreData()
                }

            }
        })
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        StatusBarUtil.darkMode(this)
        //将Toolbar顶起
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    override fun setXiaoxiList(itemList: ArrayList<Xiaoxi>) {
        // An empty result only adds a toast; the adapter is still installed and its data replaced
        // with the empty list below.
        if (itemList.size < 1) {
            setEmptyView()
        }
        // The layout manager and adapter are set on each first-page result rather than in
        // initView, so the RecyclerView has neither until a result arrives.
        findViewById<RecyclerView>(R.id.mRecyclerView_result).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView_result).adapter = adapter
        items = itemList
        adapter.replaceData(items)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        isRefreshing = true
    }


    override fun setXiaoxiListMore(itemList: ArrayList<Xiaoxi>) {
        // Clearing the flag lets the scroll listener request the following page; the new items go
        // after the existing ones.
        isLoadingMore = false
        items = itemList
        adapter.addData(items)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun start() {

    }

    override fun initData() {
        if (intent.getSerializableExtra("push") != null) {
            fadeInContent()
        } else {
            fadeInContent()
        }
        appData = (application as MyApplication)
        userId = appData.userInfo!!.uid
    }

    /**
     * The uid is read again on every onStart, so coming back to this activity picks up the user
     * currently stored in MyApplication; with no user the !! throws.
     */
    override fun onStart() {
        super.onStart()
        appData =
            (application as MyApplication)
        userId = appData.userInfo!!.uid
    }

    override fun onDestroy() {
        // The input-method cleanup runs before super.onDestroy, and the presenter is detached
        // afterwards so it no longer refers to this activity.
        CleanLeakUtils.fixInputMethodManagerLeak(this)
        super.onDestroy()
        presenter.detachView()
        typeface = null
    }


    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(this, errorMsg)
        // A failed next page keeps the list on screen; the next scroll to the end asks for it again.
        if (isLoadingMore) {
            isLoadingMore = false
            return
        }
        // Outside a page load, NETWORK_ERROR switches the status view to its no-network layout and
        // every other code to its error layout.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    override fun dismissLoading() {
        // Only the status view is switched back to content; the refresh header is stopped
        // separately in setXiaoxiList.
        mLayoutStatusView?.showContent()
    }
}
