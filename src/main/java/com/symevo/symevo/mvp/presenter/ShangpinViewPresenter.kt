/*
 * Sends add-to-cart and product lookup requests through ShangpinViewModel and reports each outcome
 * to the view. Both methods follow one sequence: check the view, show loading and subscribe.
 * Whichever callback fires dismisses loading before passing on the result or the mapped error, and
 * the subscription is then registered with addSubscription.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.ShangpinViewContract
import com.symevo.symevo.mvp.model.ShangpinViewModel
import com.symevo.symevo.net.exception.ExceptionHandle

class ShangpinViewPresenter : BasePresenter<ShangpinViewContract.View>(), ShangpinViewContract.Presenter {
    private var nextPageUrl: String?=null
    private var page_count = 0
    private var type_id = 0
    private var keyword = ""
    private val model by lazy{ ShangpinViewModel() }
    override fun requestAddShopCart(uid: Int, password: String, shangpin_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // uid, password and shangpin_id go to the model as given; this presenter checks none of
        // them.
        val subscribe = model.requestAddShopCart(uid,password,shangpin_id)
                .subscribe({
                    mRootView?.dismissLoading()
                    mRootView?.setAddShopCart(it)
                },{
                    mRootView?.dismissLoading()
                    // Arguments are evaluated left to right, so ExceptionHandle.errorCode is read
                    // only after handleException(it) has returned.
                    mRootView?.showError(ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode)
                })
        addSubscription(subscribe)
    }

    override fun requestShangpinFind(id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // The id goes to the model unchanged, and the view receives whatever the model emits
        // through setShangpinFind.
        val subscribe = model.requestShangpinFind(id)
                .subscribe({
                    mRootView?.dismissLoading()
                    mRootView?.setShangpinFind(it)
                },{
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode)
                })
        addSubscription(subscribe)
    }
}
