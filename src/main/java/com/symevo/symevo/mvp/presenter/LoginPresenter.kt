/*
 * Runs a single login request. getLoginRes shows loading and subscribes to LoginModel.getLoginRes
 * with the mobile and password. On success it dismisses loading and passes the LoginRes to
 * showLoginRes. On failure it calls showError with the ExceptionHandle message and errorCode, and
 * the subscription is registered through addSubscription.
 */
package com.symevo.symevo.mvp.presenter

import com.symevo.symevo.base.BasePresenter
import com.symevo.symevo.bean.LoginRes
import com.symevo.symevo.mvp.contract.LoginContract
import com.symevo.symevo.mvp.model.LoginModel
import com.symevo.symevo.net.exception.ExceptionHandle

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {
    private val loginModel by lazy {
        LoginModel()
    }

    override fun getLoginRes(mobile: String, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = loginModel.getLoginRes(mobile, password)
            .subscribe(
                { list: LoginRes ->
                    mRootView?.apply {
                        dismissLoading()
                        showLoginRes(list)
                    }
                },
                { t: Throwable ->
                    mRootView?.apply {
                        showError(
                            ExceptionHandle.handleException(t),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        addSubscription(disposable)
    }
}
