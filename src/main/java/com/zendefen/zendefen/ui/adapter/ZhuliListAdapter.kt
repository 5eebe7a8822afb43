/*
 * Shows ranked Zhuli entries whose button label, background and visibility depend on each item's
 * prize, jlxs and isend values. convert sends each row to bindView. Only the button in the case
 * where isend is non-zero and jlxs is 1 forwards clicks to the listener set through
 * setOnItemClickListener; whole-row clicks go to DefaultItemClickListener. updateZhishu and
 * bindView share pendingRefresh and pendingZhishu: updateZhishu stores a value and requests a
 * rebind, and the next bindView call writes that value into jiayoushu and clears the flag.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.zendefen.zendefen.R
import com.zendefen.zendefen.mvp.model.bean.event.Zhuli
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

internal class ZhuliListAdapter// 数据集合
(context: Context, dataList: ArrayList<Zhuli>, layoutId: Int) : CommonAdapter<Zhuli>(context, dataList, layoutId) {
    // Set by updateZhishu and consumed by the first bindView that runs afterwards, whichever
    // position that bind is for.
    private var pendingRefresh: Boolean = false
    private var pendingZhishu: Int = 0
    private var onItemClickListener: ZhuliItemClickListener? = null



    interface ZhuliItemClickListener {
        fun onItemClick(view: View, item: Zhuli, position: Int)
        fun onItemLongClick(view: View, item: Zhuli, position: Int)
    }

    /**
     * @Description: 自定义条目样式
     */
    private fun bindView(holder: ViewHolder, item: Zhuli, position: Int) {
        // Only position 0 makes ruanfengshan visible, and other positions leave its visibility
        // untouched. The rank shown is one-based, so position 0 shows 1.
        if(position==0){
            holder.setViewVisibility(R.id.ruanfengshan, View.VISIBLE)
        }
        //排名
        holder.setText(R.id.num, (position + 1).toString())
        //设置昵称
        holder.setText(R.id.name, item.name ?: "")
        //手机号
        holder.setText(R.id.mobile, item.mobile ?: "")
        //加油数
        holder.setText(R.id.jiayoushu, item.zhuli.toString() ?: "0")
        // Rows whose position is below prize get the bg_default background; with prize 3,
        // positions 0, 1 and 2 get it.
        if(item.prize>position){
            val linearLayout = holder.getView(R.id.lianxuzhuliline) as LinearLayout
            linearLayout.setBackgroundResource(R.color.bg_default)
        }
        // The jiayoushu count is visible only when jlxs is 1.
        if(item.jlxs==1){
            holder.setViewVisibility(R.id.jiayoushu, View.VISIBLE)
        }else{
            holder.setViewVisibility(R.id.jiayoushu, View.GONE)
        }
        // When isend is 0 and jlxs is 3, rows with a position below prize + 1 get one label and
        // the rest get another; with prize 3, that first group is positions 0 through 3. Any other
        // jlxs gets the second label.
        if(item.isend==0){
            if(item.jlxs==3){
                if(item.prize+1>position){
                    holder.setText(R.id.btn_zhuli, "\u9009\u4E2D")
                }else{
                    holder.setText(R.id.btn_zhuli, "\u7ED3\u675F")
                }
            }else{
                holder.setText(R.id.btn_zhuli, "\u7ED3\u675F")
            }
        }else{
            // With isend non-zero, only jlxs 1 gets a button that passes the item and its bound
            // position to onItemClick; other jlxs values get a label with no click handler set
            // here.
            if(item.jlxs==1){
                holder.setText(R.id.btn_zhuli, "\u52A0\u6CB9")
                val button = holder.getView(R.id.btn_zhuli) as Button
                button.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        if (onItemClickListener != null) {
                            onItemClickListener!!.onItemClick(v, item, position)
                        }

                    }
                })
            }else{
                holder.setText(R.id.btn_zhuli, "\u5F85\u9009")
            }
        }
        // Applies the value from updateZhishu once, overwriting the count bound above, then clears
        // the flag so that later binds show item.zhuli again.
        if(pendingRefresh){
            holder.setText(R.id.jiayoushu, pendingZhishu.toString())
            pendingRefresh=false
        }
        // Whole-row clicks only reach the shared DefaultItemClickListener.
        holder.setOnItemClickListener(DefaultItemClickListener)
    }

    fun addData(dataList: ArrayList<Zhuli>) {
        mData.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, data: Zhuli, position: Int) {
        bindView(holder, data, position)
    }

    // The old list is emptied in place and dataList is then held by reference; passing the list
    // already held leaves no rows.
    fun replaceData(dataList: ArrayList<Zhuli>) {
        mData.clear()
        mData = dataList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(mOnItemClickLitener: ZhuliItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    // Stores zhishu for the next bind and asks for position to be rebound; a second call before
    // that bind overwrites the stored value.
    fun updateZhishu(zhishu: Int, position: Int) {
        this.pendingRefresh=true
        this.pendingZhishu=zhishu
        notifyItemChanged(position)
    }
}
