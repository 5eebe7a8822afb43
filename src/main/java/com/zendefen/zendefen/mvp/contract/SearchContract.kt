/*
 * Declares the search screen's View and Presenter. Hot words load first with requestHotWordData,
 * and querySearchData returns a XingwenBean. Four further searches take a searchword: tracks,
 * albums, gedan and singers. Each has its own first-result callback, append callback and
 * no-argument load-more call, so five paged result sets can progress independently.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import java.util.ArrayList

interface SearchContract {
    interface View : IBaseView {
        fun showError(msg: String, code: Int)

        fun setHotWordData(words: ArrayList<String>)

        /**
         * Receives the first search page, and setMoreData receives later pages as whole
         * XingwenBean objects rather than item lists.
         */
        fun setSearchResult(data: XingwenBean)

        fun setMoreData(data: XingwenBean)

        /**
         * The View decides what an empty search shows; this callback carries no data.
         */
        fun setEmptyView()

        fun setShitinglistData(data: ShitinglistBean)

        fun setMoreYinyueData(items: ArrayList<YinyueBean>)

        fun setZhuanjilistData(data: ZhuanjilistBean)

        fun setMoreZhuanjiData(items: ArrayList<ZhuanjiBean>)

        fun setGedanlistData(data: GedanlistBean)

        fun setMoreGedanData(items: ArrayList<GedanBean>)

        fun setGeshoulistData(data: GeshoulistBean)

        fun setMoreGeshouData(items: ArrayList<GeshouBean>)

        /**
         * Lets the presenter hide the keyboard, for example once a search has been submitted.
         */
        fun closeSoftKeyboard()
    }

    interface Presenter : IPresenter<View> {
        fun requestHotWordData()

        /**
         * The query string is the only input, and the next page comes from loadMoreData.
         */
        fun querySearchData(query: String)

        /**
         * This call is tied to querySearchData; each of the four other searches has its own
         * loadMore… call.
         */
        fun loadMoreData()

        /**
         * Takes the same three ids as elsewhere in this set, even on the search screen.
         */
        fun requestShitinglistData(searchword: String, zhuanjiId: Int, geshouId: Int, gedanId: Int)

        fun loadMoreYinyueData()

        /**
         * Albums, gedan and singers are searched by searchword alone, unlike
         * requestShitinglistData.
         */
        fun requestZhuanjilistData(searchword: String)

        fun loadMoreZhuanjiData()

        fun requestGedanlistData(searchword: String)

        fun loadMoreGedanData()

        fun requestGeshoulistData(searchword: String)

        /**
         * This call has no arguments, so it reuses the searchword kept from requestGeshoulistData.
         */
        fun loadMoreGeshouData()
    }
}
