/*
 * Fetches banner data and the category list through ShipinModel for the attached view. Loading is
 * shown for each request and dismissed in both the success and error callbacks, so a finished
 * request does not leave the indicator showing.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.ShipinContract
import com.symevo.symevo.mvp.model.ShipinModel
import com.symevo.symevo.net.exception.ExceptionHandle

class ShipinPresenter : BasePresenter<ShipinContract.View>(), ShipinContract.Presenter {
    private val shipinModel by lazy { ShipinModel() }
    override fun requestBannerData(type:Int,page: Int,count: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // type, page and count go to the model with no checks or defaults; this presenter keeps no
        // page state, so the caller tracks paging.
        val subscribe = shipinModel.requestBannerData(type,page,count)
                .subscribe({
                    mRootView?.dismissLoading()
                    mRootView?.setBannerData(it)
                },{
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode)
                })
        addSubscription(subscribe)
    }

    override fun requestShipinCatDataListData() {
        checkViewAttached()
        mRootView?.showLoading()
        val subscribe = shipinModel.requestShipinCatDataListData()
                .subscribe({
                    mRootView?.dismissLoading()
                    mRootView?.setShipinCatDataListData(it)
                },{
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it),
                            ExceptionHandle.errorCode)
                })
        addSubscription(subscribe)
    }

}
