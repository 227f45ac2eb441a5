/*
 * Loads category data through YulehaoModel and passes it to the attached view's showYulehaoCat. A
 * loading indicator is shown before the request and dismissed on both success and failure.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.YulehaoContract
import com.symevo.symevo.mvp.model.YulehaoModel
import com.symevo.symevo.net.exception.ExceptionHandle

class YulehaoPresenter:BasePresenter<YulehaoContract.View>(), YulehaoContract.Presenter{

    private val mModel by lazy { YulehaoModel() }
    override fun getYulehaoCatData() {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mModel.getYulehaoCatData()
            .subscribe({ res->
                mRootView?.apply {
                    dismissLoading()
                    showYulehaoCat(res)
                }
            },{ e->
                mRootView?.apply {
                    dismissLoading()
                    // Errors go to showError as the ExceptionHandle message plus errorCode, which
                    // is read after handleException(e) runs.
                    showError(
                        ExceptionHandle.handleException(
                            e
                        ), ExceptionHandle.errorCode)
                }
            }))
    }
}
