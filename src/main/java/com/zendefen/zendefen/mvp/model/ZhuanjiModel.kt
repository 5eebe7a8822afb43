/*
 * Loads an album list for a singer id, then follows caller-supplied URLs for further pages. Both
 * streams carry ZhuanjilistBean and are composed with SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ZhuanjiModel {

    // The search word is not sent; the request always uses an empty keyword.
    fun requestZhuanjilistData(searchword: String, geshouId: Int): Observable<ZhuanjilistBean> {
        // The fixed token string goes last, after the keyword and the singer id.
        return RetrofitManager.service
                .getAlbumList("", geshouId, "YOUR_TAG_TOKEN")
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Paging goes through fetchAlbumListByUrl, which takes the whole URL, so no singer id or token
     * is added here.
     */
    fun loadMoreData(url: String): Observable<ZhuanjilistBean> {
        return RetrofitManager
                .service
                .fetchAlbumListByUrl(url)
                .compose(SchedulerUtils.ioToMain())
    }

}
