package com.symevo.symevo.base

/**
 * Presenter 基础接口：绑定 / 解绑 View
 */
interface IPresenter<in V : IBaseView> {

    /**
     * V is contravariant, so a presenter for a base view type can be used where one for a subtype
     * is expected.
     */
    fun attachView(mRootView: V)

    fun detachView()
}
