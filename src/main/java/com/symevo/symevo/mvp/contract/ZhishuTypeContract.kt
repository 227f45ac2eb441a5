/*
 * Connects a View that receives the Zhishu type list, or an error with a code, to a Presenter that
 * requests that list for a given c_id.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.zhishu.ZhishuTypeBean

import java.util.ArrayList

interface ZhishuTypeContract {

    interface View : IBaseView {



        fun showZhishuType(zhishuTypeData: ArrayList<ZhishuTypeBean>)

        fun showError(errorMsg: String, code: Int)

    }


    interface Presenter : IPresenter<View> {

        /**
         * c_id is forwarded as a filter for the types request.
         */
        fun getZhishuTypeData(c_id: Int)

    }
}
