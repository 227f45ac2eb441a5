package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.zixun.XingwenBean

import java.util.ArrayList

interface RuzhuZixunContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        /**
         * Receives later pages appended by loadMoreData.
         */
        fun setMoreData(dataList: ArrayList<XingwenBean.Data>)

        fun setZixunlistData(res: XingwenBean)
    }

    interface Presenter : IPresenter<View> {

        /**
         * Takes only the ruzhu_id; no password or uid is sent.
         */
        fun requestZixunlistData(
            ruzhu_id: Int
        )

        fun loadMoreData()
    }
}
