/*
 * Fetches play-history pages as ShitinglistBean streams, either by a full page URL or by user
 * credentials plus action and type. Both calls go through RetrofitManager.service, compose with
 * SchedulerUtils.ioToMain(), and share no state.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class JiluModel {

    fun loadMoreData(url: String): Observable<ShitinglistBean> {
        return RetrofitManager.service.fetchShitingPageByUrl(url).compose(SchedulerUtils.ioToMain())
    }


    /**
     * uid and password are forwarded unchanged, followed by action, type and a fixed key string.
     */
    fun requestJilulistData(uid: Int, password: String, action: String, type: String): Observable<ShitinglistBean> {
        return RetrofitManager.service.getPlayHistory(uid, password, action, type, "YOUR_API_KEY")
            .compose(SchedulerUtils.ioToMain())
    }
}
