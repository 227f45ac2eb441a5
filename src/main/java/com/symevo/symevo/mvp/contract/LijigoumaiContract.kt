/*
 * Pairs a View interface, whose methods receive typed result objects, with a Presenter bound to
 * that View through IPresenter<View>, whose methods take a uid and password plus ids or form
 * fields. Its address list, add and delete methods share their signatures with JiaoyiViewContract,
 * and delShopCart shares its signature with ShopCartContract.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.ResGoumaiJiluBean
import com.symevo.symevo.bean.shop.KehuDizhiRes

interface LijigoumaiContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setAddGoumaijilu(res: ResGoumaiJiluBean)

        fun setKehudizhi(res: KehuDizhiRes)

        fun setDelKehuDizhi(res: ResBean)

        fun setAddKehudizhi(res: KehuDizhiRes)

        /**
         * Takes a plain ResBean with no cart id, unlike ShopCartContract.View.setDelShopcart.
         */
        fun setDelShopcart(res: ResBean)
    }

    /**
     * Every method here returns Unit, so none hands a result back to its caller directly.
     */
    interface Presenter : IPresenter<View> {

        /**
         * price and freight are Float, dizhi_id is Int; mixing them up compiles silently only when
         * types match, so keep argument order.
         */
        fun addgoumaijilu(uid: Int,
                         password: String,
                         shangpin_id: String,
                         shuliang: String,
                         price: Float,
                         freight: Float,
                         dizhi_id: Int,
                          lxdh: String,
                          liuyan: String,
                          maijiauid: Int)

        fun requestKehuDizhiList(
            uid: Int,
            password: String
        )

        fun delKehudizhi(
            uid: Int,
            password: String,
            dizhi_id: Int
        )

        fun addkehudizhi(uid: Int,
                         password: String,
                         dizhi_id: Int,
                         name: String,
                         phone: String,
                         address: String)

        /**
         * cartId is the only Int argument besides uid, so swapping the two still compiles.
         */
        fun delShopCart(
            uid: Int,
            password: String,
            cartId: Int
        )
    }
}
