/*
 * Fetches splash banner data through a lazily created SplashModel, passing the screen width and
 * height along with the type and paging values, and hands the result to the View's setBannerData.
 * Loading is shown before the request and dismissed on both success and failure.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.mvp.contract.SplashContract
import com.symevo.symevo.mvp.model.SplashModel
import com.symevo.symevo.net.exception.ExceptionHandle

class SplashPresenter : BasePresenter<SplashContract.View>(), SplashContract.Presenter {


    private val splashModel by lazy { SplashModel() }
    override fun requestBannerData(type:Int, page:Int, pageSize:Int, width:Int, height:Int) {

        // 只有 View 被绑定的时候才会去调用 mModel方法去获取数据
        checkViewAttached()
        mRootView?.showLoading()
        // Width and height go to the model unchanged, and the presenter does no scaling of its
        // own.
        val disposable = splashModel.requestBannerData(type,page,pageSize,width,height)
                .subscribe({ t ->
                    mRootView?.run {
                        dismissLoading()
                        setBannerData(t)
                    }
                },{t->
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                            }

                    })
        //必要操作，
        addSubscription(disposable)
    }


}
