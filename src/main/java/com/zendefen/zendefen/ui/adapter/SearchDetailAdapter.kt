/*
 * Shows search results of XingwenBean.Data items, each with a cover image, title and formatted
 * date, and opens XingwenViewActivity for the tapped item. Rows are bound through bindItem, and
 * addData appends further results to the existing list.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

class SearchDetailAdapter(context: Context, dataList: ArrayList<XingwenBean.Data>, layoutId: Int) : CommonAdapter<XingwenBean.Data>(
    context, dataList, layoutId) {

    //add data
    fun addData(dataList: ArrayList<XingwenBean.Data>) {
        // Appends without removing duplicates and redraws the whole list.
        mData.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        bindItem(holder, data)
    }

    //bind data
    private fun bindItem(holder: ViewHolder, data: XingwenBean.Data) {
        // Sets the top layout visible and the divider gone on every bind, so a recycled row always
        // ends up in this state.
        holder.setViewVisibility(R.id.search_result_video_top_layout, View.VISIBLE)
        holder.setViewVisibility(R.id.search_result_line, View.GONE)
        val pic: String = data.pic
        GlideApp
            .with(mContext)
            .load(pic)
            .placeholder(R.drawable.ic_default_image)
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.getView(R.id.search_result_video_img) as ImageView)

        // setContent
        holder.setText(R.id.search_result_video_title, data?.title?:"")
        // dateline must be non-null here; it is converted to Int and formatted by Tools.getTime.
        holder.setText(R.id.search_result_video_owner, Tools.getTime(data.dateline!!.toInt()))
        holder.setOnItemClickListener(View.OnClickListener {
            startXingwenActivity(
                mContext as Activity,
                holder.getView(R.id.search_result_video_img),
                data.aid )
        })
    }

    private fun startXingwenActivity(activity: Activity, view: View?, aid: Long) {

        val intent = Intent(activity, XingwenViewActivity::class.java)
        intent.putExtra("aid", aid)
        activity.startActivity(intent)
        // Replaces the default transition right after the start with no_anim and slide_down_out.
        activity.overridePendingTransition(R.anim.no_anim, R.anim.slide_down_out)


    }
}
