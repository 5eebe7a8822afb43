/*
 * Declares a View and Presenter for a screen with banners, a city list and two paged lists, one of
 * EventsBean and one of BannerBean. Each paged list has a first-page callback, a more-items
 * callback and its own load-more call, and both share a single setEmptyView callback.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.CityBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.EventsBean
import java.util.ArrayList

interface HuodongListContract {
    interface View : IBaseView {
        fun showError(msg: String, code: Int)

        fun setBannerData(banners: ArrayList<BannerBean>)

        fun setCityList(cityBeans: ArrayList<CityBean>)

        fun setYanchuList(items: ArrayList<EventsBean>)

        fun setYanchuMoreList(items: ArrayList<EventsBean>)

        fun setHuodongList(items: ArrayList<BannerBean>)

        fun setHuodongMoreList(items: ArrayList<BannerBean>)

        fun setEmptyView()
    }

    interface Presenter : IPresenter<View> {
        /**
         * Takes the same three parameters as requestHuodongList, yet its results go to
         * setBannerData rather than setHuodongList.
         */
        fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int)

        fun requestCitiesList()

        fun requestHuodongList(category: Int, qukuaibianhao: Int, dan: Int)

        /**
         * Pages are addressed by index and size instead of a single page number, and the list is
         * filtered by cityId, catId and subId.
         */
        fun requestYanchuList(cityId: Int, catId: Int, subId: Int, index: Int, size: Int)

        /**
         * This call has no parameters, so it relies on the filters, index and size kept from
         * requestYanchuList.
         */
        fun loadMoreYanchuData()

        fun loadMoreHuodongData()
    }
}
