package com.symevo.symevo.net

import com.symevo.symevo.bean.zhishu.ZhishuBean
import com.symevo.symevo.bean.zhishu.ZhishuTypeBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.ArrayList

/**
 * 指数接口
 */
interface ApiServiceweibo {

    /** 指数分类 */
    @GET("zhishu/typelist")
    fun getZhishuTypeList(@Query("appkey") appkey: String, @Query("c_id") c_id: Int): Observable<ArrayList<ZhishuTypeBean>>

    /** 某分类的指数榜 */
    @GET("zhishu/list")
    fun getZhishuList(@Query("id") id: Int, @Query("appkey") appkey: String): Observable<ArrayList<ZhishuBean>>

    /** 指数榜下一页 */
    @GET
    fun loadMoreZhishuList(@Url url: String): Observable<ArrayList<ZhishuBean>>
}
