package com.zendefen.zendefen.ui.fragment

import android.view.View
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.ui.adapter.HuodongListAdapter

/**
 * Item clicks on the horizontal activity list only print the title. onItemLongClick has no
 * override, so the adapter interface does not call it.
 */
class HuodongItemClickListener : HuodongListAdapter.ItemClickListener {


    /**
     * 点击事件
     *
     * @param view     点击view
     * @param item     点击条目实体
     * @param position 点击位置索引
     */
    override fun onItemClick(view: View, item: BannerBean, position: Int) {
      val text= "点击了${item.title}"
        println(text)
    }
    /**
     * 长按事件
     *
     * @param view     点击view
     * @param item     点击条目实体
     * @param position 点击位置索引

     */
    fun onItemLongClick(view: View, item: BannerBean, position: Int) {

    }
}
