/*
 * Collects the home screen's RetrofitManager.service calls: news by category, the category list,
 * playlists, singers, albums, the combined listening search, banners, and further news pages from
 * a URL string. Every method returns the service Observable after SchedulerUtils.ioToMain() and
 * keeps no state, so the calls can be made in any order, and subscribing is left to the caller.
 * Some calls repeat other models: getPlaylists also appears in GedanModel and getBanners in
 * HuodongListModel.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.ZixunCatBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class HomeModel {
    /**
     * 获取新闻列表数据
     */
     fun requestHomeData(categoryId: Int): Observable<XingwenBean> {
        return RetrofitManager.service.getZixunlistData(categoryId)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取咨询一级列表数据
     */
    fun getZixunCatData(): Observable<ArrayList<ZixunCatBean>> {
        return RetrofitManager.service.getZixunCatData()
            .compose(SchedulerUtils.ioToMain())
    }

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
     * 获取歌手列表数据
     */
     fun requestGeshoulistData(): Observable<GeshoulistBean> {
        // This method takes no arguments. GeshouModel forwards its order argument in the first
        // position, but here both leading positions are filled with literals.
        return RetrofitManager.service.getSingerList(
            "",
            "",
            "klsadseflaasdfasd121we223sch"
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取专辑列表数据
     */
     fun requestZhuanjilistData(searchword: String, geshouId: Int): Observable<ZhuanjilistBean> {
        return RetrofitManager.service.getAlbumList(
            "",
            geshouId,
            "klsadseflaasdfasd121we223sch"
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取视听列表数据
     */
     fun requestShitinglistData(
        searchword: String, zhuanjiId: Int, geshouId: Int, gedanId: Int, paihangbangId: Int
    ): Observable<ShitinglistBean> {
        // The five filter arguments go through in parameter order, followed by two literals.
        // zhuanjiId, geshouId, gedanId and paihangbangId are all Int, so swapping two of them
        // would compile without warning.
        return RetrofitManager.service.searchShiting(
            searchword,
            zhuanjiId,
            geshouId,
            gedanId,
            paihangbangId,
            "",
            "klsadseflaasdfasd121we223sch"
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取轮播大图咨询数据
     */
    fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int): Observable<ArrayList<BannerBean>> {
        // category, qukuaibianhao and dan pass through unchanged, the same call that
        // HuodongListModel.requestBannerList makes.
        return RetrofitManager.service.getBanners(category, qukuaibianhao, dan)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 加载更多咨询数据
     */
     fun loadMoreData(url: String): Observable<XingwenBean> {
        return RetrofitManager.service.getMoreXingwenData(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
