/*
 * Shows a pull-to-refresh list of the logged-in user's articles, loaded through
 * WodeArticlePresenter using the "act" and "mTitle" intent extras. initView reads the extras and
 * the stored user id and password, attaches itself to the presenter and asks for the list. Pulling
 * to refresh asks for the same list again, and scrolling to the end asks the presenter for more.
 * The presenter answers through setWodeArticlelistData, setMoreData or showError, and the
 * dataLoaded and loadingMore flags decide whether the status view, the refresh header or the
 * load-more footer react.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.header.MaterialHeader
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.adapter.ZixunlistAdapter
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.mvp.contract.WodeArticleViewContract
import com.symevo.symevo.mvp.presenter.WodeArticlePresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.net.exception.ExceptionHandle
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil
import com.symevo.symevo.wxapi.WXEntryActivity
import kotlinx.android.synthetic.main.activity_wode_article.*

class WodeArticleActivity : BaseActivity(),
    WodeArticleViewContract.View {
    private var userId: Long = 0
    lateinit var appData: MyApplication
    private var title: String? = null
    private var password =""

    private var action =""
    private var dataList = ArrayList<XingwenBean.Data>()
    // Set once a list has arrived, and also as soon as a refresh starts, so showLoading and
    // showError leave the current list on screen from then on.
    private var dataLoaded = false
    private var refreshHeader: MaterialHeader? = null
    // True only while a load-more request is pending, so showError marks the footer as failed only
    // when a next page was asked for.
    private var loadingMore = false
    private val presenter by lazy{
        WodeArticlePresenter()
    }
    override fun dismissLoading() {
        multipleStatusView.showContent()
        multipleStatusView.showContent()
    }

    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        if(intent.getSerializableExtra("act")!=null){
            // The cast throws if the extra is not a String; a missing extra leaves action empty.
            action=intent.getSerializableExtra("act") as String
        }


        if(intent.getSerializableExtra("mTitle")!=null){
            title=intent.getSerializableExtra("mTitle") as String
        }

        tv_header_title.text=title


        appData = application as MyApplication

        // The !! throws if no user info is stored, so this screen needs a logged-in user before it
        // opens.
        userId =  appData.userInfo!!.uid
        password =  appData.userInfo!!.password

        presenter.attachView(this)

        presenter.requestWodeArticlelistData(action,userId,password)

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener {
            dataLoaded = true
            presenter.requestWodeArticlelistData(action,userId,password)
        }
        // A null header skips the wave setting, but a header of another type makes this cast
        // throw.
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.white)

        mRecyclerView.setLayoutManager(LinearLayoutManager(this))
        mRecyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener { adapter, _, position ->

            adapter as ZixunlistAdapter
            // This lambda's adapter parameter shadows the field and is cast so its rows can be
            // read by position.
            Log.d(WXEntryActivity.logTag,"onItemClick:"+ adapter.data[position].aid.toString() + " ")

            val intent = Intent(this, XingwenViewActivity::class.java)

            intent.putExtra("aid",adapter.data[position].aid)

            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.hold)


        }
        adapter.setOnLoadMoreListener({
            loadingMore = true
            presenter.loadMoreData()
        }, mRecyclerView)
        mLayoutStatusView = multipleStatusView
    }

    override fun showLoading() {

        // The loading view appears only before any list is shown or any refresh has started.
        if (!dataLoaded) {
            dataLoaded = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_wode_article
    }

    override fun start() {

    }
    // A non-empty page is appended and the footer is re-armed; an empty page tells the footer
    // there is nothing more to load.
    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        loadingMore = false
        if (itemList.size > 0) {
            adapter.addData(itemList)
            adapter.loadMoreComplete()
        } else
            adapter.loadMoreEnd()
    }
    override fun setWodeArticlelistData(xingwenBean: XingwenBean) {
        loadingMore = false
        // setNewData replaces the whole list, so a refresh shows fresh data rather than adding to
        // the old rows.
        adapter.setNewData(xingwenBean.data)
        mRefreshLayout.finishRefresh()
        dataLoaded = true
    }

    override fun showError(msg: String, status: Int) {
        // The toast shows ExceptionHandle.errorMsg, not the msg argument.
        showToast(ExceptionHandle.errorMsg)
        mRefreshLayout.finishRefresh()
        if (loadingMore) adapter.loadMoreFail()
        loadingMore = false
        // A failed refresh or next page leaves the loaded list on screen; only the first load shows the error view.
        if (dataLoaded) return
        if (status == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else{
            multipleStatusView.showError()
        }

    }


    // Built on first use in initView, with dataList as its starting backing list.
    private val adapter: ZixunlistAdapter by lazy {
        ZixunlistAdapter(R.layout.article_item2, dataList)
    }
}
