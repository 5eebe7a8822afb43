/*
 * Offers the paged join-list and recommendation calls on their own, matching the same two methods
 * in EventDetailModel argument for argument, fixed literals included. Each returns the service
 * Observable after SchedulerUtils.ioToMain(), and page and name pass through unchanged.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.event.AddTuiJianZhiShu
import com.zendefen.zendefen.mvp.model.bean.event.ZhuliData
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class EventJoinListModel {
    /**
     * 获取报名数据
     */
     fun requestEventJoinData(
        eventId: Int, uid: Long, page: Int, name: String
    ): Observable<ZhuliData> {
        return RetrofitManager.service.getEventJoinData(
            "klsadflaasdfasd121we2232",
            eventId, uid, page, name
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 添加推荐指数
     */
     fun requestEventAddTuiJianZhiShu(
        eventId: Int, uid: Long, password: String
    ): Observable<AddTuiJianZhiShu> {
        return RetrofitManager.service.addTuiJianZhiShu(
            "klsadflaasdfasd121we2232s",
            eventId, uid, password
        )
            .compose(SchedulerUtils.ioToMain())
    }
}
