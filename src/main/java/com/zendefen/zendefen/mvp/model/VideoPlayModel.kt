/*
 * Searches XingwenBean results by words and loads further pages by URL, using the same endpoints
 * as SearchModel.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class VideoPlayModel {

    fun getSearchResult(words: String): Observable<XingwenBean> {
        return RetrofitManager.service.searchXingwen(words).compose(
            SchedulerUtils.ioToMain()
        )
    }

    /**
     * Shares fetchNewsListByUrl with SearchModel.loadMoreData.
     */
    fun loadMoreData(url: String): Observable<XingwenBean> {
        return RetrofitManager.service.fetchNewsListByUrl(url).compose(SchedulerUtils.ioToMain())
    }
}
