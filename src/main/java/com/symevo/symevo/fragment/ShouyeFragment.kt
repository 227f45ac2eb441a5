/*
 * Builds a shop home screen whose banners, type list and hot, featured and discount product lists
 * all appear in one RecyclerView. Data arrives through a chain of presenter callbacks, each
 * storing its list and requesting the next: banners, then types, then "热卖", then "精品", then "折扣".
 * Only setZhekouData, at the end of the chain, builds the adapter from all five lists.
 * Pull-to-refresh restarts the same chain, and the hasLoaded flag stops the full-screen loading
 * state from covering the content again. The search field hides the keyboard and opens search with
 * the trimmed keyword.
 */
package com.symevo.symevo.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.symevo.symevo.R
import com.symevo.symevo.adapter.ShouyeAdapter
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shop.ShangpinBean
import com.symevo.symevo.bean.shop.ShoptypeBean
import com.symevo.symevo.mvp.contract.ShouyeContract
import com.symevo.symevo.mvp.presenter.ShouyePresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.GoToUtils
import com.symevo.symevo.utils.StatusBarUtil
import com.symevo.symevo.view.ClearEditText
import java.text.SimpleDateFormat
import java.util.Locale

class ShouyeFragment: BaseFragment(), ShouyeContract.View {

    companion object

    private val presenter by lazy { ShouyePresenter() }
    private val unusedInit by lazy { }
    private val format by lazy { SimpleDateFormat("- MMM. dd, 'Brunch' -", Locale.ENGLISH) }
    private var refreshHeader: MaterialHeader? = null


    private var hintList: ArrayList<String>? = null
    private var adapter: ShouyeAdapter? = null

    /**
     * These lists are filled in the order of the callback chain. Reading one before its callback
     * has run throws UninitializedPropertyAccessException, so only setZhekouData reads them all.
     */
    private lateinit var bannerList: ArrayList<BannerBean>
    private lateinit var typeList: ArrayList<ShoptypeBean>
    private lateinit var hotList: ArrayList<ShangpinBean>
    private lateinit var featuredList: ArrayList<ShangpinBean>
    private lateinit var discountList: ArrayList<ShangpinBean>

    /**
     * Set true on a refresh and after the first full load. From then on showLoading leaves the
     * visible content in place instead of switching to the loading view.
     */
    private var hasLoaded: Boolean = false


    override fun getLayoutId(): Int { // 确定布局
        return R.layout.item_fragment
    }


    override fun initView() {
        // The view is attached before the first request so that the chain's callbacks can reach
        // this fragment.
        presenter.attachView(this)
        presenter.requestBannerData(1, 0, 0)


        // getView() must already be non-null here, or the !! throws NullPointerException.
        val mRefreshLayout = getView()!!.findViewById<View>(R.id.mRefreshLayout) as SmartRefreshLayout
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener {
            // Setting the flag before the request means a refresh shows only the pull header, not
            // the status view's loading screen.
            hasLoaded = true
            presenter.requestBannerData(1, 0, 0)
        }
        // The cast throws ClassCastException if the layout uses a header of a different, non-null
        // type.
        refreshHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        refreshHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.yellow, R.color.yellow)


        val mRecyclerView = getView()!!.findViewById<View>(R.id.mRecyclerView) as RecyclerView
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val count = getView()!!.findViewById<View>(R.id.mRecyclerView) as RecyclerView
                    count.childCount
                    val itemCount = count.layoutManager!!.itemCount
                    val getView = getView()!!.findViewById<View>(R.id.mRecyclerView) as RecyclerView
                    val firstVisibleItemPosition =
                        (getView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                }
            }
        })

        // mLayoutStatusView belongs to BaseFragment. It stays null if the layout lacks this id,
        // and the status calls below then do nothing.
        mLayoutStatusView = getView()!!.findViewById<View>(R.id.multipleStatusView) as MultipleStatusView?

        //状态栏白底黑字模式
        StatusBarUtil.darkMode(requireActivity())
        //设置状态栏高度
        val toolbar = getView()!!.findViewById<View>(R.id.toolbar) as Toolbar
        StatusBarUtil.setPaddingSmart(requireActivity(), toolbar)


        //搜索栏事件
        val searchView = getView()!!.findViewById<View>(R.id.et_search_view) as ClearEditText
        // The listener returns false in every case, so the editor action is never consumed, and
        // the keyboard is closed on any action.
        searchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //处理事件
                closeSoftKeyboard()
                val search2 = getView()!!.findViewById<View>(R.id.et_search_view) as ClearEditText
                val edString = search2.text.toString().trim()
                if (edString.isEmpty()) {
                    showToast("请输入你感兴趣的关键词")
                } else {
                    gotoSearch(edString)
                }
            }
            closeSoftKeyboard()
            false
        }
        closeSoftKeyboard()
    }

    override fun lazyLoad() {// 懒加载触发事件
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching in onDestroy stops later presenter responses from calling back into this
        // fragment.
        presenter.detachView()
    }

    //轮播图
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
        this.bannerList = bannerlist
        presenter.requestTypeData()
    }

    //精品
    override fun setJingpinData(jingpinlist: ArrayList<ShangpinBean>) {
        this.featuredList = jingpinlist
        presenter.requestZhekouData("折扣", "", 0, 6)
    }

    //热卖
    override fun setRemaiData(remailist: ArrayList<ShangpinBean>) {
        this.hotList = remailist
        presenter.requestJingpinData("精品", "", 0, 6)
    }

    //类型
    override fun setTypeData(typelist: ArrayList<ShoptypeBean>) {
        this.typeList = typelist
        presenter.requestRemaiData("热卖", "", 0, 6)
    }

    //折扣
    override fun setZhekouData(zhekoulist: ArrayList<ShangpinBean>) {
        // If the fragment's view is already gone when the last response arrives, the method
        // returns before touching the lists or the adapter.
        val mRecyclerView = view?.findViewById<View>(R.id.mRecyclerView) as RecyclerView? ?: return
        // A fresh list of six identical hint strings is built on each load and handed to the
        // adapter.
        hintList = ArrayList()
        hintList!!.add("掌上足球")
        hintList!!.add("掌上足球")
        hintList!!.add("掌上足球")
        hintList!!.add("掌上足球")
        hintList!!.add("掌上足球")
        hintList!!.add("掌上足球")
        this.discountList = zhekoulist
        mLayoutStatusView?.showContent()
        adapter = ShouyeAdapter(requireActivity(), hintList!!)
        // The adapter receives the banner count; for example, three banners pass 3.
        adapter!!.setPositionValue(bannerList.size)
        adapter!!.updateBannerlist(bannerList)
        adapter!!.updateTypelist(typeList)
        adapter!!.updateRemailist(hotList)
        adapter!!.updateJingpinlist(featuredList)
        adapter!!.updateZhekoulist(discountList)
        // A new adapter and layout manager replace the old ones on every completed load or
        // refresh.
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        hasLoaded = true
    }



    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
        // A network error shows the no-network page, and any other code shows the generic error
        // page. The toast appears in both cases.
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR ->
                mLayoutStatusView?.showNoNetwork()
            else -> mLayoutStatusView?.showError()
        }
    }


    override fun showLoading() {
        if (mLayoutStatusView == null) return
        // The loading view appears only while nothing has loaded and no refresh has started.
        if (!hasLoaded) {
            hasLoaded = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        // It returns quietly when the view no longer exists; otherwise it ends the pull-to-refresh
        // animation.
        val mRefreshLayout = view?.findViewById<View>(R.id.mRefreshLayout) as SmartRefreshLayout? ?: return
        mRefreshLayout.finishRefresh()
    }

    private fun gotoSearch(searchurl: String) {
        GoToUtils.gotoSearch(requireActivity(), searchurl, 0)
    }

    fun hideSoftKeyboard(mEditText: EditText, mContext: Context) {
        // The keyboard is hidden using the edit text's window token, with flags 0.
        val mInputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mInputMethodManager.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    /**
     * 关闭系统软键盘
     */
    fun closeSoftKeyboard() {
        // This needs a live view; calling it after the view is destroyed throws
        // NullPointerException.
        val mEditText = getView()!!.findViewById<View>(R.id.et_search_view) as ClearEditText
        hideSoftKeyboard(mEditText, requireContext())
    }
}
