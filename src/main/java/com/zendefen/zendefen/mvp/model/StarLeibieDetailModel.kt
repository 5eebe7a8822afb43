/*
 * Combines two clients: category-detail pages come from RetrofitManager.service by URL, and user
 * lists come from RetrofitManagerweibo.service. Both are composed with SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.StarLeibieDetailBean
import com.zendefen.zendefen.mvp.model.bean.WeibouclistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.net.RetrofitManagerweibo
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class StarLeibieDetailModel {

    fun loadMoreData(url: String): Observable<StarLeibieDetailBean> {
        return RetrofitManager.service.fetchStarCategoryDetailByUrl(url).compose(SchedulerUtils.ioToMain())
    }


    fun requestWeiboUClist(value: String,containerid:String):Observable<WeibouclistBean>{
        // The literal "uid" is sent as the first argument, with value and containerid after it.
        return RetrofitManagerweibo.service.getWeiboUClist("uid", value,containerid).compose(SchedulerUtils.ioToMain())
    }

}
