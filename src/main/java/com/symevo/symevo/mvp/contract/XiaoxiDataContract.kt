package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.xiaoxi.Xiaoxi

import java.util.ArrayList

/**
 * Pairs the message list view with its presenter.
 */
interface XiaoxiDataContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        /**
         * A separate callback for an empty result, so the list setters need not handle that case.
         */
        fun setEmptyView()

        fun setXiaoxiList(arrayList: ArrayList<Xiaoxi>)

        fun setXiaoxiListMore(xiaoxiList: ArrayList<Xiaoxi>)
    }

    interface Presenter : IPresenter<View> {

        fun requestXiaoxiData(
           uid: Long,
            password: String, page: Int
        )

        /**
         * Takes no arguments, so the presenter must keep the uid, password and page from the last
         * request.
         */
        fun loadMoreData()
    }
}
