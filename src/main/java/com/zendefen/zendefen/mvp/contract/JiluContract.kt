/*
 * Declares a paged View and Presenter that reuses ShitinglistBean for its first page and
 * YinyueBean lists for later pages.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import java.util.ArrayList

interface JiluContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        /**
         * Reuses the same ShitinglistBean type that other contracts here use for track listings.
         */
        fun setJilulistData(data: ShitinglistBean)

        fun setMoreData(items: ArrayList<YinyueBean>)
    }

    interface Presenter : IPresenter<View>{
        /**
         * Here uid is an Int, while other contracts in this set pass it as a Long.
         */
        fun requestJilulistData(
                uid: Int,
                password: String,
                action: String,
                type: String
        )

        /**
         * This call takes no arguments, so uid, password, action and type come from the last
         * requestJilulistData.
         */
        fun loadMoreData()
    }
}
