/*
 * Loads banner data for a type and page through MainModel. The view shows its loading state until
 * the list or the error arrives, and then gets the list or the mapped error.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.MainContract
import com.symevo.symevo.mvp.model.MainModel
import com.symevo.symevo.net.exception.ExceptionHandle

class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {

    private val mainModel by lazy { MainModel() }

    override fun requestBannerData(type: Int, page: Int, pageSize: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mainModel.requestBannerData(type, page, pageSize)
            .subscribe({ list ->
                //请求成功
                mRootView?.apply {
                    dismissLoading()
                    setBannerData(list)
                }
            }, { t ->
                //请求报错
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }
}
