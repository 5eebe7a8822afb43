/*
 * Holds one banner record as a mutable, Serializable data class.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable

/**
 * Every property is non-null with no default, so construction needs all seventeen values.
 */
data class BannerBean(
        var id: Int, var murl: String, var url: String, var category: Int,
        var title: String, var description: String, var status: Int,
        var create_time: Int, var paixu: Int, var shuoming: String,
        var zan: Int, var fanzan: Int, var start_time: Int,
        var end_time: Int, var qukuaibianhao: Int, var pic: String,
        var urltype: String) : Serializable
