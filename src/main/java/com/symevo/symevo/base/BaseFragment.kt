/*
 * Runs lazyLoad once, at the first moment the fragment is both visible and has its view created,
 * whichever of the two happens last. onViewCreated marks the view ready and calls initView. Both
 * setUserVisibleHint(true) and onViewCreated then try the load, and hasLoadData blocks any repeat.
 */
package com.symevo.symevo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.classic.common.MultipleStatusView

/**
 * Fragment 基类：加载布局，视图创建后调用 initView，可见且视图就绪时调用一次 lazyLoad
 */
abstract class BaseFragment : Fragment() {

    /** 视图是否加载完毕 */
    private var isViewPrepare = false

    /** 数据是否加载过了 */
    private var hasLoadData = false

    /** 多状态布局 */
    @JvmField
    protected var mLayoutStatusView: MultipleStatusView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        initView()
        lazyLoadDataIfPrepared()
    }

    private fun lazyLoadDataIfPrepared() {
        // If visibility arrives first, this check fails and then passes in onViewCreated.
        // userVisibleHint defaults to true, so a fragment outside a pager loads as soon as its
        // view exists.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    /** 加载布局 */
    abstract fun getLayoutId(): Int

    /** 初始化 View */
    abstract fun initView()

    /** 懒加载 */
    abstract fun lazyLoad()
}
