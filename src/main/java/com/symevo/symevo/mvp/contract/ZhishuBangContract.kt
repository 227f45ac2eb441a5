package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.zhishu.ZhishuBean

import java.util.ArrayList

/**
 * MVP contract for the index ranking list.
 */
interface ZhishuBangContract {

    interface View : IBaseView {

        fun setZhishulist(zhishuList: ArrayList<ZhishuBean>)

        fun showError(errorMsg: String, code: Int)

    }


    interface Presenter : IPresenter<View> {

        /**
         * The list is selected by index type id and shown through setZhishulist.
         */
        fun requestZhishulist(id: Int)

    }
}
