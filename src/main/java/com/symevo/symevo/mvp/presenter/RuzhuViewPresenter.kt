/*
 * Runs two independent one-shot loads through RuzhuViewModel: a category list, and the detail for
 * one ruzhu_id and uid. Each load shows the view's loading state and then hands the result or a
 * mapped error to the view.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.RuzhuViewContract
import com.symevo.symevo.mvp.model.RuzhuViewModel
import com.symevo.symevo.net.exception.ExceptionHandle

class RuzhuViewPresenter : BasePresenter<RuzhuViewContract.View>(), RuzhuViewContract.Presenter {

    private val mModel by lazy { RuzhuViewModel() }

    /**
     * Takes no arguments, so the model alone decides which categories are returned.
     */
    override fun getRuzhuCatData() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mModel.getRuzhuCatData()
            .subscribe({ list ->
                mRootView?.apply {
                    dismissLoading()
                    showRuzhuCat(list)
                }
            }, { t ->
                mRootView?.apply {
                    showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }

    override fun loadRuzhuView(ruzhu_id: Int, uid: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        // uid is passed as a Long here, unlike the Int uid used by the other presenters.
        val disposable = mModel.getRuzhuViewData(ruzhu_id, uid)
            .subscribe({ bean ->
                mRootView?.apply {
                    dismissLoading()
                    setRuzhuView(bean)
                }
            }, { t ->
                mRootView?.apply {
                    showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                }
            })
        // Nothing here disposes an earlier request before a new one starts.
        addSubscription(disposable)
    }
}
