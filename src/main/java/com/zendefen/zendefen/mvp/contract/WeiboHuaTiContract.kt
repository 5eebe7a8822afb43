/*
 * Pairs a View and a Presenter for WeiboHuaTiBean card groups, with separate first-load and "more"
 * paths that each have their own View callback.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboHuaTiBean

interface WeiboHuaTiContract {

    interface View : IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setWeiboHuaTiData(data: ArrayList<WeiboHuaTiBean.Data.Cards.Card_group>)

        fun setWeiboHuaTiDatamore(data: ArrayList<WeiboHuaTiBean.Data.Cards.Card_group>)

        fun setEmptyView()
    }

    interface Presenter : IPresenter<View>{
        fun requestWeiboHuaTiData(containerid: String, q: String, t: Int, page: Int)
        /**
         * Has no containerid, q, t or page parameters, so any of those it uses must come from
         * state kept by the implementation.
         */
        fun requestWeiboHuaTiDatamore()
    }

}
