/*
 * Binds each StarBean to a list row with a round avatar, nickname, follower count and a follow
 * label. bindData first caches the application object in appData, and bindItem then reads its
 * starList to choose the label. Row taps are forwarded to an optional OnItemClickListener.
 * appendData grows the shared data list and rebinds every row.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.StarBean
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

/**
 * 用户列表的Adapter
 */
class StarlistAdapter(context: Context, dataList: ArrayList<StarBean>, layoutId: Int) : CommonAdapter<StarBean>(context, dataList, layoutId) {

    private var onItemClickListener: OnItemClickListener? = null
    lateinit var appData: MyApplication
    /**
     * When true, the next row bound shows "+ 关注" whatever starList says, and the flag is cleared
     * right away, so it affects a single row.
     */
    private var followReset: Boolean = false

    interface OnItemClickListener {
        fun onItemClick(view: View, item: StarBean, position: Int)

        fun onItemLongClick(view: View, item: StarBean, position: Int)
    }

    override fun bindData(holder: ViewHolder, data: StarBean, position: Int) {
        // appData is lateinit, so it must be assigned here before bindItem reads starList. Reading
        // it before any bind throws UninitializedPropertyAccessException.
        appData = (getContext().applicationContext as MyApplication)
        bindItem(holder, data, position)
    }

    private fun bindItem(holder: ViewHolder, bean: StarBean, position: Int) {
        holder.setImagePath(R.id.iv_head, object: ViewHolder.ImageBinder(bean.profile_image_url) {
            override fun displayImage(iv: ImageView, path: String) {
                GlideApp.with(getContext()).load(path).placeholder(R.mipmap.ic_launcher_round).circleCrop().transition(DrawableTransitionOptions().crossFade()).into(holder.getView(R.id.iv_head) as ImageView)
            }

        })
        holder.setText(R.id.tv_nickname, bean.screen_name)
        // contains compares entries using StarBean's equals, so whether a row counts as followed
        // depends on how StarBean defines equality.
        if(appData.starList.contains(bean)){
            holder.setText(R.id.tv_follow, "已关注")
        } else {
            holder.setText(R.id.tv_follow, "+ 关注")
        }
        if(followReset) {
            holder.setText(R.id.tv_follow, "+ 关注")
            followReset = false
        }
        holder.setText(R.id.tv_sub, "${bean.followers_count}粉丝")

        // The lambda captures bean and position as they were at bind time.
        holder.setOnItemClickListener(View.OnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(it, bean, position)
            }
        })
    }

    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        onItemClickListener = mOnItemClickLitener
    }

    /**
     * notifyDataSetChanged rebinds all rows, not only the appended ones.
     */
    fun appendData(dataList: ArrayList<StarBean>) {
        getDataList().addAll(dataList)
        notifyDataSetChanged()
    }

}
