package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.ruzhu.RuzhuViewBean
import com.symevo.symevo.bean.zixun.ZixunCatBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class RuzhuViewModel {
    /**
     * Category list for the ruzhu screens, reusing ZixunCatBean as the item type.
     */
    fun getRuzhuCatData(): Observable<ArrayList<ZixunCatBean>> {
        return RetrofitManager.service.getRuzhuCatData()
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The uid is a Long while ruzhu_id is an Int, so keep those widths when calling.
     */
    fun getRuzhuViewData(ruzhu_id: Int, uid: Long): Observable<RuzhuViewBean> {
        return RetrofitManager.service.getRuzhuViewData(ruzhu_id, uid)
                .compose(SchedulerUtils.ioToMain())
    }

}
