/*
 * Requests the view of one message, identified by user id and message id, sending the same fixed
 * token string as the message list requests. The ApiResult stream is composed with
 * SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class XiaoxiViewModel {

    fun requestXiaoxiViewRes(userid: Long, id: Int, password: String): Observable<ApiResult> {
        return RetrofitManager
                .service
                .getXiaoxiView("YOUR_MSG_TOKEN", userid, id, password)
                .compose(SchedulerUtils.ioToMain())
    }
}
