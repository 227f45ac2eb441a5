package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class XiaoxiViewModel {
    /**
     * uid is a Long like the user_id in XiaoxiDataModel, while the message id is an Int.
     */
    fun requestXiaoxiViewRes(uid:Long,id:Int,password:String): Observable<ResBean> {
        return RetrofitManager.service
            .getXiaoxiViewRes("klsadflaasdfajpsd1223",uid,id,password)
            .compose(SchedulerUtils.ioToMain())
    }
}
