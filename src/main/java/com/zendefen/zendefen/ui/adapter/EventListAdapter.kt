/*
 * Binds events to rows showing a picture, title, city and a date range joined by "至". A tap first
 * opens EventDetailActivity with the EventBean and a slide animation, then notifies an optional
 * EventItemClickListener. replaceData swaps the list and appendData extends it; both redraw every
 * row.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.event.EventBean
import com.zendefen.zendefen.ui.activity.EventDetailActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

/**
 * Description: 活动列表adapter
 */
class EventListAdapter(context: Context, dataList: ArrayList<EventBean>, layoutId: Int
) : CommonAdapter<EventBean>(context, dataList, layoutId) {

    /**
     * Null until setItemClickListener is called; the safe call in the click handler then skips
     * notification.
     */
    private var itemClickListener: EventItemClickListener? = null


    override fun convert(holder: ViewHolder, data: EventBean, position: Int) {
        bindItem(holder, data, position)
    }

    private fun bindItem(holder: ViewHolder, event: EventBean, position: Int) {
        val picUrl = event.pic
        GlideApp.with(getContext()).load(picUrl)
                .apply(RequestOptions().placeholder(R.drawable.placeholder)).transition(DrawableTransitionOptions().crossFade()).into(holder.getView(R.id.img_event) as ImageView)
        holder.setText(R.id.tv_title, event.title)
        holder.setText(R.id.tv_location,event.city)
        // Tools.getTime formats start_date and joinend_date separately, and "至" joins them into
        // one range string.
        holder.setText(R.id.tv_time, Tools.getTime(event.start_date) + "至" + Tools.getTime(event.joinend_date))
        holder.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The detail screen opens first and the listener is told afterwards. The adapter's
                // context must be an Activity for this cast to succeed.
                openDetailFrom(getContext() as Activity,holder.getView(R.id.img_event),event)
                itemClickListener?.onItemClick(v, event, position)
            }
        })
    }

    /**
     * Puts the bean under the AppConstants event key and starts the detail screen.
     * overridePendingTransition has to come right after startActivity to replace that transition
     * with the slide animations.
     */
    private fun openDetailFrom(activity: Activity, view: View, bean: EventBean) {
        val intent = Intent(activity, EventDetailActivity::class.java)
        intent.putExtra(AppConstants.ExtraKeys.getEvent(), bean)

        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_top_out);
    }

    /**
     * Clears the current backing list, installs the given events and redraws.
     */
    fun replaceData(eventBeans: ArrayList<EventBean>) {
        getDataList().clear()
        setDataList(eventBeans)
        notifyDataSetChanged()
    }

    /**
     * New events go after the current ones, then the whole list is redrawn.
     */
    fun appendData(eventBeans: ArrayList<EventBean>) {
        getDataList().addAll(eventBeans)
        notifyDataSetChanged()
    }

    fun setItemClickListener(mOnItemClickLitener: EventItemClickListener) {
        this.itemClickListener = mOnItemClickLitener
    }

    /**
     * Neither method has a default body, so every implementer must supply both.
     */
    interface EventItemClickListener {
        fun onItemClick(view: View, event: EventBean, pos: Int)
        fun onItemLongClick(view: View, event: EventBean, pos: Int)
    }
}
