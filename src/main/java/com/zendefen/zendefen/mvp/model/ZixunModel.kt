/*
 * Fetches the list of information categories without any arguments, returning an ArrayList stream
 * composed with SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.ZixunCatBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class ZixunModel {

    fun getZixunCatData(): Observable<ArrayList<ZixunCatBean>> =
            RetrofitManager.service
                    .getZixunCatData()
                    .compose(SchedulerUtils.ioToMain())
}
