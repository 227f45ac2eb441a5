/*
 * Pairs a View that receives a RuzhuListBean and later RuzhuViewBean.Ruzhuview lists with a
 * Presenter that starts from a Long uid and password.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.ruzhu.RuzhuListBean
import com.symevo.symevo.bean.ruzhu.RuzhuViewBean

import java.util.ArrayList

interface WodefollowViewContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setWodefollowlistData(res: RuzhuListBean)

        fun setMoreData(dataList: ArrayList<RuzhuViewBean.Ruzhuview>)
    }

    interface Presenter : IPresenter<View> {

        fun requestWodefollowlistData(
            uid: Long,
            password: String
        )

        /**
         * Takes no arguments, so the caller does not pass uid or password again.
         */
        fun loadMoreData()
    }
}
