package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zixun.ZixunCatBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.l_2

import java.util.ArrayList

class ZixunModel {

    /**
     * Takes no arguments, so every subscription fetches the same category list again.
     */
    fun getZixunCatData(): l_2<ArrayList<ZixunCatBean>> {
        return RetrofitManager.service.u()
                .compose(SchedulerUtils.ioToMain())
    }
}
