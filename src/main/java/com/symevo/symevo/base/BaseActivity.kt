/*
 * Drives a fixed setup order in onCreate: content view first, then initData, initView and start.
 * The activities here read intent extras in initData, bind views and presenters in initView, and
 * send requests in start.
 */
package com.symevo.symevo.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.classic.common.MultipleStatusView

/**
 * Activity 基类：设置布局，依次调用 initData、initView、start，并持有多状态布局
 */
abstract class BaseActivity : AppCompatActivity() {

    /** 多状态布局（加载中 / 内容 / 空 / 错误 / 无网络） */
    @JvmField
    protected var mLayoutStatusView: MultipleStatusView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the hooks, so views looked up in initView already exist.
        setContentView(layoutId())
        initData()
        initView()
        start()
    }

    /** 布局id */
    abstract fun layoutId(): Int

    /** 初始化数据 */
    abstract fun initData()

    /** 初始化 View */
    abstract fun initView()

    /** 开始请求 */
    abstract fun start()
}
