/*
 * Serves a type screen. getTypeData and requestBannerData fetch the type list and banners,
 * requestShangpinData fetches a product list, and loadMoreData fetches more from a url the caller
 * passes in. No state is kept between calls, so the caller must hold that url.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shop.ShangpinList
import com.symevo.symevo.bean.shop.ShoptypeBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class TypeModel {
    fun getTypeData(): Observable<ArrayList<ShoptypeBean>> {
        return RetrofitManager.service
            .getShopTypeData("seifdsewn23kxliSEw3ksjdlsdfS235")
            .compose(SchedulerUtils.ioToMain())
    }

    fun requestBannerData(type: Int, page: Int, pageSize: Int): Observable<ArrayList<BannerBean>> {
        return RetrofitManager.service
            .getBannerData(type, page, pageSize)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Always sends an empty string for the second argument, so this search takes only keyword,
     * type_id and page_count.
     */
    fun requestShangpinData(keyword: String, type_id: Int, page_count: Int): Observable<ShangpinList> {
        return RetrofitManager.service
            .getShangpinList("seifdsewn23kxliSEw3ksjdlsdfS235","", keyword, type_id, page_count)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The url goes to the service as given, with no keyword, type_id or literal added here.
     */
    fun loadMoreData(url: String): Observable<ShangpinList> {
        return RetrofitManager.service
            .loadMoreShangpinList(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
