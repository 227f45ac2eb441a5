package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.shop.JiaoyiList
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MaijiazhongxinModel {
    /**
     * Filters trades by zhuangtai and zuqiu_id, and pages with ye (page) and size (items per
     * page).
     */
    fun requestMaijiaJiaoyi(user_id: Int, password: String, zhuangtai: Int, zuqiu_id: Int, ye: Int, size: Int): Observable<JiaoyiList> {
        return RetrofitManager.service.requestMaijiaJiaoyi("YOUR_API_KEY_2", user_id, password,zhuangtai,zuqiu_id,ye,size)
                .compose(SchedulerUtils.ioToMain())
    }



    /**
     * Follow-up pages are fetched by URL, while the first page is fetched by ye and size.
     */
    fun loadMoreData(url: String): Observable<JiaoyiList> {
        return RetrofitManager.service.loadMoreJiaoyiList(url)
                .compose(SchedulerUtils.ioToMain())
    }

}
