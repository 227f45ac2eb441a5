package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class RuzhuZixunModel {
    fun requestZixunlistData(zixunType:Int): Observable<XingwenBean> {
        return RetrofitManager.service.requestZixunlistData(zixunType)
                .compose(SchedulerUtils.ioToMain())
    }



    /**
     * Loads the next page from a server-provided URL instead of rebuilding the query from
     * zixunType.
     */
    fun loadMoreData(url: String): Observable<XingwenBean> {
        return RetrofitManager.service.loadMoreXingwenList(url)
                .compose(SchedulerUtils.ioToMain())
    }

}
