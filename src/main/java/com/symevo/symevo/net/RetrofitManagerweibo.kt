/*
 * Holds one ApiServiceweibo, built lazily on first access with RxJava2 and Gson. It is kept
 * separate because its paths resolve under weibo/.
 */
package com.symevo.symevo.net

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 指数（热词指数榜）接口服务，另一个 base url
 */
object RetrofitManagerweibo {

    /**
     * Must keep the trailing slash, or Retrofit rejects this base url.
     */
    private const val BASE_URL = "http://www.newsapp.example/weibo/"

    val service: ApiServiceweibo by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiServiceweibo::class.java)
    }
}
