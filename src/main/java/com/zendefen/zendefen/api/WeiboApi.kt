/*
 * Declares Retrofit requests to Weibo endpoints, each returning an RxJava Observable of a parsed
 * bean.
 */
package com.zendefen.zendefen.api

import com.zendefen.zendefen.mvp.model.bean.WeibouclistBean
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboHuaTiBean
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboZongHeBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface WeiboApi {

    /**
     * The relative path resolves against the Retrofit base URL, with the three query values
     * appended.
     */
    @GET("api/container/getIndex?")
    fun getWeiboUClist(
            @Query("type") type: String,
            @Query("value") value: String,
            @Query("containerid") containerid: String
    ): Observable<WeibouclistBean>


    @GET
    fun getWeiboZongHe(@Url url: String): Observable<WeiboZongHeBean>

    @GET
    fun getWeiboHuaTi(@Url url: String): Observable<WeiboHuaTiBean>
}
