/*
 * Declares a View and Presenter that run two independent paged listings side by side: YinyueBean
 * tracks and ZhuanjiBean albums. Each has its own request, its own load-more call and its own
 * more-data callback, so the two pages progress separately.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import java.util.ArrayList

interface GeshouYinyueListContract {
    interface View : IBaseView {
        fun showError(msg: String, code: Int)

        fun setShitinglistData(data: ShitinglistBean)

        fun setZhuanjilistData(data: ZhuanjilistBean)

        /**
         * Appends to the Zhuanji listing only; setMoreData appends to the Yinyue listing.
         */
        fun setMoreDataZhuanji(items: ArrayList<ZhuanjiBean>)

        fun setMoreData(items: ArrayList<YinyueBean>)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Takes three separate Int ids plus a searchword, so one call shape serves lookups by
         * zhuanjiId, geshouId or gedanId.
         */
        fun requestShitinglistData(
                searchword: String,
                zhuanjiId: Int,
                geshouId: Int,
                gedanId: Int
        )

        fun requestZhuanjilistData(
                searchword: String,
                geshouId: Int
        )

        /**
         * Continues the listing from requestShitinglistData; loadMoreDataZhuanji continues the one
         * from requestZhuanjilistData.
         */
        fun loadMoreData()

        fun loadMoreDataZhuanji()
    }
}
