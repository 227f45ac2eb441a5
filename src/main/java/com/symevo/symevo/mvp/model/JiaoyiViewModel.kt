/*
 * Fetches one trade's details by user_id, password and jiaoyi_id. The service Observable is passed
 * through SchedulerUtils.ioToMain() before it is returned.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.shop.JiaoyiViewRes
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

//    交易详情 Model
class JiaoyiViewModel {



        fun requestJiaoyiView(user_id: Int, password: String, jiaoyi_id: Int): Observable<JiaoyiViewRes> {
            return RetrofitManager.service.jiaoyiView("YOUR_API_KEY_1", user_id,password,jiaoyi_id)
                    .compose(SchedulerUtils.ioToMain())
        }




}
