/*
 * Fetches a HomeBean.Issue from a caller-supplied API URL and composes it with
 * SchedulerUtils.ioToMain(); no state is kept.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.HomeBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class RankModel {

    fun requestRankList(apiUrl: String): Observable<HomeBean.Issue> {
        return RetrofitManager.service.fetchVideoListByUrl(apiUrl).compose(SchedulerUtils.ioToMain())
    }
}
