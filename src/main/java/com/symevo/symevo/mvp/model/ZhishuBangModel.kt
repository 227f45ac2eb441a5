package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.zhishu.ZhishuBean
import com.symevo.symevo.net.RetrofitManagerweibo
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.l_2

import java.util.ArrayList

class ZhishuBangModel {

    /**
     * The caller passes a ready-made URL for the next page; this model keeps no paging state of
     * its own.
     */
    fun loadMoreData(url: String): l_2<ArrayList<ZhishuBean>> {
        return RetrofitManagerweibo.service.b(url)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The key string is sent unchanged with every page request alongside the page number.
     */
    fun requestZhishulist(page: Int): l_2<ArrayList<ZhishuBean>> {
        return RetrofitManagerweibo.service.c(page, "APP_KEY_PLACEHOLDER")
                .compose(SchedulerUtils.ioToMain())
    }
}
