/*
 * Binds topic cards into rows of a caller-chosen layout, each with a cover image, a sub-title and
 * a description. A tap opens the card's scheme in a web-browsing activity and then reports the tap
 * to an optional listener. addCards appends and replaceCards swaps the list; each one then redraws
 * all rows.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboHuaTiBean
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class WeiboHuaTiAdapter(context: Context, dataList: ArrayList<WeiboHuaTiBean.Data.Cards.Card_group>, layoutResId: Int) : CommonAdapter<WeiboHuaTiBean.Data.Cards.Card_group>(context, dataList, layoutResId) {

    /**
     * Stays null until setOnItemClickListener is called; taps still open the card without it.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun bindData(holder: ViewHolder, data: WeiboHuaTiBean.Data.Cards.Card_group, position: Int) {
        bindCard(holder, data, position)
    }

    fun addCards(dataList: ArrayList<WeiboHuaTiBean.Data.Cards.Card_group>) {
        mData.addAll(dataList)
        notifyDataSetChanged()
    }

    fun replaceCards(dataList: ArrayList<WeiboHuaTiBean.Data.Cards.Card_group>) {
        mData.clear()
        setData(dataList)
        notifyDataSetChanged()
    }

    /**
     * The position stored in the click handler is the one in effect when this row was last bound.
     */
    private fun bindCard(holder: ViewHolder, data: WeiboHuaTiBean.Data.Cards.Card_group, position: Int) {
        // Cover
        GlideApp.with(mContext)
                .load(data.pic)
                .apply(RequestOptions().placeholder(R.drawable.ic_placeholder))
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.iv_cover) as ImageView)

        // Text
        holder.setText(R.id.tv_title, data.title_sub)
        holder.setText(R.id.tv_desc, data.desc1)

        // Callback
        holder.setOnItemClickListener(View.OnClickListener { v ->
            openCard(mContext as Activity, holder.getView(R.id.iv_cover), data)
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(v, data, position)
            }
        })
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Callbacks that receive the tapped view, its card and its position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, card: WeiboHuaTiBean.Data.Cards.Card_group, position: Int)

        fun onItemLongClick(view: View, card: WeiboHuaTiBean.Data.Cards.Card_group, position: Int)
    }

    private fun openCard(activity: Activity, view: View, card: WeiboHuaTiBean.Data.Cards.Card_group) {
        val intent = Intent(activity, WebLiuLanActivity::class.java)
        // The card's scheme is sent as the URL extra for the web view screen.
        intent.putExtra(AppConstants.EXTRA_URL, card.scheme)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit)
    }
}
