/*
 * Holds one user's profile (location, contact details, and a birth date split into three strings)
 * as a Serializable data class.
 */
package com.zendefen.zendefen.mvp.model.bean.user

import java.io.Serializable

/**
 * Only uid is numeric. All other fields are non-null strings, so each needs a value when built.
 */
data class UserInfo(
        var uid: Long,
        var resideprovince: String, //省份
        var residecity: String, //城市
        var username: String,//用户名
        var bio: String,//个人介绍
        var nickname: String,
        var interest: String,
        var gender: String,
        var headerurl: String,//头像地址
        var qq: String,
        var mobile: String,
        var email: String,
        var realname: String,
        var company: String,
        var position: String,
        var password: String,
        var birthyear: String,
        var birthmonth: String,
        var birthday: String

) : Serializable
