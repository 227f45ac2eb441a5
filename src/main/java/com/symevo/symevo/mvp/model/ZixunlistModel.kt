package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class ZixunlistModel {


    /**
     * First page of a category; later pages go through loadMoreData with a URL.
     */
    fun requestZixunlistData(category_id: Int): Observable<XingwenBean> {
        return RetrofitManager.service.getArticleList(category_id)

                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Shares the same service call as ZhiboViewModel.loadMoreData, so both read the same response
     * shape.
     */
    fun loadMoreData(nextPageUrl: String): Observable<XingwenBean> {
        return RetrofitManager.service.loadMoreXingwenList(nextPageUrl)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Type, page and pageSize are forwarded as given, with no checks on their values.
     */
    fun requestBannerData(type: Int, page: Int, pageSize: Int):Observable<ArrayList<BannerBean>>{
        return RetrofitManager.service.getBannerData(type, page, pageSize)
                .compose(SchedulerUtils.ioToMain())

    }
}
