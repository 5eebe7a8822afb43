/*
 * Fills each cell of the picture grid built by FollowHorizontalAdapter with one image URL, loaded
 * through Glide. Clicking a cell opens PicPlayActivity with the whole URL list and the clicked
 * URL, using zoom animations.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.ui.activity.PicPlayActivity
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

class  FollowHorizontalGrideViewAdapter(mContext: Context, categoryList: ArrayList<String>,layoutId:Int):
    CommonAdapter<String>(mContext, categoryList,layoutId) {

    /**
     * This is the same list instance given to the superclass, so the viewer receives every picture
     * in this grid; the setter is private.
     */
    var picList:ArrayList<String>? =categoryList
        private set
    override fun bindData(holder: ViewHolder, data: String, position: Int) {

        data.let {

            holder.setImagePath(R.id.iv_pic_real,
                    PicLoader(it,it, this, holder,data))

            holder.setOnItemClickListener(object :
                    View.OnClickListener {
                override fun onClick(v: View) {
                    // The click requires the adapter's context to be an Activity. picList is
                    // non-null because it is set from a non-null constructor argument and can only
                    // be reassigned inside this class.
                    startPicPlayActivity(getContext() as Activity,data,picList!!)



                }
            })

        }




    }


    /**
     * The ArrayList is passed through the Serializable putExtra overload, and the receiving
     * activity reads it under the same key.
     */
    private  fun startPicPlayActivity(activity: Activity,url:String,picList:ArrayList<String>) {
        val intent = Intent(activity, PicPlayActivity::class.java)
        intent.putExtra(AppConstants.ExtraKeys.picListKey(), picList)
        intent.putExtra(AppConstants.ExtraKeys.picUrlKey(), url)
        activity.startActivity(intent)
        // The transition is applied only if it is called right after startActivity.
        activity.overridePendingTransition(R.anim.zoomout, R.anim.zoomin)
    }
    private class PicLoader(url:String,imageUrl: String, adapter: FollowHorizontalGrideViewAdapter, holder: ViewHolder,data:String) : ViewHolder.ImageBinder(imageUrl) {
        var adapter: FollowHorizontalGrideViewAdapter = adapter
        var holder: ViewHolder = holder

        /**
         * The image is loaded into iv_pic_real looked up from the holder, not into the passed
         * view.
         */
        override fun loadImage(iv: ImageView, path: String) {
            GlideApp.with(adapter.getContext()).load(path).placeholder(R.drawable.img_default_pic)
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(holder.getView<ImageView>(R.id.iv_pic_real))
        }

    }



}
