/*
 * Pairs a View that receives a BannerBean list or an error with a Presenter bound to it through
 * IPresenter<View>.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.BannerBean

import java.util.ArrayList

interface MainContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setBannerData(bannerList: ArrayList<BannerBean>)
    }

    interface Presenter : IPresenter<View> {

        /**
         * All three arguments are Ints, so positional calls must keep the type, page, pageSize
         * order.
         */
        fun requestBannerData(
           type: Int, page: Int, pageSize: Int
        )
    }
}
