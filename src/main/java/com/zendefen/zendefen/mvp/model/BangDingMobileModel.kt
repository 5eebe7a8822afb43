/*
 * Wraps four account calls on RetrofitManager.service, each returning the service Observable after
 * SchedulerUtils.ioToMain(). None of the methods subscribe, so subscribing is left to the caller.
 * Every call passes the same fixed literal first, then password ahead of userid, which reverses
 * the order of the Kotlin parameters. The yzm and yzmId pair taken by the verification method is
 * also taken by the completion method. requestBangDingMobileRes is the only method that returns
 * ApiResult rather than ActionResponse.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.model.tip.ActionResponse
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class BangDingMobileModel {
    /**
     * 完善信息
     */
     fun requestWanShanXinxiRes(
        userid: Long, password: String, yzm: String, yzmId: Int, mobile: String, etpassword: String, etrepassword: String
    ): Observable<ActionResponse> {
        // password and etpassword are separate arguments: password goes before userid, while
        // etpassword and etrepassword go after mobile, so keep these positions when editing.
        return RetrofitManager.service
            .wanShanXinxi(
                "klsadflaasdfassd122dsm",
                password,
                userid,
                yzm,  //yzm
                yzmId, //id
                mobile, //mobile
                etpassword,  //password
                etrepassword  //repassword
            )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 发送验证码
     */
     fun requestFaSongYanZhengMaRes(
        userid: Long, password: String, mobile: String
    ): Observable<ActionResponse> {
        return RetrofitManager.service
            .faSongYanZhengMa(
                "klsadflaasdfassd122dsm",
                password,
                userid,
                mobile //mobile
            )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 验证验证码
     */
     fun requestYanZhengyzmRes(
        userid: Long, password: String, yzm: String, yzmId: Int
    ): Observable<ActionResponse> {
        return RetrofitManager.service
            .yanZhengYzm(
                "klsadflaasdfassd122dsm",
                password,
                userid,
                yzm,
                yzmId
            )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 绑定手机号
     */
     fun requestBangDingMobileRes(
        userid: Long, password: String
    ): Observable<ApiResult> {
        return RetrofitManager.service
            .bangDingMobile(
                "klsadflaasdfassd122dsm",
                password,
                userid
            )
            .compose(SchedulerUtils.ioToMain())
    }
}
