/*
 * Pages through the event list: requestEventList sends jinxingjieshu and page with a fixed literal
 * between them, and loadMoreData fetches EventListDataBean from a URL string instead. Both go
 * through SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.event.EventListDataBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class EventListModel {
    /**
     * 获取演出列表
     */
     fun requestEventList(jinxingjieshu: String, page: Int): Observable<EventListDataBean> {
        return RetrofitManager.service.getEventList(jinxingjieshu,
            "klsadflaasdfasd122", page)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 加载更多数据
     */
     fun loadMoreData(url: String): Observable<EventListDataBean> {
        return RetrofitManager.service.getMoreEventList(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
