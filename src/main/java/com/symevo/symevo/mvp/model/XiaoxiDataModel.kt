package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.xiaoxi.XiaoxiData
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * Both methods send the same literal and parameters, so paging here is by page number, not by url.
 */
class XiaoxiDataModel {
    fun requestXiaoxiList(user_id:Long,password:String,page: Int): Observable<XiaoxiData> {
        return RetrofitManager.service
            .getXiaoxiList("klsadflaasdfajpsd1223",user_id,password,page)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * This is identical to requestXiaoxiList; the caller passes the next page number.
     */
    fun loadMoreData(user_id:Long,password:String,page: Int): Observable<XiaoxiData> {
        return RetrofitManager.service
            .getXiaoxiList("klsadflaasdfajpsd1223",user_id,password,page)
            .compose(SchedulerUtils.ioToMain())
    }
}
