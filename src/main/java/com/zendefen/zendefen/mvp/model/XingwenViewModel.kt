package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.XingwenViewBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import d.a.n

import java.util.ArrayList

class XingwenViewModel {

    fun requestBannerData(pos: Int, cat: Int, num: Int): n<ArrayList<BannerBean>> {
        return RetrofitManager
                .service
                .getBannerData(pos, cat, num)
                .compose(SchedulerUtils.ioToMain())
    }

    fun requestXingwenViewData(id : Long) :n<XingwenViewBean>{
        return RetrofitManager.service
                .getXingwenView(id)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getSearchResult(words: String) : n<XingwenBean>{
        return RetrofitManager
                .service
                .getSearchResult( words)
                .compose(SchedulerUtils.ioToMain())
    }

    fun loadMoreData(url: String): n<XingwenBean> {
        return RetrofitManager
                .service
                .getMoreXingwenData(url)
                .compose(SchedulerUtils.ioToMain())
    }

}
