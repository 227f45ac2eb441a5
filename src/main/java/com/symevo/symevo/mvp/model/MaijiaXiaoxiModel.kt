/*
 * Fetches the Maijia message list. The first page is requested by uid, password, touid and
 * page_count. Later pages are requested through a URL.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.shop.MaijiaXiaoxiList
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MaijiaXiaoxiModel {
    /**
     * touid picks the other party's messages, and page_count sets how many come per page.
     */
    fun requestMaijiaXiaoxi(uid: Int, password: String, touid: Int, page_count: Int): Observable<MaijiaXiaoxiList> {
        return RetrofitManager.service.requestMaijiaXiaoxi("YOUR_API_KEY_2", uid, password,touid,page_count)
                .compose(SchedulerUtils.ioToMain())
    }



    /**
     * Sends only the given URL, with no key, uid or password. Those values reach the server only
     * if the URL already holds them.
     */
    fun loadMoreData(url: String): Observable<MaijiaXiaoxiList> {
        return RetrofitManager.service.loadMoreMaijiaXiaoxi(url)
                .compose(SchedulerUtils.ioToMain())
    }

}
