/*
 * Holds status, zan and tishi as mutable fields; data-class equality compares all three.
 */
package com.zendefen.zendefen.mvp.model.bean.event

import java.io.Serializable

data class BannerZan(
    var status:Int,
    var zan:Int,
    var tishi:String
):Serializable
