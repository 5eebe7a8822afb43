/*
 * Gathers the RetrofitManager.service calls for an event's detail screen: detail lookup, join-list
 * paging, recommendation, sign-up, banner up and down votes, and click reporting. Each method
 * passes a fixed literal, which varies between endpoints, together with eventId or bannerId and
 * uid. Each returns the service Observable after SchedulerUtils.ioToMain(), and nothing here
 * subscribes. requestEventJoinData and requestEventAddTuiJianZhiShu repeat EventJoinListModel's
 * methods with the same literals, so a change to one copy does not reach the other.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.model.bean.event.AddTuiJianZhiShu
import com.zendefen.zendefen.mvp.model.bean.event.BannerFanZan
import com.zendefen.zendefen.mvp.model.bean.event.BannerZan
import com.zendefen.zendefen.mvp.model.bean.event.EventDetail
import com.zendefen.zendefen.mvp.model.bean.event.EventDian
import com.zendefen.zendefen.mvp.model.bean.event.ZhuliData
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class EventDetailModel {
    /**
     * 获取活动详情数据
     */
     fun requestEventDetailData(eventId: Int, uid: Long): Observable<EventDetail> {
        // In this call the literal sits between eventId and uid; every other call in the class
        // puts it first.
        return RetrofitManager.service.getEventDetail(
            eventId,
            "klsadflaasdfasd121we",
            uid
        )
            .compose(SchedulerUtils.ioToMain())
    }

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

    /**
     * 报名
     */
     fun requestEventJoin(
        eventId: Int, uid: Long, name: String, mobile: String, email: String,
        city: String, company: String, position: String
    ): Observable<ApiResult> {
        // The six sign-up strings follow the literal, eventId and uid in parameter order. Since
        // they are all String, swapping two of them would still compile but send the values in the
        // wrong positions.
        return RetrofitManager.service.eventJoin(
            "klsadflaasdfasd121we223", eventId, uid,
            name, mobile, email, city, company, position
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 赞一个
     */
     fun requestEventBannerzan(bannerId: Int, uid: Long): Observable<BannerZan> {
        return RetrofitManager.service.bannerZan("klsadflaasdfasd121we223", bannerId, uid)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 贬一个
     */
     fun requestEventBannerfanzan(bannerId: Int, uid: Long): Observable<BannerFanZan> {
        return RetrofitManager.service.bannerFanZan("klsadflaasdfasd121we223", bannerId, uid)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 点击了什么
     */
     fun requestEventDian(eventId: Int, uid: Long, type: String): Observable<EventDian> {
        return RetrofitManager.service.eventDian("klsadflaasdfasd121we2", eventId, uid, type)
            .compose(SchedulerUtils.ioToMain())
    }
}
