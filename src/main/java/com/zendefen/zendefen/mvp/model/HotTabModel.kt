/*
 * Fetches the followed-star list with uid and password, the same service call FollowModel uses,
 * and the home tab titles as TabInfoBean. Both go through SchedulerUtils.ioToMain(), and neither
 * subscribes.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.StarGuanzhuListBean
import com.zendefen.zendefen.mvp.model.bean.TabInfoBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class HotTabModel {
    /**
     * 获取收藏大家都在关注数据
     */
     fun requestStarGuanzhuList(uid: Long, password: String): Observable<StarGuanzhuListBean> {
        return RetrofitManager.service.getFollowedStarList(uid, password)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取首页分页面title数据
     */
     fun getTabInfo(): Observable<TabInfoBean> {
        return RetrofitManager.service.getTabInfo()
            .compose(SchedulerUtils.ioToMain())
    }
}
