/*
 * Wraps a list of BannerBean items together with total, per_page, current_page and last_page
 * counts.
 */
package com.zendefen.zendefen.mvp.model.bean.yanchu

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import java.io.Serializable
import java.util.ArrayList

/**
 * The properties are read-only, but data is an ArrayList, so its contents can still change.
 */
data class HuodongListBean(
    val total:Int,
    val per_page:Int,
    val current_page:Int,
    val last_page:Int,
    val data:ArrayList<BannerBean>
):Serializable
