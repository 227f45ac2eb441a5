/*
 * Wraps the three search requests of ApiService: the first page by keyword, a following page by
 * url, and the hot words. Each Observable is composed so the request runs on the io scheduler and
 * delivers its result on the main thread.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class SearchModel {

    fun getSearchResult(words: String): Observable<XingwenBean> {
        return RetrofitManager.service.searchXingwen(words)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * url is the relative next-page address that came with the previous page; it resolves against
     * the RetrofitManager base url.
     */
    fun loadMoreData(url: String): Observable<XingwenBean> {
        return RetrofitManager.service.loadMoreXingwenList(url)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 搜索热词
     */
    fun requestHotWordData(): Observable<ArrayList<String>> {
        return RetrofitManager.service.getHotWords()
                .compose(SchedulerUtils.ioToMain())
    }
}
