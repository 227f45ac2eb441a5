/*
 * Wraps purchase-related service calls: recording a purchase, listing, adding and deleting
 * customer addresses, and removing a shopping-cart entry. Each method sends a constant key string
 * first, then the user id and password, then its own fields. Each returns the service Observable
 * composed with SchedulerUtils.ioToMain(). The class has no fields, so one instance can serve any
 * number of calls.
 */
package com.symevo.symevo.mvp.model

import com.symevo.symevo.bean.ResBean
import com.symevo.symevo.bean.ResGoumaiJiluBean
import com.symevo.symevo.bean.shop.KehuDizhiRes
import com.symevo.symevo.net.RetrofitManager
import com.symevo.symevo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class LijigoumaiModel {
    /**
     * zongjine and yunfei are Float, while shangpinId and shuliang are Strings. All of them are
     * forwarded unchanged and by position, so the order must match the service method.
     */
    fun addgoumaijilu(userId: Int,password: String,
                    shangpinId: String,
                    shuliang: String,
                    zongjine: Float,
                    yunfei: Float,
                    shouhuodizhi_id: Int,
                    shouhuoren_dianhua: String,
                    beizhu:String,
                    maijiauid: Int): Observable<ResGoumaiJiluBean> {
        return RetrofitManager.service.addgoumaijilu("YOUR_API_KEY_1", userId,password,shangpinId,shuliang,zongjine,yunfei,shouhuodizhi_id,shouhuoren_dianhua,beizhu,maijiauid)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The address id is forwarded as the third argument unchanged.
     */
    fun delkehudizhi(userId: Int, password: String, dizhi_id: Int): Observable<ResBean> {
        return RetrofitManager.service.delkehudizhi("YOUR_API_KEY_1", userId, password,dizhi_id)
                .compose(SchedulerUtils.ioToMain())
    }

    fun requestKehuDizhiList(userId: Int, password: String): Observable<KehuDizhiRes> {
        return RetrofitManager.service.requestKehuDizhiList("YOUR_API_KEY_1", userId, password)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Returns KehuDizhiRes, the same type as requestKehuDizhiList, rather than the ResBean
     * returned by the delete calls.
     */
    fun addkehudizhi(userId: Int,password: String, shouhuodizhi_id: Int, shouhuoren: String, shouhuoren_dianhua: String, youbian_dizhi: String): Observable<KehuDizhiRes> {
        return RetrofitManager.service.addkehudizhi("YOUR_API_KEY_1", userId, password,shouhuodizhi_id,shouhuoren,shouhuoren_dianhua,youbian_dizhi)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends a different key constant from the purchase and address calls in this class.
     */
    fun delShopCart(userId: Int, password: String, shopping_cart_id: Int): Observable<ResBean> {
        return RetrofitManager.service.delShopCart("YOUR_API_KEY_2", userId, password,shopping_cart_id)
                .compose(SchedulerUtils.ioToMain())
    }
}
