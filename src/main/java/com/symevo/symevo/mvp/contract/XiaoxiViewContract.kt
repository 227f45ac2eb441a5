/*
 * Pairs a View that receives a plain ResBean with a Presenter taking a Long uid, an Int id and a
 * password.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.ResBean

interface XiaoxiViewContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setXiaoxiViewRes(res: ResBean)
    }

    interface Presenter : IPresenter<View> {

        /**
         * A Long uid variable cannot be passed as the Int id.
         */
        fun requestXiaoxiViewRes(
            uid: Long,
            id: Int, password: String
        )
    }
}
