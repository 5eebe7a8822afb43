/*
 * Wraps a single Viewcontent record. The outer class does not implement Serializable, so only the
 * nested record can be handed on where Serializable is required.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

data class XingwenViewBean(
    val viewcontent: Viewcontent
) {
    /**
     * Every field is read-only except share_url, which can still be reassigned after construction.
     */
    data class Viewcontent(
        val aid: Long,
        val catid: Int,
        val title: String,
        val uid: Long,
        val username: String,
        val author: String,
        val from: String,
        val summary: String,
        val pic: String,
        val keywords: String,
        val dateline: Long,
        val tag: String,
        val content: String,
        val js: ArrayList<String>,
        val css: ArrayList<String>,
        var share_url:String
    ):Serializable
}
