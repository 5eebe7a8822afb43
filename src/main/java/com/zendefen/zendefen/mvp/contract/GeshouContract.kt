/*
 * Declares a View and Presenter for singer listings ordered and filtered by order and searchword.
 * A separate call fetches a GeshouDabangBean for one geshouId. Initial results arrive as a
 * GeshoulistBean, and further pages arrive as GeshouBean lists.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouDabangBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import java.util.ArrayList

interface GeshouContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        fun setGeshoulistData(data: GeshoulistBean)

        fun setGeshouDabangData(data: GeshouDabangBean)

        fun setMoreData(items: ArrayList<GeshouBean>)
    }

    interface Presenter : IPresenter<View>{
        fun requestGeshoulistData(
                order: String,
                searchword: String
        )

        /**
         * This is the only call here that needs uid and password, alongside the geshouId.
         */
        fun requestGeshouDabangData(
                geshouId: Int,
                uid: Long,
                password: String
        )

        /**
         * This call has no parameters, so the order and searchword it continues with come from the
         * presenter's last requestGeshoulistData.
         */
        fun loadMoreData()
    }
}
