/*
 * Loads index types through a presenter and turns them into swipeable tabs, with a search box and
 * the user's avatar above them. initView attaches the fragment to the presenter and requests the
 * types. The presenter then calls back into showZhishuType, showLoading, dismissLoading or
 * showError. showZhishuType builds one ZhishuBangFragment page per kept type and wires the pager,
 * tab strip and search listener, and the presenter is detached in onDestroy.
 */
package com.symevo.symevo.fragment

import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.activity.SearchActivity
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.base.BaseViewPageFragment
import com.symevo.symevo.base.BaseViewPagerAdapter
import com.symevo.symevo.bean.zhishu.ZhishuTypeBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.ZhishuTypeContract
import com.symevo.symevo.mvp.presenter.ZhishuTypePresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showFragmentToast
import kotlinx.android.synthetic.main.zhishu_menu.*

class ZhishuFragment: BaseFragment(), ZhishuTypeContract.View {

    private var zhishuTypes:ArrayList<ZhishuTypeBean> = ArrayList()

    // Created on first use, which is the attachView call in initView, so it exists before any
    // callback arrives.
    private val presenter by lazy { ZhishuTypePresenter() }

    private val titles: ArrayList<String> = ArrayList()
    private val fragments = ArrayList<BaseViewPageFragment>()

    lateinit var mViewPagerAdapter: BaseViewPagerAdapter

    lateinit var appData: MyApplication

    private var uid: Long = 0;

    override fun getLayoutId(): Int {
        return R.layout.zhishu_menu
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showZhishuType(zhishuTypeList: ArrayList<ZhishuTypeBean>) {
        zhishuTypes = zhishuTypeList
        for (zhishuBean in zhishuTypeList) {
            // Only types with an id above 2 get a tab; ids 1, 2, 3 and 4 yield two pages, for
            // types 3 and 4. Titles and fragments are appended together, so tab i labels page i.
            if (zhishuBean.id > 2) {
                titles.add(zhishuBean.name)
                fragments.add(ZhishuBangFragment.newInstance(zhishuBean.name, zhishuBean))
            }
        }
        // adapter
        mViewPagerAdapter = BaseViewPagerAdapter(childFragmentManager, fragments, titles)
        mViewPagerAdapter.switchTo(0)
        // ViewPager treats an offscreen page limit below 1 as 1, so the zero set next still keeps
        // one neighbouring page alive.
        mViewPager.adapter = mViewPagerAdapter
        // 如果缓存的页面小于标题的话，会重新加载
        mViewPager.offscreenPageLimit = 0

        viewpagertab.setViewPager(mViewPager)

        // Only the search action is handled, and input that is empty after trimming shows a prompt
        // toast instead of searching. Returning false lets the editor keep its default handling of
        // the action.
        et_search_view.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keywords = et_search_view.text.toString().trim();
                    //判断用户输入是否为空,为空显示提示，不为空搜索
                    if (keywords.isEmpty()) {
                        "请输入你感兴趣的关键词".showFragmentToast(this@ZhishuFragment);
                    } else {
                        startSearchActivity(keywords);
                    }
                }
                return false
            }
        })
    }

    private fun startSearchActivity(keyword: String) {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("keywords",keyword)
        startActivity(intent)
    }

    override fun lazyLoad() {
    }

    override fun initView() {
        // This must come before the data request so that the presenter has a view to call back
        // into.
        presenter.attachView(this)

        presenter.getZhishuTypeData(3)

        (this.activity!!.application as MyApplication).let {
            appData = it
        }

        // Throws if the application holds no user info; the uid read here is the only variable
        // part of the avatar request below.
        appData.userInfo!!.also {
            uid = it.uid
        }
        GlideApp.with(this).load("http://www.appsite.example/avatar.php?uid="+uid+"&size=middle")
                .circleCrop()
                .placeholder(R.drawable.default_avatar)
                .into(iv_avatar)
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        errorMsg.showFragmentToast(this)
        // The message toast is shown for every error. Only the status view differs: a no-network
        // state for NETWORK_ERROR and a generic error state for any other code.
        when(errorCode) {
            ErrorStatus.NETWORK_ERROR -> {
                multipleStatusView?.showNoNetwork()
            }
            else -> {
                multipleStatusView?.showError()
            }
        }
    }

    companion object

}
