/*
 * Shows each StarBean as a circular avatar, loaded through Glide with a launcher-icon placeholder
 * and a crossfade. Tapping an item hands its bean to the callback registered through
 * setOnTagItemClickListener.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.StarBean
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

class StarlistHorizontalAdapter(mContext: Context, starList: ArrayList<StarBean>, layoutId: Int) : CommonAdapter<StarBean>(mContext, starList, layoutId) {

    /**
     * Stays null until it is set. The safe call below turns taps made before that into no-ops.
     */
    private var onTagItemClickListener: ((StarBean) -> Unit)? = null

    override fun bindData(holder: ViewHolder, data: StarBean, position: Int) {
        holder.setImagePath(R.id.iv_starlist, object: ViewHolder.ImageBinder(data.profile_image_url) {
            override fun displayImage(iv: ImageView, path: String) {
                // The image is loaded into the view looked up by id, not into the iv parameter.
                GlideApp.with(getContext()).load(path).placeholder(R.mipmap.ic_launcher_round).circleCrop().transition(DrawableTransitionOptions().crossFade()).into(holder.getView(R.id.iv_starlist) as ImageView)
            }

        })
        holder.setOnItemClickListener(View.OnClickListener {
            onTagItemClickListener?.invoke(data)
        })
    }

    fun setOnTagItemClickListener(onTagItemClickListener: (StarBean) -> Unit) {
        this.onTagItemClickListener = onTagItemClickListener
    }
}
