package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.CategoryBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable as n

import java.util.ArrayList

class CategoryModel {
    /**
     * 获取分类数据
     */
     fun getCategoryData(): n<ArrayList<CategoryBean>> {
        return RetrofitManager.service.getCategory()
            .compose(SchedulerUtils.ioToMain())
    }
}
