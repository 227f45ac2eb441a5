/*
 * Pairs a View receiving one RuzhuViewBean and a list of ZixunCatBean with a Presenter that
 * requests each separately.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.ruzhu.RuzhuViewBean
import com.symevo.symevo.bean.zixun.ZixunCatBean

import java.util.ArrayList

interface RuzhuViewContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setRuzhuView(res: RuzhuViewBean)

        fun showRuzhuCat(arrayList: ArrayList<ZixunCatBean>)
    }

    interface Presenter : IPresenter<View> {

        /**
         * ruzhu_id is an Int while uid is a Long, unlike the Int uid in the shop contracts.
         */
        fun loadRuzhuView(
            ruzhu_id: Int,
            uid: Long
        )

        fun getRuzhuCatData()
    }
}
