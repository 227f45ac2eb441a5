package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.xiaoxi.Xiaoxi

import java.util.ArrayList

/**
 * Pairs the seller message list view with its presenter.
 */
interface MaijiaXiaoxiContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        /**
         * Receives the first page of results.
         */
        fun setMaijiaxiaoxi(arrayList: ArrayList<Xiaoxi>)

        /**
         * Receives later pages appended by loadMoreData.
         */
        fun setMoreMaijiaxiaoxi(maijiaxiaoxiList: ArrayList<Xiaoxi>)
    }

    interface Presenter : IPresenter<View> {

        fun requestMaijiaxiaoxi(
            uid: Long,
            password: String,
            touid: Int
        )

        /**
         * Takes no arguments, so the presenter keeps the uid, password and touid from the last
         * request.
         */
        fun loadMoreData()
    }
}
