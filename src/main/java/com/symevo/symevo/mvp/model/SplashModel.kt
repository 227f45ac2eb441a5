/*
 * Fetches splash banners, sending the screen width and height plus device brand, model, language
 * and OS version read from SystemUtil, and logs those four values first.
 */
package com.symevo.symevo.mvp.model

import android.util.Log

import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils
import com.symevo.symevo.utils.SystemUtil

import io.reactivex.Observable

import java.util.ArrayList

class SplashModel {
    fun requestBannerData(type: Int, page: Int, pageSize: Int,width:Int,height:Int): Observable<ArrayList<BannerBean>> {
        // These logs run as soon as the method is called, even if the returned Observable is never
        // subscribed; SystemUtil is read again for the request below.
        Log.e("sys", "手机厂商：" + SystemUtil.getDeviceBrand() + "") // 手机厂商
        Log.e("sys", "手机型号：" + SystemUtil.getSystemModel() + "") // 手机型号
        Log.e("sys", "手机当前系统语言：" + SystemUtil.getSystemLanguage() + "") // 手机当前系统语言
        Log.e("sys", "Android系统版本号：" + SystemUtil.getSystemVersion()) // Android系统版本号
        return RetrofitManager.service
            .getSplashBannerData(type, page, pageSize,width,height,SystemUtil.getDeviceBrand(),SystemUtil.getSystemModel(),SystemUtil.getSystemLanguage(),SystemUtil.getSystemVersion())
            .compose(SchedulerUtils.ioToMain())
    }
}
