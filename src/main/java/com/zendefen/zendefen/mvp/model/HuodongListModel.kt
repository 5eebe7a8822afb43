/*
 * Supplies an activity screen with banners and a paged activity list, both keyed by category,
 * qukuaibianhao and dan, through RetrofitManager.service and SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.HuodongListBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class HuodongListModel {
    /**
     * 获取轮播图数据
     */
     fun requestBannerList(category: Int, qukuaibianhao: Int, dan: Int): Observable<ArrayList<BannerBean>> {
        return RetrofitManager.service.getBanners(category, qukuaibianhao, dan)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取活动列表
     */
     fun requestHuodongList(
        category: Int,
        qukuaibianhao: Int,
        dan: Int,
        page: Int
    ): Observable<HuodongListBean> {
        // The list call adds only page to the three keys of the banner call, so a screen can pass
        // one set of values to both methods.
        return RetrofitManager.service.getHuodongList(category, qukuaibianhao, dan, page)
            .compose(SchedulerUtils.ioToMain())
    }
}
