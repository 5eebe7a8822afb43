/*
 * Mutable, Serializable result holding jg, a UserInfo in logininfo, and tishi.
 */
package com.zendefen.zendefen.mvp.model.bean.user

import java.io.Serializable

data class LoginRes(
    var jg:Int,
    var logininfo:UserInfo,
    var tishi:String
):Serializable
