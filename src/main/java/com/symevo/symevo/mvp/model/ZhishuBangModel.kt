/*
 * Fetches ZhishuBean lists through RetrofitManagerweibo.service, either by a type id or by a given
 * URL, and returns each as an Observable with SchedulerUtils.ioToMain applied.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zhishu.ZhishuBean
import com.symevo.symevo.net.RetrofitManagerweibo
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class ZhishuBangModel {

    /**
     * The url is passed whole to the service, so the caller must supply the complete address.
     */
    fun loadMoreData(url: String): Observable<ArrayList<ZhishuBean>> {
        return RetrofitManagerweibo.service.loadMoreZhishuList(url)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The key string is sent unchanged with every request alongside the type id.
     */
    fun requestZhishulist(id: Int): Observable<ArrayList<ZhishuBean>> {
        return RetrofitManagerweibo.service.getZhishuList(id, "APP_KEY_PLACEHOLDER")
                .compose(SchedulerUtils.ioToMain())
    }
}
