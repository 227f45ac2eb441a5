package com.symevo.symevo.base

/**
 * ViewPager 页面 Fragment 基类：同 BaseFragment，另有 updateData（页面切换为当前页时调用）
 * 和 checkCanDoRefresh（列表在顶部时才允许下拉刷新）
 */
abstract class BaseViewPageFragment : BaseFragment() {

    /** 页面切换为当前页时调用 */
    abstract fun updateData()

    /** 列表在顶部时返回 true，允许下拉刷新 */
    abstract fun checkCanDoRefresh(): Boolean
}
