package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.ruzhu.YulehaoListBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class YulehaolistModel {
    /**
     * This sends only type and user_id; later pages come through loadMoreData.
     */
    fun requestYulehaolistData(type: Int,user_id:Long): Observable<YulehaoListBean> {
        return RetrofitManager.service
            .getYulehaoList(type,user_id)
            .compose(SchedulerUtils.ioToMain())!!
    }

    fun loadMoreData(url: String):Observable<YulehaoListBean>{
        return RetrofitManager.service
            .loadMoreYulehaoList(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
