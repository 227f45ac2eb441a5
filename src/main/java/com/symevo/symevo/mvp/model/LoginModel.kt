/*
 * Logs in by mobile and password. Unlike the other models here, it puts the constant key second,
 * after the mobile number.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.LoginRes
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class LoginModel {
    fun getLoginRes(mobile: String, password: String): Observable<LoginRes> {
        return RetrofitManager.service.login(mobile, "YOUR_API_KEY_3",password)
                .compose(SchedulerUtils.ioToMain())
    }
}
