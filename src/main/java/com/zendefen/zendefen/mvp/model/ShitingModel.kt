package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class ShitingModel {

    fun loadMoreData(url: String): Observable<ShitinglistBean> {
        return RetrofitManager.service.fetchShitingListByUrl(url).compose(SchedulerUtils.ioToMain())
    }

    fun requestShitinglistData(
        searchword: String, zhuanjiId: Int, geshouId: Int, gedanId: Int, paihangbangId: Int,
        paihangbang_catid: String
    ): Observable<ShitinglistBean> {
        return RetrofitManager.service.searchShiting(
            searchword, zhuanjiId, geshouId, gedanId, paihangbangId, paihangbang_catid, "YOUR_API_KEY"
        ).compose(
            SchedulerUtils.ioToMain()
        )
    }

    fun requestBannerData(type: Int, page: Int, size: Int): Observable<ArrayList<BannerBean>> {
        return RetrofitManager.service.getBanners(type, page, size).compose(SchedulerUtils.ioToMain())
    }
}
