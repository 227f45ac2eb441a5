/*
 * Sends a uid, id and password to XiaoxiViewModel and passes the single result to the attached
 * view's setXiaoxiViewRes. A loading indicator is shown before the request and dismissed on both
 * success and failure. Results that arrive while no view is attached are dropped.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.XiaoxiViewContract
import com.symevo.symevo.mvp.model.XiaoxiViewModel
import com.symevo.symevo.net.exception.ExceptionHandle

class XiaoxiViewPresenter:BasePresenter<XiaoxiViewContract.View>(), XiaoxiViewContract.Presenter{

    private val mModel by lazy { XiaoxiViewModel() }
    override fun requestXiaoxiViewRes(uid: Long,id: Int,password:String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mModel.requestXiaoxiViewRes(uid,id,password)
            .subscribe({ res->
                mRootView?.apply {
                    dismissLoading()
                    setXiaoxiViewRes(res)
                }
            },{ e->
                mRootView?.apply {
                    dismissLoading()
                    // Kotlin evaluates arguments left to right, so errorCode is read only after
                    // handleException(e) has run.
                    showError(
                        ExceptionHandle.handleException(
                            e
                        ), ExceptionHandle.errorCode)
                }
            }))
    }
}
