/*
 * Binds watch-history video items into rows of a caller-chosen layout. Each row gets a title, a
 * "#category / duration" subtitle, a cover loaded through CoverImageLoader and the primary text
 * color. Its click listener ignores taps.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.widget.TextView

import com.zendefen.zendefen.R
import com.zendefen.zendefen.formatDuration
import com.zendefen.zendefen.mvp.model.bean.HomeBean
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class WatchHistoryAdapter(context: Context, dataList: ArrayList<HomeBean.Issue.Item>, layoutResId: Int) :
        CommonAdapter<HomeBean.Issue.Item>(context, dataList, layoutResId) {
    override fun bindData(holder: ViewHolder, data: HomeBean.Issue.Item, position: Int) {
        // A null data or title throws NullPointerException here; later lines rely on data.data
        // being non-null after this check.
        holder.setText(R.id.tv_title, data.data?.title!!)
        // Builds a subtitle such as "#<category> / <formatted duration>", with the duration passed
        // through formatDuration.
        holder.setText(R.id.tv_subTitle, "#" + data.data.category + " / " + (data.data.duration).formatDuration())
        holder.setImagePath(R.id.img_cover,CoverImageLoader(data.data.cover.detail,this,data))
        (holder.getView(R.id.tv_title) as TextView).setTextColor(mContext.resources.getColor(R.color.defalt_textColorPrimary))
        // The shared do-nothing listener means a tap on a history row starts nothing.
        holder.setOnItemClickListener(EmptyClickListener.emptyClickListener)

    }

}
