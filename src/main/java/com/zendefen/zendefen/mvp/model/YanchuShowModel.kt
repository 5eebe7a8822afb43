/*
 * Fetches one performance by its integer id and returns a YanchuBean stream composed with
 * SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.yanchu.YanchuBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class YanchuShowModel {
    fun requestYanchuShowData(id: Int): Observable<YanchuBean> = RetrofitManager.service
            .getYanchuShow(id)
            .compose(SchedulerUtils.ioToMain())
}
