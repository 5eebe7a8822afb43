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
        companyid: Int, eventid: Long, page: Int, name: String
    ): Observable<ZhuliData> {
        return RetrofitManager.service.getEventJoinData(
            "klsadflaasdfasd121we2232",
            companyid, eventid, page, name
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 添加推荐指数
     */
     fun requestEventAddTuiJianZhiShu(
        companyid: Int, eventid: Long, password: String
    ): Observable<AddTuiJianZhiShu> {
        return RetrofitManager.service.addTuiJianZhiShu(
            "klsadflaasdfasd121we2232s",
            companyid, eventid, password
        )
            .compose(SchedulerUtils.ioToMain())
    }
}
