/*
 * Declares a View and Presenter for a paged list of Zhuli entries with a name filter.
 * loadEventJoinData fills the list by page, and loadZhuliListMoreData appends to it. The View also
 * handles an empty state and closes the keyboard, and submitEventAddTuiJianZhiShu reports back
 * through setEventAddTuiJianZhiShu.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.event.AddTuiJianZhiShu
import com.zendefen.zendefen.mvp.model.bean.event.Zhuli
import java.util.ArrayList

interface EventJoinListContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        /**
         * Receives a first or replacement list, whereas setEventZhuliListMore receives only items
         * to append.
         */
        fun setEventZhuliList(zhulis: ArrayList<Zhuli>)

        fun setEventAddTuiJianZhiShu(addTuiJianZhiShu: AddTuiJianZhiShu)

        fun setEventZhuliListMore(zhulis: ArrayList<Zhuli>)

        /**
         * This callback carries no data, so the View decides how an empty result looks.
         */
        fun setEmptyView()

        /**
         * The presenter can ask the View to hide the keyboard, for example after a name search is
         * sent.
         */
        fun closeSoftKeyboard()
    }

    interface Presenter : IPresenter<View>{
        fun loadEventJoinData(
                eventId: Int,
                uid: Long,
                page: Int,
                name: String
        )

        fun submitEventAddTuiJianZhiShu(
                eventId: Int,
                uid: Long,
                password: String
        )

        fun loadZhuliListMoreData()
    }
}
