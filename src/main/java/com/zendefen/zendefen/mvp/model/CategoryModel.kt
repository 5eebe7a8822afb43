/*
 * Requests the category list as an ArrayList of CategoryBean from RetrofitManager.service and
 * returns it through SchedulerUtils.ioToMain(), leaving the subscription to the caller.
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.CategoryBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class CategoryModel {
    /**
     * 获取分类数据
     */
     fun getCategoryData(): Observable<ArrayList<CategoryBean>> {
        return RetrofitManager.service.getCategory()
            .compose(SchedulerUtils.ioToMain())
    }
}
