/*
 * Binds message rows showing a title, a formatted time and a type name, and loads an avatar
 * through the ViewHolder's image binder when isnew is 0. refreshItem and bindItem share two
 * fields: refreshItem records a position and asks for that row to be rebound, and the next bind of
 * that position hides its picture and clears the flag. Clicking a row opens XiaoxiViewActivity
 * with the message id and the whole item serialized to JSON by Gson. addData appends and
 * replaceData clears and refills the list, and both redraw every row.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.Gson

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.event.Zhuli
import com.zendefen.zendefen.mvp.model.bean.xiaoxi.Xiaoxi
import com.zendefen.zendefen.ui.activity.XiaoxiViewActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class XiaoxiListAdapter(context: Context, dataList: ArrayList<Xiaoxi>, layoutId: Int) :
        CommonAdapter<Xiaoxi>(context, dataList, layoutId) {

    interface XiaoxiItemClickListener {
        fun onItemClick(view: View, item: Zhuli, position: Int)

        fun onItemLongClick(view: View, item: Zhuli, position: Int)
    }

    fun setOnItemClickListener(mOnItemClickLitener: XiaoxiItemClickListener) {
    }

    /**
     * Set by refreshItem and cleared by the bind of refreshPosition; the position starts at -1,
     * which matches no row.
     */
    private var needsRefresh = false
    private var refreshPosition = -1

    private fun bindItem(holder: ViewHolder, item: Xiaoxi, position: Int) {
        if (item.isnew == 0) {
            // Glide loads the path given to bind into item_picture, as a circle with the ic_avatar
            // placeholder.
            holder.loadImage(R.id.item_picture, object : ViewHolder.ImageBinder("") {
                override fun bind(iv: ImageView, path: String) {
                    GlideApp.with(context)
                            .load(path)
                            .placeholder(R.drawable.ic_avatar)
                            .circleCrop()
                            .transition(DrawableTransitionOptions().crossFade())
                            .into(holder.getView<ImageView>(R.id.item_picture))
                }
            })
        }
        //只隐藏要刷新的那一行的图片，绑定时不再通知刷新
        if (needsRefresh && position == refreshPosition) {
            // Clearing the flag here means only the one rebind that refreshItem triggers hides the
            // picture.
            holder.setVisibility(R.id.item_picture, View.GONE)
            needsRefresh = false
        }
        // A null title or type name is shown as empty text.
        holder.setText(R.id.textTitle, item.title ?: "")
        // addtime is in seconds and is widened to Long before multiplying, so 1500000000 becomes
        // 1500000000000 ms without overflowing Int.
        val datetimeToString = Tools.getDatetimeToString(item.addtime.toLong()*1000L)
        holder.setText(R.id.item_connect, datetimeToString)
        holder.setText(R.id.item_genre, item.typename ?: "")
        //点击跳转到消息详情页面
        holder.setOnItemClickListener(View.OnClickListener {
            context.startActivity(Intent(context, XiaoxiViewActivity::class.java).putExtra("id", item.id)
                    .putExtra("xiaoxiJson", Gson().toJson(item)))
            System.out.println("item")
        })
    }

    /**
     * 在Adapter数据尾部添加更多数据
     */
    fun addData(dataList: ArrayList<Xiaoxi>) {
        datas.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, data: Xiaoxi, position: Int) {
        bindItem(holder, data, position)
    }

    fun replaceData(dataList: ArrayList<Xiaoxi>) {
        datas.clear()
        addItems(dataList)
        notifyDataSetChanged()
    }

    fun refreshItem(position: Int) {
        needsRefresh = true
        refreshPosition = position
        // notifyItemChanged rebinds only this row, which is where bindItem uses the flag.
        notifyItemChanged(position)
    }
}
