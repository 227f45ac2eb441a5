/*
 * Builds a tabbed screen of eight pages by handing the tab layout the view pager, a fixed title
 * array and a fragment list, paired by index. initData and start are empty, so nothing is
 * requested here beyond what the pages do themselves.
 */
package com.symevo.symevo.activity

import androidx.fragment.app.Fragment
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.fragment.*
import kotlinx.android.synthetic.main.activity_gengduo.*

//更多：商城、分类、购物车、卖家中心、直播、娱乐号、指数、图说
class GengduoActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_gengduo

    override fun initData() {
    }

    override fun initView() {
        val titles = arrayOf("商城", "分类", "购物车", "卖家中心", "直播", "娱乐号", "指数", "图说")
        // The order must match titles: the fragment at index i is shown under titles[i], so add or
        // move both arrays together.
        val fragments = arrayListOf<Fragment>(ShouyeFragment(), ShopTypeFragment(), CartFragment(), MaijiazhongxinFragment(),
            ZhiboListBannerFragment(), YulehaoFragment(), ZhishuFragment(), TushuoFragment())
        tab_layout.setViewPager(mViewPager, titles, this, fragments)
    }

    override fun start() {
    }
}
