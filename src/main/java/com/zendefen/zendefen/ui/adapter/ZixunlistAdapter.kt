/*
 * Binds each news item to one of two blocks in its row: an item whose cover_count is 3 gets the
 * three-image block, and every other item gets the single-image block. Images load through
 * GlideApp with shared options, and the title and time are set on whichever block is visible.
 */
package com.zendefen.zendefen.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.utils.Tools

class ZixunlistAdapter(layoutId: Int, datas: ArrayList<XingwenBean.Data>) :
    BaseQuickAdapter<XingwenBean.Data, BaseViewHolder>(layoutId,datas) {

    /**
     * BaseQuickAdapter calls this for each bound row. A null item returns early and leaves the
     * row's views as they were.
     */
    override fun convert(holder: BaseViewHolder, item: XingwenBean.Data?) {
        if (item==null) return

        // Every image in the row uses these options: a corner radius of 6 and a decode size of 300
        // by 200.
        val options =
            RequestOptions.bitmapTransform(RoundedCorners(6))
                .override(300, 200)

        val type = item.cover_count

        // Both branches set the visibility of both containers because rows are recycled. Otherwise
        // a reused row could keep the other block visible.
        if (type==3){
            holder.getView<LinearLayout>(R.id.ll_item_1).visibility =View.GONE
            holder.getView<LinearLayout>(R.id.ll_item_2).visibility =View.VISIBLE

            GlideApp.with(mContext)
                .load(item.pic)
                .apply(options)
                .into(holder.getView<ImageView>(R.id.iv_1))
            GlideApp.with(mContext)
                .load(item.cover2)
                .apply(options)
                .into(holder.getView<ImageView>(R.id.iv_2))
            GlideApp.with(mContext)
                .load(item.cover3)
                .apply(options)
                .into(holder.getView<ImageView>(R.id.iv_3))

            // The elvis operator gives a null title empty text, so the recycled view does not keep
            // the previous text.
            holder.setText(R.id.tv_three_title,item.title ?:"")
            holder.setText(R.id.tv_three_time,Tools.getTime(item.dateline.toInt()))

        }else{
            holder.getView<LinearLayout>(R.id.ll_item_1).visibility =View.VISIBLE
            holder.getView<LinearLayout>(R.id.ll_item_2).visibility =View.GONE

            GlideApp.with(mContext)
                .load(item.pic)
                .apply(options)
                .into(holder.getView<ImageView>(R.id.iv_item))
            holder.setText(R.id.tv_title,item.title ?:"")
            holder.setText(R.id.tv_time,Tools.getTime(item.dateline.toInt()))

        }



    }

}
