/*
 * Serves fragments and titles by the same index and calls updateData on a page each time it
 * becomes the primary page. currentPosition remembers the last page notified; it starts at -1, so
 * the first primary page is notified too.
 */
package com.symevo.symevo.base

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

/**
 * 标签页 ViewPager 适配器：页面为 BaseViewPageFragment，标题供标签栏显示；
 * 切换到某页时调用该页的 updateData
 */
class BaseViewPagerAdapter(
    fm: FragmentManager,
    private val fragments: ArrayList<BaseViewPageFragment>,
    private val titles: ArrayList<String>
) : FragmentPagerAdapter(fm) {

    private var currentPosition = -1

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // The pager calls setPrimaryItem repeatedly for the same page; this comparison turns that
        // into one updateData per page change.
        if (position != currentPosition) {
            switchTo(position)
        }
    }

    /** 切换到第 position 页 */
    fun switchTo(position: Int) {
        currentPosition = position
        // getOrNull skips out-of-range positions instead of throwing.
        fragments.getOrNull(position)?.updateData()
    }
}
