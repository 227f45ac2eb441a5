/*
 * Loads the type list for a given c_id from ZhishuTypeModel and hands it to the attached view,
 * showing a loading state first and turning any failure into a message and code through
 * ExceptionHandle.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.ZhishuTypeContract
import com.symevo.symevo.mvp.model.ZhishuTypeModel
import com.symevo.symevo.net.exception.ExceptionHandle

class ZhishuTypePresenter  :BasePresenter<ZhishuTypeContract.View>(),ZhishuTypeContract.Presenter{

    /**
     * Built on first use, so a presenter that never requests data never creates a model.
     */
    private val zhishuTypeModel :ZhishuTypeModel by lazy {
        ZhishuTypeModel()
    }

    override fun getZhishuTypeData(c_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable =zhishuTypeModel.getZhishuTypeData(c_id)
            .subscribe(
                { typeList ->
                    mRootView?.run {
                    dismissLoading()
                    showZhishuType(typeList)
                }}
            ) { throwable ->
                mRootView?.run {
                    // handleException is evaluated as an argument before errorCode is read.
                    showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                }
            }
        addSubscription(disposable)
    }
}
