/*
 * Loads a cover image into an ImageView with Glide, using the watch-history adapter's context. It
 * shows a placeholder until the image is ready, then cross-fades it in.
 */
package com.zendefen.zendefen.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.HomeBean
import com.zendefen.zendefen.view.recyclerview.ViewHolder

class CoverImageLoader(path: String, private val adapter: WatchHistoryAdapter, item: HomeBean.Issue.Item) : ViewHolder.ImageBinder(path) {
    /**
     * The path handed to the ImageBinder constructor comes back here as the path to load.
     */
    override fun loadImage(iv: ImageView, path: String) {
        GlideApp.with(adapter.mContext)
                .load(path)
                .placeholder(R.drawable.ic_placeholder)
                .transition(DrawableTransitionOptions().crossFade())
                .into(iv)
    }

}
