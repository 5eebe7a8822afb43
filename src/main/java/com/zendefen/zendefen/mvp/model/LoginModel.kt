/*
 * Turns a mobile-and-password login or a weixin code into a LoginRes stream; both calls pass the
 * same fixed key string and compose with SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.user.LoginRes
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class LoginModel {

    fun getLoginRes(mobile: String, password: String): Observable<LoginRes> {
        // The key goes between mobile and password, matching the parameter order of service.login.
        return RetrofitManager.service.login(mobile, "YOUR_LOGIN_KEY", password).compose(SchedulerUtils.ioToMain())
    }

    fun getWxLoginRes(code: String): Observable<LoginRes> {
        return RetrofitManager.service.weixinLogin(code, "YOUR_LOGIN_KEY").compose(SchedulerUtils.ioToMain())
    }
}
