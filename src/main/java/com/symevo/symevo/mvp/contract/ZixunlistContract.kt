/*
 * Joins a View that receives a first XingwenBean page, banners, appended XingwenBean.Data items or
 * an error to a Presenter that requests the list by category_id.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zixun.XingwenBean

import java.util.ArrayList

interface ZixunlistContract {

    interface View : IBaseView {

        fun setZixunlistData(xingwenResultData: XingwenBean)

        fun setBannerData(banners: ArrayList<BannerBean>)

        fun setMoreData(data: ArrayList<XingwenBean.Data>)

        fun showError(errorMsg: String, code: Int)

    }


    interface Presenter : IPresenter<View> {

        fun requestZixunlistData(category_id: Int)

        fun requestBannerData(type: Int, page: Int, pageSize: Int)

        /**
         * Takes no arguments, so the presenter keeps the paging state from requestZixunlistData.
         */
        fun loadMoreData()

    }
}
