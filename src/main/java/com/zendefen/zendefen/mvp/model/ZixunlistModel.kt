/*
 * Supplies an information category screen with a first page loaded by category id, further pages
 * loaded by URL, and banners. The three requests keep no shared state and can run in any order.
 * Each composes with SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class ZixunlistModel {

    fun requestZixunlistData(categoryId: Int): Observable<XingwenBean> {
        return RetrofitManager.service
                .getZixunlistData(categoryId)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Calls the same getMoreXingwenData endpoint as the news and interview models, so a page URL
     * from any of these lists loads as a XingwenBean.
     */
    fun loadMoreData(url: String): Observable<XingwenBean> {
        return RetrofitManager
                .service
                .getMoreXingwenData(url)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Duplicates XingwenViewModel.requestBannerData exactly, passing category, qukuaibianhao and
     * dan to getBanners in that order.
     */
    fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int): Observable<ArrayList<BannerBean>> {
        return RetrofitManager
                .service
                .getBanners(category, qukuaibianhao, dan)
                .compose(SchedulerUtils.ioToMain())
    }

}
