/*
 * Declares the home screen's View and Presenter. A paged XingwenBean feed is requested by
 * categoryId and extended by loadMoreData. Banner data is requested by category, qukuaibianhao and
 * dan. Four more list requests each fill a matching set…listData callback on the View.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import java.util.ArrayList

interface HomeContract {
    interface View : IBaseView {
        fun showError(msg: String, code: Int)

        fun setHomeData(data: XingwenBean)

        /**
         * Receives XingwenBean.Data items to append, while setHomeData receives the whole
         * XingwenBean for a first page.
         */
        fun setMoreData(items: ArrayList<XingwenBean.Data>)

        fun setBannerData(banners: ArrayList<BannerBean>)

        fun setGedanlistData(data: GedanlistBean)

        fun setGeshoulistData(data: GeshoulistBean)

        fun setShitinglistData(data: ShitinglistBean)

        fun setZhuanjilistData(data: ZhuanjilistBean)

    }

    interface Presenter : IPresenter<View> {
        /**
         * Here categoryId is an Int, unlike the Long used in CategoryDetailContract.
         */
        fun requestHomeData(categoryId: Int)

        fun loadMoreData()

        fun requestBannerData(
                category: Int,
                qukuaibianhao: Int,
                dan: Int
        )

        /**
         * This call, like requestGeshoulistData and requestZhuanjilistData, takes no arguments,
         * while requestShitinglistData takes a searchword and three ids.
         */
        fun requestGedanlistData()

        fun requestGeshoulistData()

        /**
         * The same four-argument shape as in GeshouYinyueListContract, so the same ids can be
         * passed through from either screen.
         */
        fun requestShitinglistData(
                searchword: String,
                zhuanjiId: Int,
                geshouId: Int,
                gedanId: Int
        )

        fun requestZhuanjilistData()
    }
}
