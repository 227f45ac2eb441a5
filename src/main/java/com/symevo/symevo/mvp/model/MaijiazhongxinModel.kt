package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.shop.JiaoyiList
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MaijiazhongxinModel {
    /**
     * Filters trades by daizhifu, daifahuo and daishouhuo, and pages with page_count (items per
     * page).
     */
    fun requestMaijiaJiaoyi(uid: Int, password: String, daizhifu: Int, daifahuo: Int, daishouhuo: Int, page_count: Int): Observable<JiaoyiList> {
        return RetrofitManager.service.requestMaijiaJiaoyi("YOUR_API_KEY_2", uid, password,daizhifu,daifahuo,daishouhuo,page_count)
                .compose(SchedulerUtils.ioToMain())
    }



    /**
     * Follow-up pages are fetched by URL; the first page by the filters and page_count.
     */
    fun loadMoreData(url: String): Observable<JiaoyiList> {
        return RetrofitManager.service.loadMoreJiaoyiList(url)
                .compose(SchedulerUtils.ioToMain())
    }

}
