package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.shop.ShopCartiList
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * Every cart call sends the same fixed literal first, then the user's id and password.
 */
class ShopCartModel {
    fun requestShopCart(id: Int, password: String): Observable<ShopCartiList> {
        return RetrofitManager.service
            .getShopCart("seifdsewn23kxliSEw3ksjdlsdfS235", id,password)
            .compose(SchedulerUtils.ioToMain())!!
    }

    /**
     * Here id and user_id are separate arguments; both go to the service after password, in that
     * order.
     */
    fun delShopCart(id: Int, password: String, user_id: Int): Observable<ResBean> {
        return RetrofitManager.service
            .delShopCart("seifdsewn23kxliSEw3ksjdlsdfS235", id,password, user_id)
            .compose(SchedulerUtils.ioToMain())!!
    }
}
