/*
 * Links a View that takes a first YulehaoListBean page and then appended RuzhuViewBean items to a
 * Presenter that requests by cat_id and uid.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.ruzhu.RuzhuViewBean
import com.symevo.symevo.bean.ruzhu.YulehaoListBean

import java.util.ArrayList

interface YulehaolistContract {

    interface View : IBaseView {

        fun setYulehaolistData(yulehaolistData: YulehaoListBean)

        fun setMoreData(data: ArrayList<RuzhuViewBean>)

        fun showError(errorMsg: String, code: Int)

    }


    interface Presenter : IPresenter<View> {

        fun requestYulehaolistData(cat_id: Int, uid: Long)

        /**
         * Takes no arguments, so the presenter has to keep the position left by
         * requestYulehaolistData.
         */
        fun loadMoreData()

    }
}
