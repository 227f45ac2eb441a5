package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zixun.XingwenBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.l_2

class ZhiboViewModel {

    /**
     * Each call builds a new request stream; nothing is sent until a caller subscribes, and
     * results arrive on the main thread through ioToMain.
     */
    fun getSearchResult(words: String): l_2<XingwenBean> {
        return RetrofitManager.service.g(words)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes a full page URL rather than a page number, so paging follows whatever URL the previous
     * response supplied.
     */
    fun loadMoreData(url: String): l_2<XingwenBean> {
        return RetrofitManager.service.r(url)
                .compose(SchedulerUtils.ioToMain())
    }
}
