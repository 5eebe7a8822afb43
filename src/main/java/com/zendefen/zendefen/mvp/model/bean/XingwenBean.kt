/*
 * Holds one page of a paged item list: the paging counters plus an ArrayList of Data records. The
 * page counts live on the outer class, and each Data entry carries its own fields, cover values
 * and video address.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * As a data class, its equals, hashCode, toString and copy cover all five constructor properties.
 * Only current_page and last_page can be reassigned after construction.
 */
data class XingwenBean(
        val total:Int,
        val per_page:Int,
        var current_page:Int,
        var last_page:Int,
        val data:ArrayList<Data>
) {
    /**
     * Data implements java.io.Serializable while the enclosing class does not. Every property here
     * is a Long, Int or String. cover_count, cover2 and cover3 are its only mutable fields.
     */
    data class Data(
            val aid:Long,
            val catid:Int,
            val bid:Int,
            val uid:Int,
            val username:String,
            val title:String,
            val highlight:String,
            val author:String,
            val from:String,
            val fromurl:String,
            val url:String,
            val summary:String,
            val pic:String,
            var cover_count:Int,
            var cover2:String,
            var cover3:String,
            val thumb:Int,
            val remote:Int,
            val id:Int,
            val idtype:String,
            val contents:Int,
            val allowcomment:Int,
            val owncomment:Int,
            val click1:Int,
            val click2:Int,
            val click3:Int,
            val click4:Int,
            val click5:Int,
            val click6:Int,
            val click7:Int,
            val click8:Int,
            val tag:Int,
            val dateline:Long,
            val status:Int,
            val showinnernav:Int,
            val preaid:Int,
            val nextaid:Int,
            val htmlmade:Int,
            val htmlname:String,
            val htmldir:String,
            val keywords:String,
            val viewnum:Int,
                /**
                 * 视频播放地址
                 */
            val shipinurl:String

    ):Serializable

}
