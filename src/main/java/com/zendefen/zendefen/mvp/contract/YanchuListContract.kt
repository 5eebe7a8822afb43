/*
 * Pairs a View and a Presenter for an EventsBean list requested with index and size, plus two
 * separate BannerBean lists.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.EventsBean

interface YanchuListContract {

    interface View : IBaseView{
        fun setYanchuList(data: ArrayList<EventsBean>)
        fun setEmptyView()
        fun showError(errorMsg: String, errorCode: Int)

        fun setBannerData(data: java.util.ArrayList<BannerBean>)
        /**
         * Takes the same element type as setBannerData, so the two lists differ only in which
         * callback receives them.
         */
        fun setHuodongList(data: java.util.ArrayList<BannerBean>)

    }

    interface Presenter : IPresenter<View>{
        fun requestYanchuList(cityId: Int, catId: Int, subId: Int, index: Int, size: Int)

        fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int)

        fun requestHuodongList(category: Int, qukuaibianhao: Int, dan: Int)

    }

}
