/*
 * Loads GedanlistBean data either by uid and pageCount or from a URL string, both through
 * RetrofitManager.service and SchedulerUtils.ioToMain(). HomeModel.requestGedanlistData makes the
 * same getPlaylists call.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class GedanModel {
    /**
     * 获取歌单列表数据
     */
     fun requestGedanlistData(searchword: String, uid: Int, pageCount: Int): Observable<GedanlistBean> {
        return RetrofitManager.service.getPlaylists(
            "",
            uid,
            pageCount,
            "klsadseflaasdfasd121we223sch"
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取更多列表
     */
     fun loadMoreData(url: String): Observable<GedanlistBean> {
        // Returns the same GedanlistBean type as the first load, so callers can handle both
        // results alike.
        return RetrofitManager.service.fetchPlaylistByUrl(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
