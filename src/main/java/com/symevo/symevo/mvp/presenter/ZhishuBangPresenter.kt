/*
 * Fetches a list for one id through ZhishuBangModel and, on success, hides the loading indicator
 * before passing the result to the view.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.ZhishuBangContract
import com.symevo.symevo.mvp.model.ZhishuBangModel
import com.symevo.symevo.net.exception.ExceptionHandle

class ZhishuBangPresenter : BasePresenter<ZhishuBangContract.View>(), ZhishuBangContract.Presenter {

    private val zhishuBangModel: ZhishuBangModel by lazy {
        ZhishuBangModel()
    }
    private var nextPageUrl: String? = null  //下一页url
    private var page = 0
    private var keyword = ""
    private var id = 0

    override fun requestZhishulist(id: Int) {

        this.id = id

        checkViewAttached()
        mRootView?.showLoading()
        val disposable = zhishuBangModel.requestZhishulist(id)
            .subscribe({
                mRootView?.run {
                    dismissLoading()
                    // Counts successful loads that reached an attached view; the counter is never
                    // reset, so repeated calls with different ids keep adding to it.
                    page++
                    setZhishulist(it)
                }
            }, {
                mRootView?.run { showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode) }
            })
        addSubscription(disposable)
    }

}
