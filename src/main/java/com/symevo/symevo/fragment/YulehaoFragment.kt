/*
 * Shows a strip of category tabs, each with its own list page, plus the current user's avatar and
 * a search box. initView attaches the presenter, asks it for the categories, then loads the avatar
 * as a circle. When the presenter calls showYulehaoCat, each category becomes a tab title and a
 * YulehaolistFragment page in a pager adapter linked to the tab view. Only after that is the
 * search box wired to open SearchActivity. The presenter stays attached from initView until
 * onDestroy, and its loading and error callbacks switch multipleStatusView between states.
 */
package com.symevo.symevo.fragment

import android.content.Intent
import android.view.inputmethod.EditorInfo
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.activity.SearchActivity
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.base.BaseViewPageFragment
import com.symevo.symevo.base.BaseViewPagerAdapter
import com.symevo.symevo.bean.ruzhu.YulehaoCatBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.YulehaoContract
import com.symevo.symevo.mvp.presenter.YulehaoPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.showFragmentToast
import kotlinx.android.synthetic.main.fragment_yulehao.*

class YulehaoFragment : BaseFragment(), YulehaoContract.View {

    lateinit var mViewPagerAdapter: BaseViewPagerAdapter
    lateinit var appData: MyApplication
    private var userId: Long = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_yulehao
    }

    override fun lazyLoad() {
    }

    override fun initView() {
        presenter.attachView(this)
        presenter.getYulehaoCatData()
        // The !! on activity and on userInfo throws if the fragment is detached or no user info is
        // stored, so this needs a logged-in user.
        appData=this.activity!!.application as MyApplication
        userId = appData.userInfo!!.uid

        // The avatar URL carries the uid as a query parameter; the placeholder shows until the
        // image arrives.
        GlideApp.with(this).load("http://www.sample.example/avatar.php?uid=$userId&size=middle").circleCrop()
            .placeholder(R.drawable.default_avatar).into(iv_avatar)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        // A network error shows the no-network state and any other code shows the generic error
        // state; the safe call skips both when the view is gone.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError()
        }
    }

    // Lazy, so the presenter is created on first use in initView, before attachView.
    private val presenter: YulehaoPresenter by lazy { YulehaoPresenter() }
    private var catList: ArrayList<YulehaoCatBean> = arrayListOf()
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<BaseViewPageFragment>()
    // titles and fragments grow in step, so index i of each belongs to the same category.
    override fun showYulehaoCat(yulehaoCatData: ArrayList<YulehaoCatBean>) {
        catList = yulehaoCatData
        for (bean in yulehaoCatData) {
            titles.add(bean.name)
            fragments.add(YulehaolistFragment.newInstance(bean.name, bean.id))
        }
        mViewPagerAdapter = BaseViewPagerAdapter(childFragmentManager, fragments, titles)
        mViewPagerAdapter.switchTo(0)
        mViewPager.adapter = mViewPagerAdapter
        // The ViewPager keeps up to three pages on each side of the current one alive instead of
        // recreating them on swipe.
        mViewPager.offscreenPageLimit = 3
        viewpagertab.setViewPager(mViewPager)

        // Only the keyboard's search action is handled, and a blank or whitespace-only entry gets
        // a toast instead of a search.
        et_search_view.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchKey = et_search_view.text.toString().trim()
                if (searchKey.isEmpty()) {
                    showFragmentToast("请输入你感兴趣的关键词")
                } else {
                    search(searchKey)
                }
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs.
            false
        }
    }
    // The keyword goes to SearchActivity under the "keywords" extra.
    private fun search(keywords: String) {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("keywords", keywords)
        startActivity(intent)
    }
    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    companion object
}
