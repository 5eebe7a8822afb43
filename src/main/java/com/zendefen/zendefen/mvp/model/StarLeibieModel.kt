/*
 * Reads the star category list and a user's followed stars, and sends updated follow selections,
 * which return an ApiResult. All calls go through RetrofitManager.service with
 * SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.model.bean.StarGuanzhuListBean
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class StarLeibieModel {

    fun getStarLeibieData(): Observable<ArrayList<StarLeibieBean>> {
        return RetrofitManager.service.getStarCategories().compose(SchedulerUtils.ioToMain())

    }

    /**
     * uid is a Long here, while JiluModel takes an Int uid.
     */
    fun requestStarGuanzhuList(uid: Long,password :String):Observable<StarGuanzhuListBean> {
        return RetrofitManager.service.getFollowedStarList(uid, password).compose(SchedulerUtils.ioToMain())
    }


    /**
     * starids is passed as a single string; any joining of several ids is up to the caller.
     */
    fun requestUpdateGuanzhu(starids: String, uid: Long,password :String):Observable<ApiResult> {
        return RetrofitManager.service.updateFollowedStars(starids, uid, password).compose(SchedulerUtils.ioToMain())
    }
}
