/*
 * Holds one ApiService, built lazily on first access with the RxJava2 call adapter and the Gson
 * converter, so every interface method returns an Observable of JSON-parsed beans.
 */
package com.symevo.symevo.net

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 接口服务（api/ 下的 index、shop、zhibo、i 等路径）
 */
object RetrofitManager {

    /**
     * The trailing slash is required by Retrofit for a base url; every relative path resolves
     * under api/.
     */
    private const val BASE_URL = "http://www.newsapp.example/api/"

    val service: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
