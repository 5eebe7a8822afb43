/*
 * Binds a heat-ranked GeshouBean list on CommonAdapter, with the same avatar, name and rank badge
 * as the plain singer list. In place of a flower count, each row shows a ProgressBar of its view
 * value. convert hands every row to bindView, and binding position 0 stores that row's view in
 * maxHeat. That field is shared by all later binds, so every bar is scaled against the
 * first-ranked singer. Row and dabang-button callbacks live in nullable fields filled by their
 * setters, and updateHeat raises a flag and asks for one row to be rebound.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class GeshoulistHotAdapter(context: Context, dataList: ArrayList<GeshouBean>, layoutId: Int) : CommonAdapter<GeshouBean>(context, dataList, layoutId) {
    /** 为 true 时下一次绑定会重设热度文字 */
    private var pendingHeatUpdate: Boolean = false
    
    /** 最高热度值，用作进度条最大值 */
    private var maxHeat: Int = 0
    /**
     * Read when a row is tapped; while null, taps are ignored.
     */
    private var itemClickListener: ItemClickListener? = null
    private var dabangClickListener: DabangClickListener? = null

    /**
     * Resets avatar, name, rank badge, heat bar and click handlers on each call, since a holder
     * may have shown another singer before.
     */
    private fun bindView(holder: ViewHolder, bean: GeshouBean, position: Int) {
        GlideApp.with(getContext())
                .load(bean.pic)
                .apply(RequestOptions().circleCrop().placeholder(R.mipmap.morentouxiang))
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView<View>(R.id.id_tv_geshouli_headpic) as ImageView)

        // A null name is shown as empty text.
        holder.setText(R.id.id_tv_toplist_name, bean.name ?: "")
        holder.setText(R.id.id_item_paiming_list, (position + 1).toString())
        val tvPaiming = holder.getView<View>(R.id.id_item_paiming_list) as TextView
        when (position) {
            0 -> {
                // The bar maximum is whatever position 0 last bound; before that first bind it is
                // 0.
                maxHeat = bean.view
                tvPaiming.setBackgroundResource(R.drawable.tv_rang_paiming1)
            }
            1 -> tvPaiming.setBackgroundResource(R.drawable.tv_rang_paiming2)
            2 -> tvPaiming.setBackgroundResource(R.drawable.tv_rang_paiming3)
            else -> tvPaiming.setBackgroundResource(R.drawable.tv_rang_paiming_other)
        }

        // Example: if the top singer's view is 800 and this row's is 200, the bar is a quarter
        // full; the top row fills its own bar whenever its view is positive.
        val pbHeat = holder.getView<View>(R.id.id_pb_heat) as ProgressBar
        pbHeat.max = maxHeat
        pbHeat.progress = bean.view

        // 显示热度文字
        holder.setText(R.id.id_item_dabangount, "热度指数：")
        
        // 根据 pendingHeatUpdate 更新热度文字
        if (pendingHeatUpdate) {
            holder.setText(R.id.id_item_dabangount, "热度指数：")
            // Reset so only the first bind after updateHeat sees the flag.
            pendingHeatUpdate = false
        }

        val dabang = holder.getView<Button>(R.id.id_tv_geshoulist_dabang)
        // The listener field is read at tap time; the lambda keeps this bind's bean and position.
        dabang.setOnClickListener { dabangClickListener?.onDabangClick(it, bean, position) }

        holder.setOnItemClickListener { itemClickListener?.onItemClick(it, bean, position) }
    }

    /**
     * Appends to the held list and rebinds every row, so ranks and bars are redrawn.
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

    /**
     * bindView only calls onItemClick, yet any implementation must still provide the long-click
     * method.
     */
    interface ItemClickListener {
        fun onItemClick(it: View, bean: GeshouBean, position: Int)

        fun onItemLongClick(view: View, item: GeshouBean, position: Int)
    }

    interface DabangClickListener {
        fun onDabangClick(it: View, bean: GeshouBean, position: Int)

        fun onDabangLongClick(view: View, item: GeshouBean, position: Int)
    }

    fun setOnItemClickListener(listener: GeshoulistHotAdapter.ItemClickListener) {
        this.itemClickListener = listener
    }

    fun setOnDabangClickListener(listener: GeshoulistHotAdapter.DabangClickListener) {
        this.dabangClickListener = listener
    }

    /**
     * 通知Adapter更新指定位置的热度显示
     * 
     * @param heat 热度值（未使用）
     * @param position 歌手在列表中的位置
     */
    fun updateHeat(heat: Int, position: Int) {
        // Rebinding position also re-reads that bean's view for its bar.
        this.pendingHeatUpdate = true
        notifyItemChanged(position)
    }

}
