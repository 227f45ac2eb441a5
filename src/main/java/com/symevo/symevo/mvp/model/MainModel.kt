package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class MainModel {
    /**
     * The type, page and pageSize arguments select which banners come back; there is no key
     * constant on this call.
     */
    fun requestBannerData(type: Int, page: Int, pageSize: Int): Observable<ArrayList<BannerBean>> {
        return RetrofitManager.service.getBannerData(type, page, pageSize)
                .compose(SchedulerUtils.ioToMain())
    }


}
