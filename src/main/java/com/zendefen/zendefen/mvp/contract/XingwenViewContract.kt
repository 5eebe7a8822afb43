/*
 * Pairs a View and a Presenter that combine content loaded by a Long id, banners and a string
 * query, each with its own View callback.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.XingwenViewBean

interface XingwenViewContract {

    interface View : IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun setViewcontent(data: XingwenViewBean)

        fun setEmptyView()
        fun setBannerData(data: ArrayList<BannerBean>)

        fun setSearchResult(result: XingwenBean)
    }

    interface Presenter : IPresenter<View>{
        fun loadViewcontent(id: Long)
        /**
         * The three Int parameters have the same names as those of the banner requests in
         * YanchuListContract and ZixunlistContract.
         */
        fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int)
        fun loadMoreData()

        fun querySearchData(query: String)
    }

}
