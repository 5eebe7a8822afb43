/*
 * Serializable page of CommentBean entries with the paging fields total, per_page, current_page
 * and last_page.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable
import java.util.ArrayList

data class CommentlistBean (
     val total:Int,
     val per_page:Int,
     val current_page:Int,
     val last_page:Int,
     val data:ArrayList<CommentBean>
):Serializable
