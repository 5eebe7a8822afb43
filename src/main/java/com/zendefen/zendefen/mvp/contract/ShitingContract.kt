/*
 * Declares a View and Presenter that serve a track listing, banners and a comment listing on one
 * screen. Tracks and comments each page independently, through loadMoreData and
 * loadMoreDataComment respectively. Each listing's first page arrives as a list bean, and later
 * pages arrive as bare item lists.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import java.util.ArrayList

interface ShitingContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        /**
         * Receives the first track page; setMoreData appends YinyueBean items afterwards.
         */
        fun setShitinglistData(data: ShitinglistBean)

        fun setMoreData(items: ArrayList<YinyueBean>)

        fun setBannerData(banners: ArrayList<BannerBean>)

        /**
         * Receives the first comment page; setMoreDataComment appends CommentBean items to it.
         */
        fun setCommentlistData(data: CommentlistBean)

        fun setMoreDataComment(items: ArrayList<CommentBean>)

    }

    interface Presenter : IPresenter<View>{
        /**
         * Extends the four-argument shape used elsewhere with paihangbangId and a String
         * paihangbangCatid, so the caller must pass all six even when filtering by one.
         */
        fun requestShitinglistData(
                searchword: String,
                zhuanjiId: Int,
                geshouId: Int,
                gedanId: Int,
                paihangbangId: Int,
                paihangbangCatid: String
        )

        fun loadMoreData()

        fun requestBannerData(
                category: Int,
                qukuaibianhao: Int,
                dan: Int
        )

        /**
         * Same parameters as CommentContract's request, so comments can be listed from this screen
         * too.
         */
        fun requestCommentlistData(
                searchword: String,
                tmpId: Int,
                type: Int
        )

        /**
         * This call has no parameters and is separate from loadMoreData, so the comment paging
         * state is kept apart from the track paging state.
         */
        fun loadMoreDataComment()
    }
}
