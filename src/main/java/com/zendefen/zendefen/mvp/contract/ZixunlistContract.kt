/*
 * Pairs a View and a Presenter for a XingwenBean list by categoryId plus banners: the first load
 * gets the whole bean, and later pages get a list of XingwenBean.Data.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean

interface ZixunlistContract {

    interface View : IBaseView{
        fun setZixunlistData(data: XingwenBean)
        fun setMoreData(data: ArrayList<XingwenBean.Data>)
        fun setBannerData(data: ArrayList<BannerBean>)
        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View>{
        fun requestZixunlistData(categoryId: Int)
        fun loadMoreData()

        /**
         * Has the same parameter list as the banner requests in XingwenViewContract and
         * YanchuListContract.
         */
        fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int)
    }

}
