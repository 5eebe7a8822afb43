/*
 * Shows a ranked list of YinyueBean songs through CommonAdapter, one row per item, using the
 * layout id supplied by the caller. Each bind loads a rounded cover and writes the song name. It
 * also sets a 1-based rank number with a badge background for the top three, a singer-album line
 * and an sq marker, and hooks the row click to the registered listener. replaceItems and addItems
 * change the list held by CommonAdapter and then redraw all rows.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class PaihangbangYinyueListAdapter(context: Context, dataList: ArrayList<YinyueBean>, layoutId: Int) :
    CommonAdapter<YinyueBean>(context, dataList, layoutId) {

    private var itemClickListener: OnItemClickLitener? = null

    private fun bindItemView(holder: ViewHolder, bean: YinyueBean, position: Int) {
        val url = bean.pic
        // The corner radius is 3dp converted to pixels for this device and is applied to all four
        // corners. The cover loads as a bitmap, with kt_yinle__placeholder shown in the meantime.
        val transformation = RoundedCornersTransform(context, Tools.dip2px(context, 3f))
        transformation.setNeedCorner(true, true, true, true)
        val options = RequestOptions()
            .placeholder(R.mipmap.kt_yinle__placeholder)
            .transform(transformation)
        Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(options)
            .into(holder.getView<ImageView>(R.id.iv_column_icon))
        holder.setText(R.id.tv_column_name, bean.name ?: "")
        // 获取排名序号文本
        val sequenceText = holder.getView<TextView>(R.id.tv_sequence_number)

        // 根据每个项目的序号设置不同的背景
        when (position) {
            // The background is set in every branch because the TextView is recycled. Positions 0
            // to 2 get their own badges, and any later position is reset to the empty badge.
            0 -> {
                // 对于第一个item，设置第一个背景
                sequenceText.setBackgroundResource(R.mipmap.isorecard_one)
            }
            1 -> {
                // 对于第二个item，设置第二个背景
                sequenceText.setBackgroundResource(R.mipmap.isorecard_two)
            }
            2 -> {
                // 对于第三个item，设置第三个背景
                sequenceText.setBackgroundResource(R.mipmap.isorecard_three)
            }
            else -> {
                // 对于其他item，设置默认背景
                sequenceText.setBackgroundResource(R.mipmap.isorecard_empty)
            }
        }

        // 设置文本内容（从 0 开始的 index 转换为从 1 开始的排名）
        holder.setText(R.id.tv_sequence_number, (position + 1).toString())

        // 设置歌曲详细信息，处理 zhuanji_name 为空的情况
        val details = if (bean.zhuanji_name != "") {
            "${bean.yanchang}-${bean.zhuanji_name}"
        } else {
            // E.g. yanchang "A" with zhuanji_name "B" gives "A-B", while an empty zhuanji_name
            // gives just "A".
            bean.yanchang
        }
        holder.setText(R.id.tv_column_details, details)

        // 根据 sq 显示或隐藏标识
        if (bean.sq == 1) {
            holder.setVisibility(R.id.tv_sq, View.VISIBLE)
        } else {
            // GONE rather than INVISIBLE, so the marker takes no space on rows where sq is
            // anything other than 1.
            holder.setVisibility(R.id.tv_sq, View.GONE)
        }

        // 设置点击事件
        holder.setOnItemClickListener(View.OnClickListener { v ->
            if (itemClickListener != null) {
                // Passes the bean and position captured at bind time; the listener field is read
                // at click time.
                itemClickListener!!.onItemClick(v, bean, position)
            }
        })
    }

    override fun convert(holder: ViewHolder, data: YinyueBean, position: Int) {
        bindItemView(holder, data, position)
    }

    fun replaceItems(dataList: ArrayList<YinyueBean>) {
        // Empties the current list before handing the new one to setItems, then redraws every row.
        data.clear()
        setItems(dataList)
        notifyDataSetChanged()
    }

    fun addItems(dataList: ArrayList<YinyueBean>) {
        // Appends to the end and redraws every row, so existing rank numbers stay the same and new
        // items continue the count.
        data.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setItemClickListener(mOnItemClickLitener: OnItemClickLitener) {
        itemClickListener = mOnItemClickLitener
    }

    interface OnItemClickLitener {
        fun onItemClick(view: View, bean: YinyueBean, position: Int)

        fun onItemLongClick(view: View, item: YinyueBean, position: Int)
    }
}
