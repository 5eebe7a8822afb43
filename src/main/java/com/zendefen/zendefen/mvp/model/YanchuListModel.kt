/*
 * Loads performance data in two steps. The city list comes first, and the ids it supplies can then
 * be used to request event lists. Both calls send a fixed token string, but in different
 * positions, and compose with SchedulerUtils.ioToMain().
 */
package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.yanchu.CityBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.EventsBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class YanchuListModel {

    fun requestYanchuCityList(): Observable<ArrayList<CityBean>> {
        return RetrofitManager.service
                .getYanchuCityList("YOUR_EVENT_TOKEN")
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Paging uses index and size, where other models use a page number or a URL. The token string
     * is sent as the last argument, after the filters.
     */
    fun requestYanchuList(cityId: Int, catId: Int, subId: Int, index: Int, size: Int): Observable<ArrayList<EventsBean>> {
        return RetrofitManager.service
                .getYanchuList(cityId, catId, subId, index, size, "YOUR_EVENT_TOKEN")
                .compose(SchedulerUtils.ioToMain())
    }

}
