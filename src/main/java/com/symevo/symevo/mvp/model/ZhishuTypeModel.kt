/*
 * Requests the ZhishuTypeBean list for one category id from RetrofitManagerweibo.service, sending
 * a fixed key string first and the id second, with SchedulerUtils.ioToMain applied.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zhishu.ZhishuTypeBean
import com.symevo.symevo.net.RetrofitManagerweibo
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class ZhishuTypeModel {

    fun getZhishuTypeData(c_id:Int):Observable<ArrayList<ZhishuTypeBean>>{
        return RetrofitManagerweibo.service.getZhishuTypeList("APP_KEY_MA_PLACEHOLDER",c_id)
                .compose(SchedulerUtils.ioToMain())

    }
}
