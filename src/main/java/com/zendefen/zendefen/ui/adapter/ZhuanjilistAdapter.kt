/*
 * Shows ZhuanjiBean records as rows with a rounded cover, name, geshou_name, a release date and a
 * company line. convert delegates each row to bindView. A row click only forwards to the listener
 * set through setOnItemClickListener, and nothing happens when none is set. addData appends to
 * mData and replaceData swaps it, each redrawing all rows.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

internal class ZhuanjilistAdapter// 数据集合
(context: Context, dataList: ArrayList<ZhuanjiBean>, layoutId: Int) : CommonAdapter<ZhuanjiBean>(context, dataList, layoutId) {
    private var onItemClickListener: ZhuanjiItemClickListener? = null



    interface ZhuanjiItemClickListener {
        fun onItemClick(view: View, item: ZhuanjiBean, position: Int)

        fun onItemLongClick(view: View, item: ZhuanjiBean, position: Int)
    }

    /**
     * @Description: 自定义条目样式
     */
    private fun bindView(holder: ViewHolder, item: ZhuanjiBean, position: Int) {
        val coverUrl = item.pic
        // All four corners are rounded by 3dp converted to pixels, and R.drawable.moren shows
        // until the bitmap loads.
        val roundedCornersTransformation = RoundedCornersTransform(
                mContext, Tools.dip2px(mContext, 3f))
        roundedCornersTransformation.setNeedCorner(true, true, true, true)

        val options = RequestOptions().placeholder(R.drawable.moren)
                .transform(roundedCornersTransformation)


        GlideApp.with(mContext)
                .asBitmap()
                .load(coverUrl)
                .apply(options)
                .into(holder.getView(R.id.bookcover) as ImageView)
        val name = item.name
        // Null name and geshou_name values are replaced by empty text before setText is called.
        if (name == null) {
            holder.setText(R.id.name, "")
        } else {
            holder.setText(R.id.name, name)
        }

        val geshouName = item.geshou_name
        if (geshouName == null) {
            holder.setText(R.id.pingtai, "")
        } else {
            holder.setText(R.id.pingtai, geshouName)
        }


        val faxingtime = item.faxingtime
        // Multiplying by 1000L makes the product a Long, so it cannot overflow Int. For example,
        // 1,600,000,000 becomes 1,600,000,000,000 before Tools.getDateToString formats it behind a
        // fixed label.
        holder.setText(R.id.nianfen, "\u53D1\u884C\u65F6\u95F4\uFF1A" + Tools.getDateToString(faxingtime * 1000L))


        // faxingcompany is joined to a fixed label by string concatenation, so a null value prints
        // as null.
        holder.setText(R.id.jianjie, "\u53D1\u884C\u516C\u53F8\uFF1A" + item.faxingcompany)


        holder.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(v, item, position)
                }
            }
        })


    }

    fun addData(dataList: ArrayList<ZhuanjiBean>) {
        mData.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, data: ZhuanjiBean, position: Int) {
        bindView(holder, data, position)
    }

    // The previous list is emptied in place before dataList is held by reference; passing the list
    // already held leaves no rows.
    fun replaceData(dataList: ArrayList<ZhuanjiBean>) {
        mData.clear()
        mData = dataList
        notifyDataSetChanged()
    }

    // onItemLongClick is declared, but this adapter calls only onItemClick.
    fun setOnItemClickListener(mOnItemClickLitener: ZhuanjiItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }
}
