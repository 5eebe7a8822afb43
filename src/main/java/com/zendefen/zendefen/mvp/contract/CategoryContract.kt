/*
 * Declares a View that receives either the category list or an error with a code, and a Presenter
 * whose single call feeds it.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.CategoryBean
import java.util.ArrayList

interface CategoryContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        /**
         * The list arrives as a mutable java.util.ArrayList.
         */
        fun showCategory(categories: ArrayList<CategoryBean>)
    }

    interface Presenter : IPresenter<View>{
        /**
         * This call takes no arguments, so a caller cannot choose what gets loaded through this
         * signature.
         */
        fun getCategoryData()
    }
}
