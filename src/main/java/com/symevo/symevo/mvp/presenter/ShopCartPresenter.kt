/*
 * Loads and deletes cart entries through ShopCartModel for the attached view, passing the caller's
 * uid and password with every request. Each call shows loading and dismisses it in whichever
 * callback fires. It then hands the result or the ExceptionHandle-mapped error to the view and
 * registers the subscription with addSubscription.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.ShopCartContract
import com.symevo.symevo.mvp.model.ShopCartModel
import com.symevo.symevo.net.exception.ExceptionHandle

class ShopCartPresenter : BasePresenter<ShopCartContract.View>(), ShopCartContract.Presenter {
    private var nextPageUrl: String?=null
    private var page_count = 0
    private var type_id = 0
    private var keyword = ""
    private val model by lazy{ ShopCartModel() }

    override fun delShopCart(uid: Int, password: String, cartId: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val subscribe = model.delShopCart(uid,password,cartId)
                .subscribe({
                    mRootView?.dismissLoading()
                    // cartId is captured from the call and passed along with the response, so the
                    // view learns which entry this result belongs to even when several deletions
                    // are pending.
                    mRootView?.setDelShopcart(it, cartId)
                },{
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode)
                })
        addSubscription(subscribe)
    }

    override fun requestShopCart(uid: Int, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // uid and password go to the model unchanged; no checking is done here.
        val subscribe = model.requestShopCart(uid,password)
                .subscribe({
                    mRootView?.dismissLoading()
                    mRootView?.setShopCart(it)
                },{
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode)
                })
        addSubscription(subscribe)
    }

}
