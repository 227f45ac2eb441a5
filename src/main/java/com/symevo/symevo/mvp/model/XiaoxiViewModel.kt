package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class XiaoxiViewModel {
    /**
     * message_id is a Long while user_id is an Int, unlike the Long user_id in XiaoxiDataModel.
     */
    fun requestXiaoxiViewRes(message_id:Long,user_id:Int,password:String): Observable<ResBean> {
        return RetrofitManager.service
            .getXiaoxiViewRes("klsadflaasdfajpsd1223",message_id,user_id,password)
            .compose(SchedulerUtils.ioToMain())!!
    }
}
