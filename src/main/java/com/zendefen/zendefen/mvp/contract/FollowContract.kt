/*
 * Declares a View that receives a list of FollowBean items and a Presenter that requests it with
 * uid and password.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.FollowBean
import java.util.ArrayList

interface FollowContract {
    interface View : IBaseView {
        fun showError(msg: String, code: Int)

        /**
         * HotTabContract declares a method with this same name, but there the list holds StarBean
         * items.
         */
        fun setStarGuanzhuList(starBeans: ArrayList<FollowBean>)
    }

    interface Presenter : IPresenter<View> {
        fun requestStarGuanzhuList(
                uid: Long,
                password: String
        )
    }
}
