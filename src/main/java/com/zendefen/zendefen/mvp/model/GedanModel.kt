package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import d.a.n

class GedanModel {
    /**
     * 获取歌单列表数据
     */
     fun requestGedanlistData(searchword: String, page: Int, pageSize: Int): n<GedanlistBean> {
        return RetrofitManager.service.getGedanList(
            "",
            page,
            pageSize,
            "klsadseflaasdfasd121we223sch"
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取更多列表
     */
     fun loadMoreData(url: String): n<GedanlistBean> {
        return RetrofitManager.service.getMoreGedanList(url)
            .compose(SchedulerUtils.ioToMain())
    }
}
