/*
 * Couples a View that shows a Zhibo list, appended items, an empty state, banners or an error with
 * a Presenter that requests the list, the banners and further pages.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zhibo.ZhiboBean

import java.util.ArrayList

interface ZhiboListContract {

    interface View : IBaseView {


        fun setZhiboList(zhiboList: ArrayList<ZhiboBean>)

        fun setZhiboListMore(zhiboList: ArrayList<ZhiboBean>)

        fun setEmptyView()

        fun setBannerData(banners: ArrayList<BannerBean>)

        fun showError(errorMsg: String, code: Int)

    }


    interface Presenter : IPresenter<View> {

        fun requestZhiboList(category_id: Int, uid: Int, password: String, keywords: String, pageIndex: Int)

        fun requestBannerData(type: Int, page: Int, pageSize: Int)

        /**
         * Takes no arguments, so the filters and pageIndex given to requestZhiboList must be kept
         * by the presenter.
         */
        fun loadMoreData()

    }
}
