/*
 * Loads CommentlistBean data in two ways: a first query built from searchword, tmpId and type, and
 * follow-up loads from a URL string. Both share the SchedulerUtils.ioToMain() transformer.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.shiting.CommentlistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CommentModel {
    /**
     * 获取讨论区列表
     */
     fun requestCommentlistData(searchword: String, tmpId: Int, type: Int): Observable<CommentlistBean> {
        // Here the fixed literal goes last, after type, unlike the models that put it first.
        return RetrofitManager.service.getCommentList(
            searchword,
            tmpId,
            type,
            "klsadseflaasdfasd121we223sch"
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取更多讨论区列表
     */
     fun loadMoreData(url: String): Observable<CommentlistBean> {
        return RetrofitManager.service.getMoreCommentList(url).compose(SchedulerUtils.ioToMain())
    }
}
