/*
 * Loads an interview category's first page by category id; later pages are fetched from a
 * caller-supplied URL. Both requests return XingwenBean, the same type the news models use.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ZhuanfangModel {

    fun requestZhuanfangData(catid: Int): Observable<XingwenBean> {
        return RetrofitManager.service
                .getZhuanfangData(catid)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Uses the same getMoreXingwenData endpoint as the news and information list models, so all
     * three page their lists in the same way.
     */
    fun loadMoreData(url: String): Observable<XingwenBean> {
        return RetrofitManager
                .service
                .getMoreXingwenData(url)
                .compose(SchedulerUtils.ioToMain())
    }

}
