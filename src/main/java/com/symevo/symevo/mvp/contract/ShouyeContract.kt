/*
 * Pairs a View with five result setters, one per list, with a Presenter holding one request per
 * list; three requests share the same tuijian, keyword, type_id, page_count signature, and the
 * View has three matching setters taking ShangpinBean lists.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shop.ShangpinBean
import com.symevo.symevo.bean.shop.ShoptypeBean

import java.util.ArrayList

/**
 * Shouye 页面契约类，用于定义Presenter和View
 */
interface ShouyeContract {
    interface View : IBaseView {

        /**
         * 显示错误
         * @param msg  错误信息
         * @param errorCode 错误码
         */
        fun showError( msg: String,errorCode: Int)

        fun setTypeData(typeList: ArrayList<ShoptypeBean>)

        fun setJingpinData(shangpinList: ArrayList<ShangpinBean>)

        fun setZhekouData(shangpinList: ArrayList<ShangpinBean>)

        fun setRemaiData(shangpinList: ArrayList<ShangpinBean>)

        fun setBannerData(bannerList: ArrayList<BannerBean>)
    }

    interface Presenter : IPresenter<View> {

        /**
         * Takes no arguments; the View's setTypeData takes a ShoptypeBean list.
         */
        fun requestTypeData(
        )

        /**
         * tuijian picks the list (精品, 折扣 or 热卖); keyword filters it by name.
         */
        fun requestJingpinData(
            tuijian: String,
            keyword: String,
            type_id: Int,
            page_count: Int
        )

        /**
         * Same signature as requestJingpinData, so the two can be swapped by mistake without a
         * compile error.
         */
        fun requestZhekouData(
            tuijian: String,
            keyword: String,
            type_id: Int,
            page_count: Int
        )

        fun requestRemaiData(
            tuijian: String,
            keyword: String,
            type_id: Int,
            page_count: Int
        )

        /**
         * Same type, page, pageSize Ints as the other banner requests, in the same order.
         */
        fun requestBannerData(
            type: Int,
            page: Int,
            pageSize: Int
        )
    }
}
