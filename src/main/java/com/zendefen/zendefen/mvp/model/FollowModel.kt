/*
 * Combines two network clients: the followed-star list comes from RetrofitManager.service using
 * uid and password, and the user content list comes from RetrofitManagerweibo.service. Both
 * results pass through SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.StarGuanzhuListBean
import com.zendefen.zendefen.mvp.model.bean.WeibouclistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.net.RetrofitManagerweibo
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class FollowModel {
    /**
     * 获取关注的明星列表
     */
     fun requestStarGuanzhuList(uid: Long, password: String): Observable<StarGuanzhuListBean> {
        return RetrofitManager.service.getFollowedStarList(uid, password)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取微博用户内容列表
     */
    fun requestWeiboUClist(value: String, containerid: String): Observable<WeibouclistBean> {
        // The literal "uid" goes first, ahead of value and containerid.
        return RetrofitManagerweibo.service.getWeiboUClist("uid",value,containerid)
            .compose(SchedulerUtils.ioToMain())
    }
}
