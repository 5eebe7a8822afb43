/*
 * Declares a comment-list View and its Presenter. One request starts a listing from searchword,
 * tmpId and type, and loadMoreData extends it. The first page arrives as a whole CommentlistBean,
 * and later pages arrive as bare CommentBean lists.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentlistBean
import java.util.ArrayList

interface CommentContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        fun setCommentlistData(data: CommentlistBean)

        /**
         * Receives only the additional CommentBean items, not a new CommentlistBean.
         */
        fun setMoreData(items: ArrayList<CommentBean>)
    }

    interface Presenter : IPresenter<View>{
        fun requestCommentlistData(
                searchword: String,
                tmpId: Int,
                type: Int
        )

        /**
         * This call takes no arguments, so it relies on the searchword, tmpId and type kept from
         * requestCommentlistData.
         */
        fun loadMoreData()
    }
}
