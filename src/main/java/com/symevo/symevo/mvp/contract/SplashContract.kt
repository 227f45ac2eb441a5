/*
 * Pairs a View that receives a BannerBean list with a Presenter whose banner request also takes a
 * width and height.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.BannerBean

import java.util.ArrayList

/**
 * Splash 页面契约类，用于定义Presenter和View
 */
interface SplashContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setBannerData(dataList: ArrayList<BannerBean>)
    }

    interface Presenter : IPresenter<View> {

        /**
         * Five positional Ints; width and height follow the type, page, pageSize used elsewhere.
         */
        fun requestBannerData(
           type: Int, page: Int, pageSize: Int, width: Int, height: Int
        )
    }
}
