/*
 * Shows followed stars, each row with a circular avatar, screen name, optional description and a
 * nested RecyclerView of that star's cards. The nested list is driven by FollowHorizontalAdapter.
 * Row layouts come from an ItemLayoutProvider rather than a fixed layout id. replaceData installs
 * a new list and redraws without clearing the previous one.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.FollowBean
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.ItemLayoutProvider
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class FollowAdapter(context: Context, dataList: ArrayList<FollowBean>
) : CommonAdapter<FollowBean>(context, dataList,
        object : ItemLayoutProvider<FollowBean> {
            /**
             * Returns item_follow_list for every item and position, so all rows share one layout.
             */
            override fun getLayoutId(item: FollowBean, position: Int): Int {
                return R.layout.item_follow_list
            }
        }
) {
    override fun convert(holder: ViewHolder, data: FollowBean, position: Int) {
        bindItem(data, holder)
    }

    private fun bindItem(item: FollowBean, holder: ViewHolder) {
        // The avatar path comes from star.profile_image_url and is drawn circle-cropped with a
        // default photo as placeholder.
        holder.setImagePath(R.id.img_star, object : ViewHolder.ImageBinder(item.star.profile_image_url) {
            override fun loadImage(iv: ImageView, path: String) {
                GlideApp.with(getContext())
                        .load(path)
                        .placeholder(R.mipmap.defaultphoto)
                        .circleCrop()
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(holder.getView(R.id.img_star) as ImageView)
            }
        })
        holder.setText(R.id.tv_title, item.star.screen_name)
        val description = item.star.description
        // Only a non-null description is written; when it is null, tv_desc keeps whatever text it
        // already had.
        if (null != description) {
            holder.setText(R.id.tv_desc, description)
        }
        val recyclerView = holder.getView(R.id.rv_list) as RecyclerView
        // A new vertical LinearLayoutManager and a new FollowHorizontalAdapter over this star's
        // cardslist are created on every bind. The context must be an Activity for this cast to
        // succeed.
        val layoutManager = LinearLayoutManager(getContext() as Activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        val adapter = FollowHorizontalAdapter(getContext(), item.cardslist, R.layout.item_follow_card)
        recyclerView.adapter = adapter
    }

    // Hands the given list to setDataList and redraws all rows.
    fun replaceData(starBeans: ArrayList<FollowBean>) {
        setDataList(starBeans)
        notifyDataSetChanged()
    }

}
