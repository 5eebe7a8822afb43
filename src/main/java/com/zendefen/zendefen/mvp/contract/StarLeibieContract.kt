/*
 * Pairs a View and a Presenter for StarLeibieBean data: one request with no parameters, and View
 * callbacks for the list or an error.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean

interface StarLeibieContract {

    interface View : IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun showStarLeibie(data: ArrayList<StarLeibieBean>)
    }

    interface Presenter : IPresenter<View>{
        fun getStarLeibieData()
    }

}
