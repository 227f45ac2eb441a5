package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.shop.ShopCartiList

/**
 * Pairs the cart view with its presenter.
 */
interface ShopCartContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        /**
         * Receives the result of requestShopCart.
         */
        fun setShopCart(res: ShopCartiList)

        /**
         * Receives the result of delShopCart for the cart row [cartId].
         */
        fun setDelShopcart(res: ResBean, cartId: Int)
    }

    interface Presenter : IPresenter<View> {

        fun requestShopCart(
            uid: Int,
            password: String
        )

        /**
         * Parameter order is uid, password, cartId; keep it when calling with positional Ints.
         */
        fun delShopCart(
            uid: Int,
            password: String,
            cartId: Int
        )
    }
}
