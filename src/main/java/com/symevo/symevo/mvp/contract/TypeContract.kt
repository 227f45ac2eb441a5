/*
 * Pairs a View with setters for types, banners, a first ShangpinBean list and later ones, with a
 * Presenter holding a request for each plus a no-argument loadMoreData.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shop.ShangpinBean
import com.symevo.symevo.bean.shop.ShoptypeBean

import java.util.ArrayList

interface TypeContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setTypeData(typeList: ArrayList<ShoptypeBean>)

        fun setShangpinData(shangpinList: ArrayList<ShangpinBean>)

        fun setBannerData(bannerList: ArrayList<BannerBean>)

        fun setMoreData(shangpinList: ArrayList<ShangpinBean>)
    }

    interface Presenter : IPresenter<View> {

        fun requestBannerData(
            type: Int, page: Int, pageSize: Int
        )

        fun requestTypeData(
        )

        /**
         * keyword filters by name; type_id picks the product type.
         */
        fun requestShangpinData(
            keyword: String, type_id: Int, page_count: Int
        )

        /**
         * Takes no arguments, so any keyword, type_id or page state for the next call must be kept
         * by the implementation.
         */
        fun loadMoreData()
    }
}
