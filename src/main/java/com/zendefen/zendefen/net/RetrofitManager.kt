/*
 * Builds Retrofit API clients. service is the app backend interface, created on first access from
 * UrlConfig.appBaseUrl. create connects any base URL to one shared OkHttpClient with RxJava2 call
 * adapters and Gson conversion.
 */
package com.zendefen.zendefen.net

import com.zendefen.zendefen.api.ApiService
import com.zendefen.zendefen.api.UrlConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitManager {

    val service: ApiService by lazy { create(UrlConfig.appBaseUrl, ApiService::class.java) }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .build()
    }

    /** 后端和微博共用一个 OkHttpClient，只是 baseUrl 不同 */
    internal fun <T> create(baseUrl: String, api: Class<T>): T {
        // Retrofit requires baseUrl to end with a slash; every call builds a new Retrofit
        // instance.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)
    }
}
