/*
 * Pairs a View that receives a first JiaoyiBean list and later lists with a Presenter whose
 * request matches MaijiazhongxinViewContract's.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.shop.JiaoyiBean

import java.util.ArrayList

interface WodeJiaoyiContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setWodeJiaoyi(arrayList: ArrayList<JiaoyiBean>)

        fun setMoreWodeJiaoyi(wodeJiaoyiList: ArrayList<JiaoyiBean>)
    }

    interface Presenter : IPresenter<View> {

        /**
         * Same signature as requestMaijiaJiaoyi: uid, password, three Int flags and page_count.
         */
        fun requestWodeJiaoyi(
            uid: Int,
            password: String,
            daizhifu: Int, daifahuo: Int, daishouhuo: Int, page_count: Int
        )

        fun loadMoreData()
    }
}
