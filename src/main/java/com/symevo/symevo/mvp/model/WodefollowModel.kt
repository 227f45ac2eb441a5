/*
 * Fetches the followed list for a user_id and password with a fixed literal, and takes later pages
 * from a url the caller supplies. Both calls return RuzhuListBean and keep no state.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.ruzhu.RuzhuListBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class WodefollowModel {
    fun requestWodefollowlistData(user_id:Long,password:String): Observable<RuzhuListBean> {
        return RetrofitManager.service
            .getWodeFollowList("klsadflaasdfadsdesd121we",user_id,password)
            .compose(SchedulerUtils.ioToMain())
    }
    /**
     * 加载更多
     */
    fun loadMoreData(url: String):Observable<RuzhuListBean>{
        return RetrofitManager.service
            .loadMoreFollowList(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
