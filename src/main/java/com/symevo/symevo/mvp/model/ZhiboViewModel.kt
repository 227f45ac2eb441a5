/*
 * Exposes two XingwenBean requests through RetrofitManager.service, a keyword search and a fetch
 * by URL, each returned as an Observable with the SchedulerUtils.ioToMain transformer applied
 * before the caller subscribes.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ZhiboViewModel {

    fun getSearchResult(words: String): Observable<XingwenBean> {
        return RetrofitManager.service.searchXingwen(words)
                .compose(SchedulerUtils.ioToMain())
    }

    fun loadMoreData(url: String): Observable<XingwenBean> {
        return RetrofitManager.service.loadMoreXingwenList(url)
                .compose(SchedulerUtils.ioToMain())
    }
}
