/*
 * Fetches an information article's detail through getXingwenView, the same endpoint
 * XingwenViewModel.requestXingwenViewData uses, so both screens receive identical XingwenViewBean
 * data.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.XingwenViewBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ZixunViewModel {

    fun requestZixunViewData(id: Long) :Observable<XingwenViewBean>{
        return RetrofitManager.service
                .getXingwenView(id)
                .compose(SchedulerUtils.ioToMain())
    }



}
