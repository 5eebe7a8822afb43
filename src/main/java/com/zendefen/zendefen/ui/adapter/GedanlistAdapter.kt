/*
 * Binds playlist entries to rows: a rounded-corner cover via Glide, the title, the view count, the
 * intro, and the second and third tracks as text lines. Clicks are forwarded to an optional
 * listener. addData appends items, while replaceData clears the list and refills it; both redraw
 * the whole list.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanBean
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

@Suppress("CAST_NEVER_SUCCEEDS")
class GedanlistAdapter(context: Context, dataList: ArrayList<GedanBean>, layoutId:Int): CommonAdapter<GedanBean>(context, dataList,layoutId) {



    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private var itemClickListener: OnItemClickListener? = null

    override fun bindData(holder: ViewHolder, data: GedanBean, position: Int) {
        bindGedan(holder,data,position);



    }
    private fun bindGedan(holder: ViewHolder, gedan: GedanBean, position: Int) {


        // Converts a 3dp radius to pixels for the current screen density and rounds all four
        // corners.
        val corners = RoundedCornersTransform(getContext(), Tools.dip2px(getContext(), 3f))
        corners.setNeedCorner(true, true, true, true)
        val options = RequestOptions().placeholder(R.drawable.img_default_playlist)
                .transform(corners)
        GlideApp.with(getContext()).
                asBitmap().

                load(gedan.pic).apply(options).into(holder.getView<ImageView>(R.id.iv_pic))

        //具体内容
        holder.setText(R.id.tv_title, gedan.name?:"")

        // Each track becomes "name-yanchang". Index 0 is built but not shown, because tv_number0
        // shows the intro instead. For example, tracks A, B and C put "B-…" in tv_number1 and
        // "C-…" in tv_number2. With fewer than three tracks, the missing lines are set to empty
        // strings.
        val number = ArrayList<String>()
        gedan.yinyue_ids_arr.forEach {

            number.add(it.name+"-"+it.yanchang   )

        }

        //浏览数
        holder.setText(R.id.title_read, gedan.view.toString())

//    简介
        holder.setText(R.id.tv_number0, gedan.jianjie?:"")
        holder.setText(R.id.tv_number1, number.getOrNull(1)?:"")
        holder.setText(R.id.tv_number2, number.getOrNull(2)?:"")

        print(gedan.yinyue_ids_arr)
        holder.setOnItemClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (itemClickListener != null) {
                    // position is captured at bind time and reported as it was then.
                    itemClickListener!!.onItemClick(v, gedan, position)
                }
            }
        })

    }
    fun addData(dataList: ArrayList<GedanBean>) {
        getDataList().addAll(dataList)
        notifyDataSetChanged()
    }
    fun replaceData(dataList: ArrayList<GedanBean>) {
        // The backing list is cleared first so old items do not remain before the new ones are
        // added.
        getDataList().clear()
        addItems(dataList)
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, item: GedanBean, position: Int)

        /**
         * The default body is empty, so implementers only need onItemClick; this adapter never
         * calls it.
         */
        fun onItemLongClick(view: View, item: GedanBean, position: Int) {}
    }
    fun setOnItemClickListener(mOnItemClickLitener:OnItemClickListener) {
        this.itemClickListener = mOnItemClickLitener
    }


}
