/*
 * Holds the base URLs for the app backend and the Weibo site.
 */
package com.zendefen.zendefen.api

object UrlConfig {
    val appBaseUrl = "http://www.musicapp.example/app/"

    val weiboBaseUrl = "https://m.weibo.cn/"
}
