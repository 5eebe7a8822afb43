/*
 * Fetches HomeBean.Issue data for a category, either as a first load by categoryId or as a further
 * load from a URL string, both through RetrofitManager.service with SchedulerUtils.ioToMain()
 * applied.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.HomeBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CategoryDetailModel {
    /**
     * 获取分类详情列表数据
     */
     fun getCategoryDetailList(categoryId: Long): Observable<HomeBean.Issue> {
        return RetrofitManager.service.getCategoryDetailList(categoryId)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 加载更多数据
     */
     fun loadMoreData(url: String): Observable<HomeBean.Issue> {
        return RetrofitManager.service.fetchVideoListByUrl(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
