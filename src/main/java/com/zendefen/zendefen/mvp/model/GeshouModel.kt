/*
 * Serves the singer screens from RetrofitManager.service with a singer list in the given order, a
 * ranking for one singer, and further pages from a URL string. Each returns the service Observable
 * after SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouDabangBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class GeshouModel {
    /**
     * 获取歌手列表数据
     */
     fun requestGeshoulistData(order: String, searchword: String): Observable<GeshoulistBean> {
        return RetrofitManager.service.getSingerList(
            order,
            "",
            "klsadseflaasdfasd121we223sch"
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取歌手大榜数据
     */
     fun requestGeshouDabangData(geshouId: Int, uid: Long, password: String): Observable<GeshouDabangBean> {
        // This call sends geshouId, uid and password before its own fixed literal, which differs
        // from the literal the list calls use.
        return RetrofitManager.service.getGeshouDabang(
            geshouId,
            uid,
            password,
            "klsadseflaasdfasd121we223sch3"
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取更多列表
     */
     fun loadMoreData(url: String): Observable<GeshoulistBean> {
        return RetrofitManager.service.fetchSingerListByUrl(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
