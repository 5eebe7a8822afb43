/*
 * Declares a View that receives tab information and a list of StarBean items, and a Presenter with
 * one call to load each.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.StarBean
import com.zendefen.zendefen.mvp.model.bean.TabInfoBean
import java.util.ArrayList

interface HotTabContract {
    interface View : IBaseView {
        fun showError(msg: String, code: Int)

        fun setTabInfo(info: TabInfoBean)

        /**
         * Unlike FollowContract's method of the same name, this list holds StarBean items.
         */
        fun setStarGuanzhuList(starBeans: ArrayList<StarBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getTabInfo()

        /**
         * Only this request needs uid and password; getTabInfo takes none.
         */
        fun requestStarGuanzhuList(
                uid: Long,
                password: String
        )
    }
}
