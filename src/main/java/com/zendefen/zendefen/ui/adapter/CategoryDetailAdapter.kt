/*
 * Fills category-detail rows, each with a cover image, a title and a "#category/duration" tag.
 * appendData adds later pages after the existing items.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.formatDuration
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.HomeBean
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class CategoryDetailAdapter( context: Context,  dataList: ArrayList<HomeBean.Issue.Item>,
                           layoutId: Int) : CommonAdapter<HomeBean.Issue.Item>(context, dataList, layoutId) {
    override fun convert( holder: ViewHolder,  data: HomeBean.Issue.Item,  position: Int) {
        fillItemView(holder, data)
    }

    /**
     * 填充布局
     */
    private fun fillItemView(holder: ViewHolder, item: HomeBean.Issue.Item) {
        val bean = item.data
        // A null data or cover object falls back to an empty string rather than passing null as
        // the load path.
        val url = bean?.cover?.feed ?: ""
        GlideApp.with(getContext()).load(url).apply(RequestOptions()
                .placeholder(R.drawable.placeholder)).transition(DrawableTransitionOptions().crossFade()).into(holder.getView(R.id.iv_cover_feed) as ImageView)
        holder.setText(R.id.tv_title, bean?.title?:"")
        // Built as "#" + category + "/" + formatDuration(duration). A null category is
        // concatenated as the text "null", and formatDuration receives the duration even when it
        // is null.
        val content = "#" + bean?.category + "/" + formatDuration(bean?.duration)
        holder.setText(R.id.tv_tag, content)
        holder.setOnItemClickListener(View.OnClickListener { })
    }

    /**
     * New items go after the existing ones, so earlier rows keep their positions, and then all
     * rows are redrawn.
     */
    fun appendData( dataList: ArrayList<HomeBean.Issue.Item>){
        getDataList().addAll(dataList)
        notifyDataSetChanged()
    }
}
