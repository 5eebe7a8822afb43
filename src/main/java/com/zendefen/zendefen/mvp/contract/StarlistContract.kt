/*
 * Pairs a View and a Presenter for a StarBean list requested by leibieId and keyword.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.StarBean

interface StarlistContract {

    interface View : IBaseView{
        fun setStarlist(list: java.util.ArrayList<StarBean>)
        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View>{
        fun requestStarlist(leibieId: String, keyword:String)
        /**
         * Takes no arguments, so any leibieId or keyword it reuses must be kept by the
         * implementation.
         */
        fun loadMoreData()
    }

}
