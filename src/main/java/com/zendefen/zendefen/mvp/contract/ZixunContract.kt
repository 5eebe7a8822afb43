/*
 * Pairs a View and a Presenter for one request without parameters that returns a list of
 * ZixunCatBean, or an error through showError.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.ZixunCatBean

interface ZixunContract {

    interface View : IBaseView{

        fun showError(errorMsg: String, errorCode: Int)

        fun showZixunCat(data: ArrayList<ZixunCatBean>)
    }

    interface Presenter : IPresenter<View>{
        fun getZixunCatData()
    }

}
