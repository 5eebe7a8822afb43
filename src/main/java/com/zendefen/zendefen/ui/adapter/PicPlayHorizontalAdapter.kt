/*
 * Binds a list of image paths into a horizontal list, one picture per row in picplay_iv. bindData
 * does not load the image itself but hands the holder an ImageBindCallback carrying the path; when
 * its loadImage runs, Glide loads that path into picplay_iv of the captured holder with a
 * placeholder and a cross-fade.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

class PicPlayHorizontalAdapter : CommonAdapter<String>{

    constructor(mContext: Context, categoryList: java.util.ArrayList<String>, layoutId: Int) : super(mContext, categoryList, layoutId)

    override fun bindData(holder: ViewHolder, data: String, position: Int) {
        holder.setImagePath(R.id.picplay_iv,
            PicPlayHorizontalAdapter.ImageBindCallback(data, data, this, holder))
    }

    internal class ImageBindCallback(url: String, path: String,
                                     private val adapter: PicPlayHorizontalAdapter,
                                     private val holder: ViewHolder)
        : ViewHolder.ImageBinder(path) {
        /**
         * Ignores the iv argument and looks the target view up from the captured holder instead.
         */
        override fun loadImage(iv: ImageView, path: String) {
            GlideApp
                .with(adapter.mContext)
                .load(path)
                .placeholder(R.drawable.ic_default_image)
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.picplay_iv) as ImageView)
        }

    }
}
