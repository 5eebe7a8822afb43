/*
 * Holds status, fanzan and tishi; each field is a var, so a receiver can change it.
 */
package com.zendefen.zendefen.mvp.model.bean.event

import java.io.Serializable

data class BannerFanZan(
    var status:Int,
    var fanzan:Int,
    var tishi:String
):Serializable
