package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable as n

import java.util.ArrayList

class MainModel {

    fun requestBannerData(type: Int, page: Int, size: Int): n<ArrayList<BannerBean>> {
        return RetrofitManager.service.getBanners(type, page, size).compose(SchedulerUtils.ioToMain())
    }
}
