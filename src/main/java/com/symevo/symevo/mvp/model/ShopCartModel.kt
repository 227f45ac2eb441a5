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
    fun requestShopCart(uid: Int, password: String): Observable<ShopCartiList> {
        return RetrofitManager.service
            .getShopCart("seifdsewn23kxliSEw3ksjdlsdfS235", uid,password)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Here uid and cartId are separate arguments; uid goes to the service before password and
     * cartId after it.
     */
    fun delShopCart(uid: Int, password: String, cartId: Int): Observable<ResBean> {
        return RetrofitManager.service
            .delShopCart("seifdsewn23kxliSEw3ksjdlsdfS235", uid,password, cartId)
            .compose(SchedulerUtils.ioToMain())
    }
}
