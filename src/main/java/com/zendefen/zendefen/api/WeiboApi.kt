package com.zendefen.zendefen.api

import com.zendefen.zendefen.mvp.model.bean.WeibouclistBean
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboHuaTiBean
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboZongHeBean

import io.reactivex.Observable as n

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface WeiboApi {

    @GET("api/container/getIndex?")
    fun getWeiboUClist(
            @Query("type") type: String,
            @Query("value") value: String,
            @Query("containerid") containerid: String
    ): n<WeibouclistBean>


    @GET
    fun getWeiboZongHe(@Url url: String): n<WeiboZongHeBean>

    @GET
    fun getWeiboHuaTi(@Url url: String): n<WeiboHuaTiBean>
}
