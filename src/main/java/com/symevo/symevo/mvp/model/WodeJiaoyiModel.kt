package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.shop.JiaoyiList
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class WodeJiaoyiModel {
    /**
     * The fixed literal comes first, then user_id, password, page, pageSize, jiaoyi_type and
     * order_type, in that order.
     */
    fun requestWodeJiaoyi(user_id:Int,password:String,page: Int,pageSize:Int,jiaoyi_type:Int,order_type:Int): Observable<JiaoyiList> {
        return RetrofitManager.service
            .getWodeJiaoyiList("seifdsewn23kxliSEw3ksjdlsdfS235",user_id,password,page,pageSize,jiaoyi_type,order_type)
            .compose(SchedulerUtils.ioToMain())!!
    }
    /**
     * 加载更多
     */
    fun loadMoreData(url: String):Observable<JiaoyiList>{
        // Next pages come from a url the caller supplies, not from page and pageSize.
        return RetrofitManager.service
            .loadMoreJiaoyiList(url)
            .compose(SchedulerUtils.ioToMain())

    }

}
