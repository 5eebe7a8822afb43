package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable as n

class VideoPlayModel {

    fun getSearchResult(words: String): n<XingwenBean> {
        return RetrofitManager.service.searchXingwen(words).compose(
            SchedulerUtils.ioToMain()
        )
    }

    fun loadMoreData(url: String): n<XingwenBean> {
        return RetrofitManager.service.fetchNewsListByUrl(url).compose(SchedulerUtils.ioToMain())
    }
}
