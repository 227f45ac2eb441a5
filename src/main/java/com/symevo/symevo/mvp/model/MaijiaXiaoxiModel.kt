package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.shop.MaijiaXiaoxiList
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MaijiaXiaoxiModel {
    /**
     * The ye argument is the page index, and zhuangtai filters the messages by status.
     */
    fun requestMaijiaXiaoxi(user_id: Int, password: String, zhuangtai: Int, ye: Int): Observable<MaijiaXiaoxiList> {
        return RetrofitManager.service.requestMaijiaXiaoxi("YOUR_API_KEY_2", user_id, password,zhuangtai,ye)
                .compose(SchedulerUtils.ioToMain())
    }



    /**
     * Takes a full URL for the next page rather than a page number, so paging follows whatever URL
     * the previous response supplied.
     */
    fun loadMoreData(url: String): Observable<MaijiaXiaoxiList> {
        return RetrofitManager.service.loadMoreMaijiaXiaoxi(url)
                .compose(SchedulerUtils.ioToMain())
    }

}
