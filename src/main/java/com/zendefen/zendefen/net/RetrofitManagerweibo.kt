package com.zendefen.zendefen.net

import com.zendefen.zendefen.api.UrlConfig
import com.zendefen.zendefen.api.WeiboApi

/**
 * Creates the WeiboApi client on first access through RetrofitManager.create with
 * UrlConfig.weiboBaseUrl.
 */
object RetrofitManagerweibo {

    val service: WeiboApi by lazy { RetrofitManager.create(UrlConfig.weiboBaseUrl, WeiboApi::class.java) }
}
