/*
 * Shows news items as cards in a RecyclerView, inflating the same card layout for every row. Each
 * bind loads the item's picture into both the card and drawer images, fills in the title, keywords
 * and formatted dateline, and opens the detail screen on tap. addItems appends to the list, and
 * replaceItems swaps the whole list; both refresh every row.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

/**
 * The layout id -1 goes to CommonAdapter because onCreateViewHolder below inflates
 * home_content_card itself.
 */
class TushuoAdapter(context: Context, data: ArrayList<XingwenBean.Data>) : CommonAdapter<XingwenBean.Data>(context, data, -1) {
    override fun getItemCount(): Int {
        return if (mData.isEmpty()) 0 else mData.size
    }
    /**
     * Position 0 is header, 1 is content, and every later position is footer. onCreateViewHolder
     * ignores the type, so all rows look the same.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            1 -> VIEW_TYPE_CONTENT
            else -> VIEW_TYPE_FOOTER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(inflateItemView(R.layout.home_content_card, parent))

    private fun inflateItemView(layoutRes: Int, parent: ViewGroup) =
            mInflater?.inflate(layoutRes, parent, false)!!

    override fun bindData(holder: ViewHolder, item: XingwenBean.Data, position: Int) {
        // Reads the row from mData by position rather than using the item argument.
        val data = mData[position]
        bindItem(holder, data)
    }
    private fun bindItem(holder: ViewHolder, item: XingwenBean.Data) {
        val cover = item.pic

        GlideApp.with(mContext)
                .load(cover)
                .placeholder(R.drawable.ic_placeholder)
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.card_img) as ImageView)

        // The same cover URL also fills the drawer image.
        GlideApp.with(mContext)
                .load(cover)
                .placeholder(R.drawable.ic_placeholder)
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.drawer_img) as ImageView)

        holder.setText(R.id.tv_title, item.title ?: "")
        holder.setText(R.id.tv_drawer_title, item.title ?: "")
        holder.setText(R.id.tv_subTitle,  item.keywords ?: "")
        // The dateline is converted with toInt before Tools.getTime formats it.
        holder.setText(R.id.drawer_tv_title,  Tools.getTime(item.dateline.toInt()))
        // The drawer comment icon is shown and the card one is hidden.
        holder.setViewVisibility(R.id.drawer_iv_hcomment, View.VISIBLE)
        holder.setViewVisibility(R.id.iv_hcomment, View.GONE)
        holder.setOnItemClickListener(View.OnClickListener {
            // The adapter's context must be an Activity, or this cast throws ClassCastException on
            // tap.
            openDetail(mContext as Activity, holder.getView(R.id.card_img), item.aid)
        })

    }
    private fun openDetail(activity: Activity, view: View, id: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java)
        // The detail screen receives the item's aid under the key "aid".
        intent.putExtra("aid", id)
        activity.startActivity(intent)

        // Present android-move transition.
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit)
    }


    fun addItems(itemList: ArrayList<XingwenBean.Data>) {
        mData.addAll(itemList)
        notifyDataSetChanged()
    }

    /**
     * Clears the old rows first, then hands the new list to setData.
     */
    fun replaceItems(itemList: ArrayList<XingwenBean.Data>) {
        mData.clear()
        setData(itemList)
        notifyDataSetChanged()
    }
    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_CONTENT = 2
        private const val VIEW_TYPE_FOOTER = 3
    }

}
