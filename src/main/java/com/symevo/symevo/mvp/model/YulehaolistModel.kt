/*
 * Fetches one category's list by cat_id and uid, then further pages by a url the caller keeps;
 * both return YulehaoListBean.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.ruzhu.YulehaoListBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class YulehaolistModel {
    /**
     * This sends only cat_id and uid; later pages come through loadMoreData.
     */
    fun requestYulehaolistData(cat_id: Int,uid:Long): Observable<YulehaoListBean> {
        return RetrofitManager.service
            .getYulehaoList(cat_id,uid)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The url goes to the service unchanged; cat_id is not sent again here.
     */
    fun loadMoreData(url: String):Observable<YulehaoListBean>{
        return RetrofitManager.service
            .loadMoreYulehaoList(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
