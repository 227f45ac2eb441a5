package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shop.ShangpinList
import com.symevo.symevo.bean.shop.ShoptypeBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.l_2

import java.util.ArrayList

/**
 * Shares getShopTypeData and getBannerData with ShouyeModel; only the product search differs.
 */
class TypeModel {
    fun getTypeData(): l_2<ArrayList<ShoptypeBean>> {
        return RetrofitManager.service
            .getShopTypeData("seifdsewn23kxliSEw3ksjdlsdfS235")
            .compose(SchedulerUtils.ioToMain())!!
    }

    fun requestBannerData(type: Int, page: Int, pageSize: Int): l_2<ArrayList<BannerBean>> {
        return RetrofitManager.service
            .getBannerData(type, page, pageSize)
            .compose(SchedulerUtils.ioToMain())!!
    }

    /**
     * Always sends an empty string for the second argument, so this search takes only keyword,
     * page and pageSize.
     */
    fun requestShangpinData(keyword: String, page: Int, pageSize: Int): l_2<ShangpinList> {
        return RetrofitManager.service
            .getShangpinList("seifdsewn23kxliSEw3ksjdlsdfS235","", keyword, page, pageSize)
            .compose(SchedulerUtils.ioToMain())!!
    }

    /**
     * The url is passed through as given; the caller provides the full next-page address.
     */
    fun loadMoreData(url: String): l_2<ShangpinList> {
        return RetrofitManager.service
            .loadMoreShangpinList(url)
            .compose(SchedulerUtils.ioToMain())!!
    }
}
