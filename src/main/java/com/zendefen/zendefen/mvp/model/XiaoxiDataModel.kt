/*
 * Fetches message list pages for a user from RetrofitManager.service, sending a fixed token string
 * with the user id, password and page number. Each resulting stream is composed with
 * SchedulerUtils.ioToMain() before being returned.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.xiaoxi.XiaoxiData
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class XiaoxiDataModel {

    fun requestXiaoxiList(userid: Long, password: String, page: Int): Observable<XiaoxiData> {
        return RetrofitManager
                .service
                .getXiaoxiList("YOUR_MSG_TOKEN", userid, password, page)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Makes the same getXiaoxiList call as requestXiaoxiList, so loading more depends only on the
     * caller passing the next page number.
     */
    fun loadMoreData(userid: Long, password: String, page: Int): Observable<XiaoxiData> {

        return RetrofitManager
                .service
                .getXiaoxiList("YOUR_MSG_TOKEN", userid, password, page)
                .compose(SchedulerUtils.ioToMain())
    }
}
