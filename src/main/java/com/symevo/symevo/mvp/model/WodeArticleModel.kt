/*
 * Fetches a user's article list for an act value, user_id and password plus a fixed literal, and
 * loads more from a caller-supplied url; both return XingwenBean.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class WodeArticleModel {
    fun requestWodeArticlelistData(act:String,user_id:Long,password:String): Observable<XingwenBean> {
        return RetrofitManager.service
            .getWodeArticleList(act, "klsadflaasdfadsdesd121we",user_id,password)
            .compose(SchedulerUtils.ioToMain())
    }
    /**
     * 加载更多
     */
    fun loadMoreData(url: String):Observable<XingwenBean>{
        // Uses the same loadMoreXingwenList call as XingwenViewModel.loadMoreData.
        return RetrofitManager.service
            .loadMoreXingwenList(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
