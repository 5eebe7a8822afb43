/*
 * Lists activity banners, each row with a rounded image, title, optional description and a
 * start-to-end time range. convert forwards each row to bindView. A tap first opens
 * WebLiuLanActivity for the banner's murl, with sharing data in the intent, and then calls the
 * optional row listener. addData appends to the list and replaceData swaps it, and both rebind all
 * rows.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class HuodongListAdapter(context: Context, dataList: ArrayList<BannerBean>, layoutId: Int) : CommonAdapter<BannerBean>(context, dataList, layoutId) {

    private fun bindView(holder: ViewHolder, bean: BannerBean, position: Int) {
        val picurl: String = bean.pic
        // Corner radius is 10dp converted to pixels for this context, and all four corners are
        // rounded.
        val trans = RoundedCornersTransform(getContext(), Tools.dip2px(getContext(), 10f))
        trans.setNeedCorner(true, true, true, true)
        val requestOptions: RequestOptions = RequestOptions().placeholder(R.drawable.morentu4).transform(trans)
        // Loaded as a bitmap, with the placeholder shown until the image arrives.
        GlideApp.with(getContext())
                .asBitmap()
                .load(picurl)
                .apply(requestOptions)
                .into((holder.getView<View>(R.id.id_tv_geshouli_headpic) as ImageView))
        holder.setText(R.id.id_item_hot_keywords, bean.title)
        if (bean.shuoming!=null){
            holder.setText(R.id.id_item_host_huodong_time, bean.shuoming)
        }
        // Both timestamps go through Tools.IntToLong and Tools.showTime, then are joined with "至"
        // into one range.
        holder.setText(R.id.id_item_host_huodong_biaoqian, Tools.showTime(Tools.IntToLong(bean.start_time),null)+"至"+Tools.showTime(Tools.IntToLong(bean.end_time),null))
        holder.setOnItemClickListener(View.OnClickListener {
            // Casting getContext() requires the adapter to be built with an Activity, or the tap
            // throws ClassCastException; the detail page opens before the listener runs.
            openWebDetail((getContext() as Activity), holder.getView(R.id.id_tv_geshouli_headpic), bean)
            itemClickListener?.onItemClick(it, bean, position)
        })
    }

    /**
     * Puts the URL under the AppConstants key, a fixed page title, and the banner's title, picture
     * and description for sharing, then starts the page.
     */
    private fun openWebDetail(activity: Activity, view: View, bean: BannerBean) {
        val intent = Intent(activity, WebLiuLanActivity::class.java)
        intent.putExtra(AppConstants.ExtraKeys.getUrlKey(), bean.murl)
        intent.putExtra("title", "活动详情")
        intent.putExtra("sharetitle", bean.title)
        intent.putExtra("imageUrl", bean.pic)
        intent.putExtra("description", bean.description)
        activity.startActivity(intent)
        // Called right after startActivity so the scale animation applies to that transition.
        activity.overridePendingTransition(R.anim.scale_out, R.anim.scale_in1)
    }

    /**
     * Appends to the held list and rebinds every row.
     */
    fun addData(dataList: java.util.ArrayList<BannerBean>) {
        this.getDataList().addAll(dataList)
        notifyDataSetChanged()
    }
    override fun convert(holder: ViewHolder, data: BannerBean, position: Int) {
        bindView(holder, data, position)
    }

    /**
     * Empties the held list, installs the given list as the data and rebinds every row.
     */
    fun replaceData(dataList: java.util.ArrayList<BannerBean>) {
        this.getDataList().clear()
        this.setDataList(dataList)
        notifyDataSetChanged()
    }

    interface ItemClickListener {
        fun onItemClick(it: View, bean: BannerBean, position: Int)
    }

    private var itemClickListener: ItemClickListener? = null
    fun setOnItemClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }
}
