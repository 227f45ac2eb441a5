package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class RuzhuZixunModel {
    fun requestZixunlistData(ruzhu_id:Int): Observable<XingwenBean> {
        return RetrofitManager.service.requestZixunlistData(ruzhu_id)
                .compose(SchedulerUtils.ioToMain())
    }



    /**
     * Loads the next page from a server-provided URL instead of rebuilding the query from
     * ruzhu_id.
     */
    fun loadMoreData(url: String): Observable<XingwenBean> {
        return RetrofitManager.service.loadMoreXingwenList(url)
                .compose(SchedulerUtils.ioToMain())
    }

}
