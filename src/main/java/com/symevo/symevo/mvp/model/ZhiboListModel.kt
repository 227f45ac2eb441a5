package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zhibo.ZhiboDataBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ZhiboListModel {
    /**
     * The service argument order differs from the parameter order: category_id, the literal, uid,
     * keywords, password, pageIndex.
     */
    fun requestZhiboList(category_id:Int,uid:Int,password:String,keywords:String,pageIndex:Int): Observable<ZhiboDataBean> {
        return RetrofitManager.service
            .getZhiboList(category_id,"klsadflaasdfasd122",uid,keywords,password,pageIndex)
            .compose(SchedulerUtils.ioToMain())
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
