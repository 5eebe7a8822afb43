/*
 * Serializable containers for a paged item list; CategoryDetailPresenter follows nextPageUrl to
 * fetch the next page.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

/** 视频分类、排行、相关推荐共用的列表结构 */
class HomeBean : Serializable {

    //nextPageUrl：下一页的地址，没有更多时为空
    data class Issue(val itemList: ArrayList<Item>, val nextPageUrl: String? = null) : Serializable {

        /**
         * data may be null, so readers must check it before using its fields.
         */
        data class Item(val data: Data?) : Serializable

        data class Data(val title: String, val category: String, val duration: Long?, val cover: Cover) : Serializable

        data class Cover(val feed: String, val detail: String) : Serializable
    }
}
