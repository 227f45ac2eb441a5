/*
 * Fetches the category list from ZixunModel and passes it to the attached view, wrapping the
 * request in showLoading and dismissLoading and reporting errors as a message and code from
 * ExceptionHandle.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.ZixunContract
import com.symevo.symevo.mvp.model.ZixunModel
import com.symevo.symevo.net.exception.ExceptionHandle

class ZixunPresenter  :BasePresenter<ZixunContract.View>(),ZixunContract.Presenter{

    private val zixunModel :ZixunModel by lazy {
        ZixunModel()
    }

    override fun getZixunCatData() {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable =zixunModel.getZixunCatData()
            .subscribe(
                { catList ->
                    mRootView?.run {
                        // Both callbacks go through mRootView?.run, so no view call is made if
                        // mRootView is null when the result arrives.
                        dismissLoading()
                        showZixunCat(catList)
                    }}
            ) { throwable ->
                mRootView?.run {
                    showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                }
            }
        // The subscription is handed to the base presenter through addSubscription instead of
        // being kept here.
        addSubscription(disposable)
    }
}
