/*
 * Binds each StarLeibieBean to a row showing its name in a custom asset font and a cover image
 * that Glide loads from an address built from the bean's id. Tapping a row opens
 * StarLeibieDetailActivity with the whole bean as an extra. setItems replaces the data instead of
 * appending to it.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean
import com.zendefen.zendefen.ui.activity.StarLeibieDetailActivity
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class StarLeibieAdapter(mContext: Context, starleibieList: ArrayList<StarLeibieBean>, layoutId: Int) : CommonAdapter<StarLeibieBean>(mContext, starleibieList, layoutId) {

    /**
     * The font is created once per adapter, so binding rows does not re-read the font file each
     * time.
     */
    private var typeface = Typeface.createFromAsset(MyApplication.context.assets, "fonts/FZLanTingHeiS-DB1-GB-Regular.TTF")

    override fun convert(holder: ViewHolder, data: StarLeibieBean, position: Int) {


        holder.setText(R.id.name, data.name.toString())
        val titleTv = holder.getView(R.id.name) as TextView
        titleTv.setTypeface(typeface)
        // The cover address depends only on the id; for example, id 7 ends the address with 7.jpg.
        val imageUrl = "http://static.star-app.example/static/images/leibie/" + data.id + ".jpg"
        holder.setImagePath(R.id.iv_cover_image, object : ViewHolder.ImageBinder(imageUrl) {
            override fun loadImage(iv: ImageView, path: String) {

                GlideApp.with(mContext)
                        .load(path)

                        .placeholder(R.color.placeholder)
                        .transition(DrawableTransitionOptions().crossFade())
                        .thumbnail(0.5f)
                        .into(iv)
            }
        })

        holder.setOnItemClickListener(View.OnClickListener {
            // The adapter must be built with an Activity context, or this cast throws
            // ClassCastException.
            val activity = mContext as Activity

            val intent = Intent(activity, StarLeibieDetailActivity::class.java)
            intent.putExtra(AppConstants.ExtraKeys.starLeibieKey, data)
            mContext.startActivity(intent)
        })
    }

    /**
     * Because the data is cleared first, calling this twice with the same list shows each item
     * once.
     */
    fun setItems(starleibieList: ArrayList<StarLeibieBean>) {
        mData.clear()  //清空之前数据
        addData(starleibieList) //添加指定的数据
        notifyDataSetChanged()
    }
}
