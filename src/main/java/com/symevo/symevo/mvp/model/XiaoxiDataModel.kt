package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.xiaoxi.XiaoxiData
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * Paging here is by page number, not by url: later pages come from requestXiaoxiList too.
 */
class XiaoxiDataModel {
    fun requestXiaoxiList(user_id:Long,password:String,page: Int): Observable<XiaoxiData> {
        return RetrofitManager.service
            .getXiaoxiList("klsadflaasdfajpsd1223",user_id,password,page)
            .compose(SchedulerUtils.ioToMain())
    }
}
