package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zhibo.ZhiboDataBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ZhiboListModel {
    /**
     * The service argument order differs from the parameter order: page, the literal, pageSize,
     * keywords, password, status_3.
     */
    fun requestZhiboList(page:Int,pageSize:Int,password:String,keywords:String,status_3:Int): Observable<ZhiboDataBean> {
        return RetrofitManager.service
            .getZhiboList(page,"klsadflaasdfasd122",pageSize,keywords,password,status_3)
            .compose(SchedulerUtils.ioToMain())!!
    }
    /**
     * 加载更多
     */
    fun loadMoreData(url: String):Observable<ZhiboDataBean>{
        // The url is passed through unchanged to fetch the next page.
        return RetrofitManager.service
            .loadMoreZhiboList(url)
            .compose(SchedulerUtils.ioToMain())

    }

}
