/*
 * Pairs a View that receives a ShipinCatDataBean list and a BannerBean list with a Presenter
 * holding a separate request for each.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shipin.ShipinCatDataBean

import java.util.ArrayList

interface ShipinContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setShipinCatDataListData(shipinCatDataList: ArrayList<ShipinCatDataBean>)

        fun setBannerData(bannerList: ArrayList<BannerBean>)
    }

    interface Presenter : IPresenter<View> {

        /**
         * Takes no arguments, so the caller cannot vary this request.
         */
        fun requestShipinCatDataListData(
        )

        fun requestBannerData(
            type: Int, page: Int, pageSize: Int
        )
    }
}
