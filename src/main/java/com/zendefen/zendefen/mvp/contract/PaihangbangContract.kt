/*
 * Declares a View and Presenter for a PaihangbangBean listing. The first result arrives as a
 * PaihangbanglistBean, and later items arrive through setMoreData.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbangBean
import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbanglistBean
import java.util.ArrayList

interface PaihangbangContract {
    interface View : IBaseView {
        fun showError(msg: String, code: Int)

        fun setPaihangbanglistData(data: PaihangbanglistBean)

        fun setMoreData(items: ArrayList<PaihangbangBean>)
    }

    interface Presenter : IPresenter<View>{
        /**
         * This call has no parameters, so the caller cannot filter the listing; paging continues
         * through loadMoreData.
         */
        fun requestPaihangbanglistData()

        fun loadMoreData()
    }
}
