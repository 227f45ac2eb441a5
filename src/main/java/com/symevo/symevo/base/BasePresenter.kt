/*
 * Keeps the attached view and every subscription registered through addSubscription, and
 * detachView drops the view and clears the subscriptions together. checkViewAttached throws when
 * called before attachView or after detachView.
 */
package com.symevo.symevo.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Presenter 基类：持有 View，并统一管理请求的订阅，解绑时取消全部订阅
 */
open class BasePresenter<T : IBaseView> : IPresenter<T> {

    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        // clear disposes the held subscriptions but leaves the container usable, so the presenter
        // can be attached and used again.
        compositeDisposable.clear()
    }

    fun checkViewAttached() {
        if (mRootView == null) throw MvpViewNotAttachedException()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private class MvpViewNotAttachedException : RuntimeException("请先调用 IPresenter.attachView(IBaseView) 再请求数据")
}
