/*
 * Declares a View that receives a LoginRes or an error, and a Presenter with two ways to produce
 * that LoginRes: mobile with password, or a single code string.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.user.LoginRes

interface LoginContract {
    interface View : IBaseView {
        fun showError(msg: String, code: Int)

        fun showLoginRes(loginRes: LoginRes)
    }

    interface Presenter : IPresenter<View> {
        fun getLoginRes(mobile: String, password: String)

        /**
         * Takes only a code string; its result goes to the same showLoginRes callback as
         * getLoginRes.
         */
        fun getWxLoginRes(code: String)

    }
}
