/*
 * Declares a View and Presenter for a listing of GedanBean items. The first result arrives as a
 * GedanlistBean, and further items come through setMoreData.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import java.util.ArrayList

interface GedanContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        fun setGedanlistData(data: GedanlistBean)

        fun setMoreData(items: ArrayList<GedanBean>)
    }

    interface Presenter : IPresenter<View>{
        /**
         * This call takes no parameters, so neither the first request nor loadMoreData lets the
         * caller filter the listing.
         */
        fun requestGedanlistData()

        fun loadMoreData()
    }
}
