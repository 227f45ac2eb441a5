/*
 * Pairs a View that receives a LoginRes or an error message and code with a Presenter that takes
 * tel and password strings.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.LoginRes

/**
 * Login 页面契约类，用于定义Presenter和View
 */
interface LoginContract {

    interface View  : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun showLoginRes(response: LoginRes)
    }

    interface Presenter : IPresenter<View> {

        /**
         * Both arguments are Strings, so swapping them still compiles.
         */
        fun getLoginRes(
            tel: String,
            password: String
        )
    }
}
