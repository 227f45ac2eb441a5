package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.shop.JiaoyiList
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class WodeJiaoyiModel {
    /**
     * The fixed literal comes first, then uid, password, daizhifu, daifahuo, daishouhuo and
     * page_count, in that order.
     */
    fun requestWodeJiaoyi(uid:Int,password:String,daizhifu: Int,daifahuo:Int,daishouhuo:Int,page_count:Int): Observable<JiaoyiList> {
        return RetrofitManager.service
            .getWodeJiaoyiList("seifdsewn23kxliSEw3ksjdlsdfS235",uid,password,daizhifu,daifahuo,daishouhuo,page_count)
            .compose(SchedulerUtils.ioToMain())
    }
    /**
     * 加载更多
     */
    fun loadMoreData(url: String):Observable<JiaoyiList>{
        // Next pages come from a url the caller supplies, not from the filters and page_count.
        return RetrofitManager.service
            .loadMoreJiaoyiList(url)
            .compose(SchedulerUtils.ioToMain())

    }

}
