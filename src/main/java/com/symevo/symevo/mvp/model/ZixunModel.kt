/*
 * Fetches the ZixunCatBean category list from RetrofitManager.service with no arguments and
 * returns it as an Observable with SchedulerUtils.ioToMain applied.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zixun.ZixunCatBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class ZixunModel {

    fun getZixunCatData(): Observable<ArrayList<ZixunCatBean>> {
        return RetrofitManager.service.getZixunCatData()
                .compose(SchedulerUtils.ioToMain())
    }
}
