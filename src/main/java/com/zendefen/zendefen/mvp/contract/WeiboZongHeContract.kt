/*
 * Pairs a View and a Presenter for WeiboZongHeBean cards, with separate first-load and "more"
 * paths that each have their own View callback.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboZongHeBean

interface WeiboZongHeContract {

    interface View : IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setWeiboZongHeData(data: java.util.ArrayList<WeiboZongHeBean.Data.Cards>)

        fun setWeiboZongHeDatamore(data: java.util.ArrayList<WeiboZongHeBean.Data.Cards>)

        fun setEmptyView()
    }

    interface Presenter : IPresenter<View>{
        fun requestWeiboZongHeData(containerid: String, q: String, page: Int)
        /**
         * Has no containerid, q or page parameters, so any of those it uses must come from state
         * kept by the implementation.
         */
        fun requestWeiboZongHeDatamore()
    }

}
