/*
 * Loads a StarlistBean either by category id and keyword or by a full page URL, composed with
 * SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.StarlistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class StarlistModel {

    fun loadMoreData(url: String): Observable<StarlistBean> {
        return RetrofitManager.service.fetchStarListByUrl(url).compose(SchedulerUtils.ioToMain())
    }




    /**
     * leibieId is a String here and is forwarded with keyword in that order.
     */
    fun requestStarlist(leibieId: String,keyword :String): Observable<StarlistBean> {
        return RetrofitManager.service.getStarList(leibieId, keyword).compose(SchedulerUtils.ioToMain())
    }


}
