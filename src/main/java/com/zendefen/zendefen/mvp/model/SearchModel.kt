/*
 * Handles searching: it fetches hot keywords and runs searches that return ShitinglistBean,
 * ZhuanjilistBean, GedanlistBean, GeshoulistBean and XingwenBean results. It also follows full
 * page URLs to load more of each type. Every method forwards its arguments to
 * RetrofitManager.service and composes the result with SchedulerUtils.ioToMain(). The class has no
 * fields, so the calls may be made in any order.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class SearchModel {

    /**
     * Takes no arguments and returns the hot words as plain strings.
     */
    fun requestHotWordData(): Observable<ArrayList<String>> {
        return RetrofitManager.service.getHotKeywords().compose(SchedulerUtils.ioToMain())
    }

    fun requestShitinglistData(
        searchword: String,
        zhuanjiId: Int,
        geshouId: Int,
        gedanId: Int,
        paihangbangId: Int
    ): Observable<ShitinglistBean> {
        // The ids follow searchword in the order zhuanjiId, geshouId, gedanId, paihangbangId.
        // Unlike ShitingModel, this method passes a fixed sixth value before the key instead of a
        // caller-supplied paihangbangCatid.
        return RetrofitManager.service.searchShiting(
            searchword,
            zhuanjiId,
            geshouId,
            gedanId,
            paihangbangId,
            "",
            "YOUR_API_KEY"
        ).compose(
            SchedulerUtils.ioToMain()
        )
    }

    /**
     * Continues XingwenBean results, the same type getSearchResult returns.
     */
    fun loadMoreData(url: String): Observable<XingwenBean> {
        return RetrofitManager.service.fetchNewsListByUrl(url).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Next GedanlistBean page, from a URL the caller provides.
     */
    fun loadMoreGedanData(url: String): Observable<GedanlistBean> {
        return RetrofitManager.service.fetchPlaylistByUrl(url).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Next GeshoulistBean page, from a URL the caller provides.
     */
    fun loadMoreGeshouData(url: String): Observable<GeshoulistBean> {
        return RetrofitManager.service.fetchSingerListByUrl(url).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Next ZhuanjilistBean page, from a URL the caller provides.
     */
    fun loadMoreZhuanjiData(url: String): Observable<ZhuanjilistBean> {
        return RetrofitManager.service.fetchAlbumListByUrl(url).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Uses fetchShitingListByUrl, the same endpoint as ShitingModel.loadMoreData, whereas
     * JiluModel pages with fetchShitingPageByUrl.
     */
    fun loadYinyueMoreData(url: String): Observable<ShitinglistBean> {
        return RetrofitManager.service.fetchShitingListByUrl(url).compose(SchedulerUtils.ioToMain())
    }

    fun requestZhuanjilistData(searchword: String, geshouId: Int): Observable<ZhuanjilistBean> {
        // geshouId is sent with searchword, then the fixed key string.
        return RetrofitManager.service.getAlbumList(
            searchword, geshouId, "YOUR_API_KEY"
        ).compose(
            SchedulerUtils.ioToMain()
        )
    }

    fun requestGedanlistData(searchword: String): Observable<GedanlistBean> {
        // The two ints after searchword are fixed at 0 for every call.
        return RetrofitManager.service.getPlaylists(
            searchword, 0, 0, "YOUR_API_KEY"
        ).compose(
            SchedulerUtils.ioToMain()
        )
    }

    fun requestGeshoulistData(searchword: String): Observable<GeshoulistBean> {
        // searchword fills the second slot of getSingerList; the first slot holds a fixed value.
        return RetrofitManager.service.getSingerList(
            "", searchword, "YOUR_API_KEY"
        ).compose(
            SchedulerUtils.ioToMain()
        )
    }

    fun getSearchResult(words: String): Observable<XingwenBean> {
        // This is the same call as VideoPlayModel.getSearchResult.
        return RetrofitManager.service.searchXingwen(words).compose(
            SchedulerUtils.ioToMain()
        )
    }
}
