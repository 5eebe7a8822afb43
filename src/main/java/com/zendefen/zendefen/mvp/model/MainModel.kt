/*
 * Requests banners by category, qukuaibianhao and dan, the same getBanners call as
 * LocalMusiclistModel, composed with SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class MainModel {

    fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int): Observable<ArrayList<BannerBean>> {
        return RetrofitManager.service.getBanners(category, qukuaibianhao, dan).compose(SchedulerUtils.ioToMain())
    }
}
