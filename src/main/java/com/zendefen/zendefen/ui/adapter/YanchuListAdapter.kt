/*
 * Lists show events, loading each poster as a bitmap with all four corners rounded and showing the
 * name, show time, address and minimum price. Tapping a row opens YanchuShowActivity with the
 * whole EventsBean, plus separate extras for the id, title, share title, image URL and a composed
 * description. It then runs the detail transition and calls the optional callback.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.model.bean.yanchu.EventsBean
import com.zendefen.zendefen.ui.activity.YanchuShowActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class YanchuListAdapter(context: Context, dataList: ArrayList<EventsBean>, layoutId: Int) :
        CommonAdapter<EventsBean>(context, dataList, layoutId) {

    interface OnEventItemClickListener {
        fun onItemClick(v: View, data: EventsBean, position: Int)
    }

    /**
     * Optional callback run after the detail page is started; the safe call skips it while it is
     * null.
     */
    private var itemClickListener: OnEventItemClickListener? = null

    private fun openDetail(activity: Activity, v: View?, data: EventsBean) {
        val intent = Intent(activity, YanchuShowActivity::class.java)
        // The whole bean goes in as one extra, and the following extras repeat some of its fields
        // as plain values.
        intent.putExtra("events", data)
        intent.putExtra("eventid", data.event_id)
        intent.putExtra("title", data.name)
        intent.putExtra("sharetitle", data.name)
        intent.putExtra("imageUrl", data.poster)
        // Show time, city and venue sit on separate lines padded with spaces, and the venue name
        // runs straight into the address, so "Hall" and "Road 1" give "HallRoad 1".
        intent.putExtra("description", data.show_time + " \n " + data.city_name + " \n " + data.venue_name + data.address)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.detail_in, R.anim.detail_out)
    }

    private fun bindItem(helper: ViewHolder, data: EventsBean, position: Int) {
        val url: String = data.poster
        // The corner radius is Tools.dip2px applied to 10, and passing true four times requests
        // rounding on every corner.
        val transform = RoundedCornersTransform(context, Tools.dip2px(context, 10f))
        transform.setNeedCorner(true, true, true, true)
        val requestOptions = RequestOptions()
                .placeholder(R.drawable.placeholder)
                .transform(transform)
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(helper.getView<ImageView>(R.id.item_picture))
        helper.setText(R.id.location_text, data.name)
        helper.setText(R.id.show_text, data.show_time)
        helper.setText(R.id.address_text, data.address)
        // price_min is shown with plain toString, with no currency sign or number formatting.
        helper.setText(R.id.price_text, data.price_min.toString())
        // The click casts context to Activity, so the adapter needs an Activity context.
        helper.setOnItemClickListener(View.OnClickListener { v ->
            openDetail(context as Activity, helper.getView(R.id.item_picture), data)
            itemClickListener?.onItemClick(v, data, position)
        })
    }

    override fun convert(holder: ViewHolder, data: EventsBean, position: Int) {
        bindItem(holder, data, position)
    }
}
