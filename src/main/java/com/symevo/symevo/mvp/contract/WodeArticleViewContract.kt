package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.zixun.XingwenBean

import java.util.ArrayList

/**
 * Pairs the user's article list view with its presenter.
 */
interface WodeArticleViewContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setWodeArticlelistData(res: XingwenBean)

        /**
         * Receives later pages appended by loadMoreData.
         */
        fun setMoreData(dataList: ArrayList<XingwenBean.Data>)
    }

    interface Presenter : IPresenter<View> {

        /**
         * act is a String filter; uid is a Long.
         */
        fun requestWodeArticlelistData(
            act: String,
            uid: Long, password: String
        )

        fun loadMoreData()
    }
}
