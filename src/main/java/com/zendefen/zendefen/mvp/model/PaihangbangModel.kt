/*
 * Loads PaihangbanglistBean pages, either the first page from user and page-count arguments or a
 * later page from a full URL, all via RetrofitManager.service and SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbanglistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class PaihangbangModel {

    /**
     * The URL is passed whole, so the paging position comes entirely from the caller.
     */
    fun loadMoreData(url: String): Observable<PaihangbanglistBean> {
        return RetrofitManager.service.fetchRankListByUrl(url).compose(SchedulerUtils.ioToMain())
    }


    /**
     * uid and pageCount are forwarded, with a fixed key string last.
     */
    fun requestPaihangbanglistData(searchword: String, uid: Int, pageCount: Int): Observable<PaihangbanglistBean> {
        return RetrofitManager.service.getChartList("", uid, pageCount, "YOUR_API_KEY")
            .compose(SchedulerUtils.ioToMain())
    }
}
