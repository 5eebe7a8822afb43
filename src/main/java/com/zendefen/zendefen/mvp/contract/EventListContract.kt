/*
 * Declares a paged event list: the Presenter requests by jinxingjieshu and page, and the View
 * receives a first list, appended lists, an empty state or an error.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.event.EventBean
import java.util.ArrayList

interface EventListContract {
    interface View : IBaseView {
        fun showError(msg: String, code: Int)

        fun setEventList(items: ArrayList<EventBean>)

        fun setEventListMore(items: ArrayList<EventBean>)

        fun setEmptyView()
    }

    interface Presenter : IPresenter<View>{
        /**
         * The first page is passed explicitly, while loadMoreData advances from the presenter's
         * own record of the last page and filter.
         */
        fun requestEventList(
                jinxingjieshu: String,
                page: Int
        )

        fun loadMoreData()
    }
}
