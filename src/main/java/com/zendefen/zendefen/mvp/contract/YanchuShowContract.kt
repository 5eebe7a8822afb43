/*
 * Pairs a View and a Presenter for loading one YanchuBean by an Int id, with View callbacks for
 * its content, an empty state and errors.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.yanchu.YanchuBean

interface YanchuShowContract {

    interface View : IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun setShowcontent(data: YanchuBean)
        fun setEmptyView()
    }

    interface Presenter : IPresenter<View>{
        fun loadShowcontent(id: Int)
    }

}
