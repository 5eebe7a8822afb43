/*
 * Comment list item callbacks: a tap prints the tapped comment's nickname to the console, and a
 * long press has no effect.
 */
package com.zendefen.zendefen.ui.activity

import android.view.View

import com.zendefen.zendefen.mvp.model.bean.shiting.CommentBean
import com.zendefen.zendefen.ui.adapter.CommentlistAdapter

class CommentClickListener : CommentlistAdapter.CommentItemClickListener{
    override fun onItemClick(view: View, item: CommentBean, position: Int) {
        println("点击了${item.nickname}")
    }

    override fun onItemLongClick(view: View, item: CommentBean, position: Int) {

    }
}
