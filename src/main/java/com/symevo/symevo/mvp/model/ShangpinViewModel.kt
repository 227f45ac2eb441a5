/*
 * Reads one product by shangpinId and adds a product to a user's cart. The read sends no user
 * credentials, while the cart call sends user_id and password. Each call uses its own constant
 * key.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.shop.ShangpinViewRes
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ShangpinViewModel {
    fun requestShangpinFind(shangpinId: Int): Observable<ShangpinViewRes> {
        return RetrofitManager.service.requestShangpinFind("YOUR_API_KEY_4", shangpinId)
                .compose(SchedulerUtils.ioToMain())
    }


    /**
     * Uses the same key constant as delShopCart and the message and trade requests, and returns
     * only a ResBean.
     */
    fun requestAddShopCart(user_id: Int, password: String, shangpinId: Int): Observable<ResBean> {
        return RetrofitManager.service.requestAddShopCart("YOUR_API_KEY_2", user_id, password,shangpinId)
                .compose(SchedulerUtils.ioToMain())
    }


}
