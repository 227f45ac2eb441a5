/*
 * Pairs a View that receives a ShangpinViewRes or a ResBean with a Presenter whose two requests
 * take an id, or a uid, password and shangpin_id.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.shop.ShangpinViewRes

interface ShangpinViewContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setShangpinFind(res: ShangpinViewRes)

        fun setAddShopCart(res: ResBean)
    }

    interface Presenter : IPresenter<View> {

        /**
         * Needs no password, unlike requestAddShopCart.
         */
        fun requestShangpinFind(
            id: Int
        )

        /**
         * uid and shangpin_id are both Ints, so swapping them still compiles.
         */
        fun requestAddShopCart(
            uid: Int,
            password: String,
            shangpin_id: Int
        )
    }
}
