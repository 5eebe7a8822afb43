/*
 * Loads ShitinglistBean results and banners. A first page comes from a search by word plus
 * zhuanjiId, geshouId, gedanId, paihangbangId and paihangbangCatid, and later pages come from a
 * full URL. Each call is composed with SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class ShitingModel {

    fun loadMoreData(url: String): Observable<ShitinglistBean> {
        // Shares its endpoint with SearchModel.loadYinyueMoreData.
        return RetrofitManager.service.fetchShitingListByUrl(url).compose(SchedulerUtils.ioToMain())
    }

    fun requestShitinglistData(
        searchword: String, zhuanjiId: Int, geshouId: Int, gedanId: Int, paihangbangId: Int,
        paihangbangCatid: String
    ): Observable<ShitinglistBean> {
        // All six caller values are forwarded in order, with paihangbangCatid in the slot that
        // SearchModel fills with a fixed value.
        return RetrofitManager.service.searchShiting(
            searchword, zhuanjiId, geshouId, gedanId, paihangbangId, paihangbangCatid, "YOUR_API_KEY"
        ).compose(
            SchedulerUtils.ioToMain()
        )
    }

    fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int): Observable<ArrayList<BannerBean>> {
        return RetrofitManager.service.getBanners(category, qukuaibianhao, dan).compose(SchedulerUtils.ioToMain())
    }
}
