/*
 * Declares a View that receives a list of HomeBean.Issue.Item and a Presenter that loads it from a
 * URL string.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.HomeBean
import java.util.ArrayList

interface RankContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        fun setRankList(items: ArrayList<HomeBean.Issue.Item>)
    }

    interface Presenter : IPresenter<View>{
        /**
         * The caller passes apiUrl directly, so which list is fetched is decided by that string
         * rather than by an id.
         */
        fun requestRankList(apiUrl: String)
    }
}
