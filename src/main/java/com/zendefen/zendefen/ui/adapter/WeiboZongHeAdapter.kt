/*
 * Binds Weibo cards to list rows, with card_type choosing which parts of the shared row layout
 * show. Type 7 shows a title and description and opens the card's scheme in WebLiuLanActivity on
 * click. Type 11 fills a nested vertical RecyclerView with a WeiboZongHeGroupAdapter over the
 * card's card_group. bindCard binds no other type. addData appends to the inherited datas list and
 * replaceData clears and refills it, and both then call notifyDataSetChanged so every row is
 * rebound from the list.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.R
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboZongHeBean
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class WeiboZongHeAdapter(context: Context, dataList: ArrayList<WeiboZongHeBean.Data.Cards>, layoutId: Int) :
        CommonAdapter<WeiboZongHeBean.Data.Cards>(context, dataList, layoutId) {

    /**
     * Optional callback run after the scheme page is started for a type 7 card; while it is null,
     * a click only navigates.
     */
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(v: View, data: WeiboZongHeBean.Data.Cards, position: Int)

        fun onItemLongClick(v: View, data: WeiboZongHeBean.Data.Cards, position: Int)
    }

    fun setOnItemClickListener(mOnItemClickLitener: WeiboZongHeAdapter.OnItemClickListener) {
        this.itemClickListener = mOnItemClickLitener
    }

    /**
     * Sends the card's scheme under the shared extra key, then applies the detail enter and exit
     * animations, which must come after startActivity to apply to that transition.
     */
    private fun openScheme(activity: Activity, v: View?, data: WeiboZongHeBean.Data.Cards) {
        val intent = Intent(activity, WebLiuLanActivity::class.java)
        intent.putExtra(AppConstants.ExtraKeys.schemeKey(), data.scheme)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.detail_in, R.anim.detail_out)
    }

    private fun bindCard(helper: ViewHolder, data: WeiboZongHeBean.Data.Cards, position: Int) {
        // Rows are recycled, so each branch sets the visibility of the parts it depends on: type 7
        // hides doc_card and item_picture, and type 11 hides middle_card and shows doc_card.
        if (data.card_type == 7) {
            helper.setVisibility(R.id.doc_card, View.GONE)
            helper.setVisibility(R.id.item_picture, View.GONE)
            helper.setText(R.id.textTitle, data.title)
            helper.setText(R.id.textDesc, data.desc)
            // context is cast to Activity on click, so this adapter must be built with an Activity
            // context or the cast throws.
            helper.setOnItemClickListener(View.OnClickListener { v ->
                openScheme(context as Activity, helper.getView(R.id.item_picture), data)
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(v, data, position)
                }
            })
        } else if (data.card_type == 11) {
            helper.setVisibility(R.id.middle_card, View.GONE)
            helper.setVisibility(R.id.doc_card, View.VISIBLE)
            val recyclerview: RecyclerView = helper.getView(R.id.recyclerview)
            // A new layout manager and group adapter are made on each bind, so a recycled row
            // always lists the current card's group.
            recyclerview.layoutManager = LinearLayoutManager(context as Activity, LinearLayoutManager.VERTICAL, false)
            val adapter: CommonAdapter<WeiboZongHeBean.Data.Cards.Card_group> = WeiboZongHeGroupAdapter(context, data.card_group, R.layout.item_weibo_zong_he_group)
            recyclerview.adapter = adapter
        }
    }

    /**
     * 在Adapter数据尾部添加更多数据
     */
    fun addData(dataList: ArrayList<WeiboZongHeBean.Data.Cards>) {
        datas.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, data: WeiboZongHeBean.Data.Cards, position: Int) {
        bindCard(holder, data, position)
    }

    fun replaceData(dataList: ArrayList<WeiboZongHeBean.Data.Cards>){
        // Clearing first leaves the list holding only the new items.
        datas.clear()
        addItems(dataList)
        notifyDataSetChanged()
    }
}
