/*
 * Shows XingwenBean.Data entries as rows with a cover, a title, a source and a formatted time, and
 * opens a detail screen when a row is tapped. convert passes each row to bindView. A row click
 * first starts ZhuanfangViewActivity through openDetail and then forwards to any listener set with
 * setOnItemClickListener. mContext must be an Activity, because the click handler casts it to one.
 * addData appends to the backing list and replaceData swaps it, and both redraw every row.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.ui.activity.ZhuanfangViewActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

internal class ZhuanfangAdapter// 数据集合
(context: Context, dataList: ArrayList<XingwenBean.Data>, layoutId: Int) : CommonAdapter<XingwenBean.Data>(context, dataList, layoutId) {
    private var onItemClickListener: ZhuanfangItemClickListener? = null


    interface ZhuanfangItemClickListener {
        fun onItemClick(view: View, item: XingwenBean.Data, position: Int)
    }

    // Sends the article id as a Long aid extra. overridePendingTransition runs right after
    // startActivity so that the custom open animation applies to this launch.
    private fun openDetail(activity: Activity, view: View, aid: Long) {
        val intent = Intent(activity, ZhuanfangViewActivity::class.java)
        intent.putExtra("aid", aid)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.activity_hold, R.anim.activity_open)
    }

    /**
     * @Description: 自定义条目样式
     */
    private fun bindView(holder: ViewHolder, item: XingwenBean.Data, position: Int) {
        val coverUrl = item.pic
        // The cover fades in over the R.drawable.morentu placeholder once it has loaded.
        GlideApp.with(mContext)
                .load(coverUrl)
                .apply(RequestOptions().placeholder(R.drawable.morentu))
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.bookcover) as ImageView)

        //设置书名
        holder.setText(R.id.bookname, item.title)

        holder.setText(R.id.shijian, item.from)

        // dateline is narrowed to Int before Tools.getTime formats it for the readnum field.
        val td = Tools.getTime(item.dateline.toInt())
        holder.setText(R.id.readnum, td)
        holder.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The cast throws ClassCastException if the adapter was built with a non-Activity
                // context; the detail screen opens before the listener is told.
                openDetail(this@ZhuanfangAdapter.mContext as Activity, v, item.aid)
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(v, item, position)
                }
            }
        })
    }

    fun addData(dataList: ArrayList<XingwenBean.Data>) {
        mData.addAll(dataList)
        notifyDataSetChanged()
    }


    override fun convert(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        bindView(holder, data, position)
    }

    // The old list is cleared in place and dataList is then held by reference; passing the list
    // already held leaves no rows.
    fun replaceData(dataList: ArrayList<XingwenBean.Data>) {
        mData.clear()
        mData = dataList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(mOnItemClickLitener: ZhuanfangItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }
}
