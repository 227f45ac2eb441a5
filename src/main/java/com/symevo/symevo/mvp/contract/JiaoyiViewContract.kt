package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.shop.JiaoyiViewRes
import com.symevo.symevo.bean.shop.KehuDizhiRes

/**
 * Pairs the trade view with its presenter; the address calls mirror those in LijigoumaiContract.
 */
interface JiaoyiViewContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        /**
         * Receives the result of requestJiaoyiView.
         */
        fun setJiaoyiView(res: JiaoyiViewRes)

        /**
         * Receives the result of delKehudizhi.
         */
        fun setDelKehuDizhi(res: ResBean)

        fun setKehudizhi(res: KehuDizhiRes)

        /**
         * Receives the result of addkehudizhi.
         */
        fun setAddKehudizhi(res: KehuDizhiRes)
    }

    interface Presenter : IPresenter<View> {

        fun requestJiaoyiView(
            uid: Int,
            password: String,
            jiaoyi_id: Int
        )

        /**
         * Parameter order is uid, password, dizhi_id; positional callers must keep that
         * order.
         */
        fun delKehudizhi(
            uid: Int,
            password: String,
            dizhi_id: Int
        )

        fun requestKehuDizhiList(
            uid: Int,
            password: String
        )

        /**
         * dizhi_id is 0 for a new address, or the id of the address to change.
         */
        fun addkehudizhi(uid: Int,
                         password: String,
                         dizhi_id: Int,
                         name: String,
                         phone: String,
                         address: String)
    }
}
