/*
 * Binds PaihangbangBean charts into rows through CommonAdapter. Each row gets a cover kept at a
 * 271:136 aspect ratio with rounded corners, the chart name, its view count and up to three song
 * previews taken from yinyue_ids_arr. Row clicks go to a single OnItemClickLitener along with the
 * bound chart and its position.
 */
package com.zendefen.zendefen.ui.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbangBean
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class PaihangbanglistAdapter protected constructor() :
    CommonAdapter<PaihangbangBean>(null, null, 0) {

    private var itemClickListener: OnItemClickLitener? = null

    override fun convert(holder: ViewHolder, data: PaihangbangBean, position: Int) {
        bindItemView(holder, data, position)
    }

    private fun bindItemView(holder: ViewHolder, bean: PaihangbangBean, position: Int) {
        val imageView = holder.getView(R.id.iv_rank) as ImageView

        val layoutParams = imageView.layoutParams
        // Keeps the cover at 271:136 by deriving the height from the width already in
        // layoutParams, using integer division; e.g. a width of 542 gives a height of 136 * 542 /
        // 271 = 272.
        layoutParams.height = 136 * layoutParams.width / 271
        imageView.layoutParams = layoutParams

        // Rounded 3dp corners on all four sides and a placeholder, loaded as a bitmap into the
        // same iv_rank view that was resized above.
        val transformation = RoundedCornersTransform(context, Tools.dip2px(context, 3f))
        transformation.setNeedCorner(true, true, true, true)
        val options = RequestOptions().placeholder(R.mipmap.kt_yinle__placeholder).transform(transformation)
        GlideApp.with(context).asBitmap().load(bean.pic).apply(options).into(holder.getView<ImageView>(R.id.iv_rank))

        holder.setText(R.id.tv_rank_title, bean.name ?: "")

        val yinyueList = ArrayList<String>()
        // The loop variable shadows the chart bean, so inside the loop bean is a single song,
        // formatted as name-singer.
        for (bean in bean.yinyue_ids_arr) {
            val data = "${bean.name}-${bean.yanchang}"
            yinyueList.add(data)

        }
        holder.setText(R.id.tv_rank_play_num, bean.view.toString())
        // getOrNull leaves a column empty when the chart has fewer songs; e.g. two songs fill
        // columns one and two and set column three to an empty string. Songs past the third are
        // not shown.
        holder.setText(R.id.tv_rank_column_one, yinyueList.getOrNull(0) ?: "")
        holder.setText(R.id.tv_rank_column_two, yinyueList.getOrNull(1) ?: "")
        holder.setText(R.id.tv_rank_column_three, yinyueList.getOrNull(2) ?: "")

        val yinyueids = bean.yinyue_ids_arr
        print(yinyueids)

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks, and with none set the click does nothing.
        holder.setOnItemClickListener(View.OnClickListener { v ->
            if (itemClickListener != null) itemClickListener!!.onItemClick(
                v, bean, position
            )
        })
    }

    fun setItemClickListener(mOnItemClickLitener: OnItemClickLitener) {
        itemClickListener = mOnItemClickLitener
    }

    interface OnItemClickLitener {
        fun onItemClick(view: View, bean: PaihangbangBean, position: Int)
    }
}
