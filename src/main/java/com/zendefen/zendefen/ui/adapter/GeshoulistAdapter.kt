/*
 * Binds a ranked list of GeshouBean rows on top of CommonAdapter. convert hands each row to
 * bindView, which loads a round avatar and shows the name, a 1-based rank with its own badge for
 * the top three, and a flower count. Two optional callbacks, one for the whole row and one for the
 * dabang button, are stored by their setters and read only when a tap happens. updateDabangCount
 * stores a count and a one-shot flag, then asks for one row to be rebound; the next bindView shows
 * that count and clears the flag.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class GeshoulistAdapter(context: Context, dataList: ArrayList<GeshouBean>, layoutId: Int) : CommonAdapter<GeshouBean>(context, dataList, layoutId) {
    /** true 表示下一次绑定时显示 pendingDabangCount */
    private var pendingHeatUpdate: Boolean = false
    
    /** 待显示的打榜数值 */
    private var pendingDabangCount: Int = 0

    /**
     * Sets every view of the row on each call, so a holder reused for another singer shows only
     * that singer's data.
     */
    private fun bindView(holder: ViewHolder, bean: GeshouBean, position: Int) {
        // Glide crops bean.pic to a circle, shows the default avatar while loading and cross-fades
        // the result into the headpic ImageView.
        GlideApp.with(getContext())
                .load(bean.pic)
                .apply(RequestOptions().circleCrop().placeholder(R.mipmap.morentouxiang))
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView<View>(R.id.id_tv_geshouli_headpic) as ImageView)

        // A null name is shown as empty text rather than the word null.
        holder.setText(R.id.id_tv_toplist_name, bean.name ?: "")
        // Rank is position + 1, so position 0 shows 1.
        holder.setText(R.id.id_item_paiming_list, (position + 1).toString())
        val tvPaiming = holder.getView<View>(R.id.id_item_paiming_list) as TextView
        // Positions 0, 1 and 2 each get their own badge; every later row, such as position 7
        // showing rank 8, shares one background.
        when (position) {
            0 -> tvPaiming.setBackgroundResource(R.drawable.tv_rang_paiming1)
            1 -> tvPaiming.setBackgroundResource(R.drawable.tv_rang_paiming2)
            2 -> tvPaiming.setBackgroundResource(R.drawable.tv_rang_paiming3)
            else -> tvPaiming.setBackgroundResource(R.drawable.tv_rang_paiming_other)
        }

        // Default text comes from the bean, e.g. dabang_count 12 gives "12朵鲜花"; it is written
        // before the pending check so the override below wins.
        holder.setText(R.id.id_item_dabangount, bean.dabang_count.toString() + "朵鲜花")
        
        // 根据 pendingHeatUpdate 和 pendingDabangCount 更新显示
        if (pendingHeatUpdate) {
            holder.setText(R.id.id_item_dabangount, pendingDabangCount.toString() + "朵鲜花")
            // Clearing the flag makes the override one-shot; later binds fall back to
            // bean.dabang_count.
            pendingHeatUpdate = false
        }

        val dabang = holder.getView<Button>(R.id.id_tv_geshoulist_dabang)
        // The listener field is read when the button is tapped, not when bound, so a listener set
        // after binding still works and a null one makes the tap do nothing; the lambda keeps this
        // bind's bean and position.
        dabang.setOnClickListener { dabangClickListener?.onDabangClick(it, bean, position) }

        holder.setOnItemClickListener { itemClickListener?.onItemClick(it, bean, position) }
    }

    /**
     * Appends to the held list and rebinds every row, which also recomputes ranks and badges.
     */
    fun addData(dataList: ArrayList<GeshouBean>) {
        this.getDataList().addAll(dataList)
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, data: GeshouBean, position: Int) {
        bindView(holder, data, position)
    }

    /**
     * Empties the held list, installs the given list as the data and rebinds every row.
     */
    fun replaceData(dataList: ArrayList<GeshouBean>) {
        this.getDataList().clear()
        this.setDataList(dataList)
        notifyDataSetChanged()
    }

    interface ItemClickListener {
        fun onItemClick(it: View, bean: GeshouBean, position: Int)
    }

    private var itemClickListener: GeshoulistAdapter.ItemClickListener? = null
    private var dabangClickListener: DabangClickListener? = null

    interface DabangClickListener {
        fun onDabangClick(it: View, bean: GeshouBean, position: Int)
    }

    fun setOnItemClickListener(listener: GeshoulistAdapter.ItemClickListener) {
        this.itemClickListener = listener
    }

    fun setOnDabangClickListener(listener: GeshoulistAdapter.DabangClickListener) {
        this.dabangClickListener = listener
    }

    /**
     * 更新歌手的打榜次数
     * 更新了某个歌手的 dabang_count 后，调用此方法更新显示
     * 
     * @param newDabangCount 新的打榜次数
     * @param position 歌手在列表中的位置
     */
    fun updateDabangCount(newDabangCount: Int, position: Int) {
        // Both fields are set before notifyItemChanged, because the rebind it triggers reads them
        // in bindView.
        this.pendingHeatUpdate = true
        this.pendingDabangCount = newDabangCount
        notifyItemChanged(position)
    }
}
