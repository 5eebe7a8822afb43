/*
 * Carries status, zhishu and tishi as mutable Serializable fields, compared by value.
 */
package com.zendefen.zendefen.mvp.model.bean.event

import java.io.Serializable

data class AddTuiJianZhiShu(
    var status:Int,
    var zhishu:Int,
    var tishi:String
):Serializable
