/*
 * Wraps three remote requests (category data, type data and banner data). Each is an Observable
 * built from RetrofitManager.service and passed through SchedulerUtils.ioToMain(). The class holds
 * no state, so the calls may come in any order.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.shipin.ShipinCatDataBean
import com.symevo.symevo.bean.shop.ShoptypeBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class ShipinModel {
    /**
     * The category request sends only a fixed literal and takes no arguments from the caller.
     */
    fun requestShipinCatDataListData(): Observable<ArrayList<ShipinCatDataBean>> {
        return RetrofitManager.service
            .getShipinCatData("klsadflaasdfasd121we")
            .compose(SchedulerUtils.ioToMain())
    }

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
}
