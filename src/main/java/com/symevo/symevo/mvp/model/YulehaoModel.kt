/*
 * Fetches the category list as a single request with no arguments and no paging, composed with
 * SchedulerUtils.ioToMain().
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.ruzhu.YulehaoCatBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class YulehaoModel {
    fun getYulehaoCatData(): Observable<ArrayList<YulehaoCatBean>> {
        return RetrofitManager.service
            .getYulehaoCatList()
            .compose(SchedulerUtils.ioToMain())
    }
}
