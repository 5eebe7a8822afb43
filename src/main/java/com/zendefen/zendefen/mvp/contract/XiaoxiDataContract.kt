/*
 * Pairs a View and a Presenter for a Xiaoxi list requested by uid, password and page, with
 * separate callbacks for the first page and further pages.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.xiaoxi.Xiaoxi

interface XiaoxiDataContract {

    interface View : IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun setXiaoxiList(data: ArrayList<Xiaoxi>)
        fun setXiaoxiListMore(data: ArrayList<Xiaoxi>)
        fun setEmptyView()
    }

    interface Presenter : IPresenter<View>{
        fun requestXiaoxiData(uid: Long, password: String, page: Int)

        /**
         * Unlike requestXiaoxiData, it takes no page number.
         */
        fun loadMoreData()
    }

}
