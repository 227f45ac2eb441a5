/*
 * Supplies three stateless requests on RetrofitManager.service, each composed with
 * SchedulerUtils.ioToMain(): banners paged by type, page and pageSize, the type list, and a
 * product list filtered by tuijian, keyword, type_id and page_count.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shop.ShangpinList
import com.symevo.symevo.bean.shop.ShoptypeBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class ShouyeModel {
    fun requestBannerData(type: Int, page: Int, pageSize: Int): Observable<ArrayList<BannerBean>> {
        return RetrofitManager.service
            .getBannerData(type, page, pageSize)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Identical to getTypeData in TypeModel and ShipinModel, with the same service call and
     * literal; each copy stands alone, so editing one leaves the others unchanged.
     */
    fun getTypeData(): Observable<ArrayList<ShoptypeBean>> {
        return RetrofitManager.service
            .getShopTypeData("seifdsewn23kxliSEw3ksjdlsdfS235")
            .compose(SchedulerUtils.ioToMain())
    }

    fun requestShangpinData(
        tuijian: String,
        keyword: String,
        type_id: Int,
        page_count: Int
    ): Observable<ShangpinList> {
        // Argument order is literal, tuijian, keyword, type_id, page_count, which differs from the
        // parameter list by the leading literal.
        return RetrofitManager.service
            .getShangpinList("seifdsewn23kxliSEw3ksjdlsdfS235",tuijian, keyword, type_id, page_count)
            .compose(SchedulerUtils.ioToMain())
    }
}
