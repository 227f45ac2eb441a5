package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class MainModel {
    /**
     * The leixing, year and month arguments select which banners come back; there is no key
     * constant on this call.
     */
    fun requestBannerData(leixing: Int, year: Int, month: Int): Observable<ArrayList<BannerBean>> {
        return RetrofitManager.service.getBannerData(leixing, year, month)
                .compose(SchedulerUtils.ioToMain())
    }


}
