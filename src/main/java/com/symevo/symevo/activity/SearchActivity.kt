/*
 * Searches by keyword and shows hot keywords as wrapping tags above the results. A keyword can
 * come from the "keywords" extra, a tapped tag or the keyboard's search action. Every one of these
 * paths goes through querySearch, which records the keyword before asking the presenter. start
 * always requests the hot words, and it starts a search only when the extra was non-empty.
 * setSearchResult replaces the result list, while setMoreData appends later pages. loadingMore
 * keeps scroll-triggered requests to one at a time.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.symevo.symevo.R
import com.symevo.symevo.adapter.HotKeywordsAdapter
import com.symevo.symevo.adapter.SearchDetailAdapter
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.mvp.contract.SearchContract
import com.symevo.symevo.mvp.presenter.SearchPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_search.*

/**
 * 搜索：热门关键词 + 关键词搜索资讯，滑到底部加载更多
 */
class SearchActivity : BaseActivity(), SearchContract.View {
    private val presenter by lazy { SearchPresenter() }
    private var keywords = ""
    private var loadingMore = false
    // setHotWordData refills this list in place and then notifies hotKeywordsAdapter, which was
    // built with it.
    private val hotWords = ArrayList<String>()
    private val hotKeywordsAdapter by lazy { HotKeywordsAdapter(this, hotWords, R.layout.item_flow_text) }
    private val searchAdapter by lazy { SearchDetailAdapter(this, ArrayList(), R.layout.item_search_detail) }

    override fun layoutId(): Int = R.layout.activity_search

    override fun initData() {
        keywords = intent.getStringExtra("keywords") ?: ""
    }

    override fun initView() {
        presenter.attachView(this)
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        et_search_view.setText(keywords)

        // Tags run left to right and wrap onto a new line when a row is full.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        mRecyclerView_hot.layoutManager = flexboxLayoutManager
        mRecyclerView_hot.adapter = hotKeywordsAdapter
        // A tapped tag is also written into the search box, so the box shows the keyword being
        // searched.
        hotKeywordsAdapter.setTagItemClickListener {
            et_search_view.setText(it)
            querySearch(it)
        }

        mRecyclerView_result.layoutManager = LinearLayoutManager(this)
        mRecyclerView_result.adapter = searchAdapter
        mRecyclerView_result.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // For example, with itemCount 10, a last visible position of 9 passes the check.
            // loadingMore then blocks repeats until setSearchResult or setMoreData lowers it.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = mRecyclerView_result.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView_result.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // 滑到最后一条时加载更多
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    presenter.loadMoreData()
                }
            }
        })

        //键盘的搜索按钮
        et_search_view.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Only the search action is handled. Input of only spaces trims to empty and gets a
            // prompt instead of a request. Returning false leaves the event unconsumed, so the
            // default handling still runs.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val words = et_search_view.text.toString().trim()
                    if (words.isEmpty()) {
                        showToast(this@SearchActivity, "请输入你感兴趣的关键词")
                    } else {
                        querySearch(words)
                    }
                }
                return false
            }
        })
        mLayoutStatusView = multipleStatusView
    }

    override fun start() {
        presenter.requestHotWordData()
        if (keywords.isNotEmpty()) {
            querySearch(keywords)
        }
    }

    private fun querySearch(words: String) {
        // Stored first, so the title in setSearchResult and the empty check in setHotWordData see
        // this keyword.
        keywords = words
        presenter.querySearchData(words)
    }

    override fun setHotWordData(hotWordList: ArrayList<String>) {
        hotWords.clear()
        hotWords.addAll(hotWordList)
        hotKeywordsAdapter.notifyDataSetChanged()
        // 热门关键词的请求显示了加载中却不会结束它；还没有搜索时在这里结束
        if (keywords.isEmpty()) {
            dismissLoading()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setSearchResult(result: XingwenBean) {
        loadingMore = false
        tv_search_count.visibility = View.VISIBLE
        // For example, keyword abc with total 12 gives 「abc」搜索结果共12个.
        tv_search_count.text = "「$keywords」搜索结果共${result.total}个"
        // A new search replaces the whole list instead of appending to the previous results.
        searchAdapter.setData(result.data)
        searchAdapter.notifyDataSetChanged()
    }

    override fun setMoreData(result: XingwenBean) {
        loadingMore = false
        searchAdapter.appendData(result.data)
    }

    override fun setEmptyView() {
        showToast(this, "抱歉，没有找到相匹配的内容")
        // Hides the count so the total from an earlier search is not left beside the empty state.
        tv_search_count.visibility = View.GONE
        mLayoutStatusView?.showEmpty()
    }

    override fun closeSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 sets no condition, so the keyboard is hidden even if the user opened it
        // explicitly.
        imm.hideSoftInputFromWindow(et_search_view.windowToken, 0)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(this, errorMsg)
        // Network errors show the no-network view and any other code the generic error view, after
        // the message is toasted.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
