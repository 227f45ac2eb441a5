/*
 * Loading callbacks shared by every view; the activities here map them to the status layout.
 */
package com.symevo.symevo.base

/**
 * 所有View的基础接口：加载中 / 加载结束
 */
interface IBaseView {

    fun showLoading()

    fun dismissLoading()
}
