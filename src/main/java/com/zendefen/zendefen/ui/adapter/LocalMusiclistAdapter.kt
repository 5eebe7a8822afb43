/*
 * Binds a list of Music objects into RecyclerView rows through CommonAdapter. Each row shows the
 * title, the artist, a cover loaded with Glide, a playing marker and a more button. Row clicks and
 * more-button clicks go to two separately registered OnItemClickLitener callbacks, which receive
 * the bound Music and its position. A banner branch can fill a BGABanner from bannerlist and send
 * banner taps to either a news detail screen or a web page screen, chosen by urltype. The data
 * list is shared with CommonAdapter and changed in place by appendItems and removeItem, which then
 * notify the RecyclerView.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.tencent.mm.opensdk.utils.Log
import com.zendefen.zendefen.R
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.media.utils.MusicCoverLoader
import com.zendefen.zendefen.media.utils.MusicInfoHelper
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import io.reactivex.Observable

import java.util.ArrayList

/**
 * The -1 layout id goes to CommonAdapter, while this class inflates its rows itself in
 * onCreateViewHolder by view type.
 */
class LocalMusiclistAdapter(context: Context, data: ArrayList<Music>) :
    CommonAdapter<Music>(context, data, -1) {

    private var itemClickListener: OnItemClickLitener? = null
    private var ivmoreListener: OnItemClickLitener? = null
    /**
     * Read only by bindItemView; while false, the playing marker is hidden on every row.
     */
    private var isPlaying = false
    /**
     * bannerlist is read by convert only while this is above zero.
     */
    private var bannerCount = 0
    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException;
     * convert reads it only behind the bannerCount check.
     */
    lateinit var bannerlist: ArrayList < BannerBean >  // 用于存储banner数据

    companion object {
        private const val bannerViewType = 1
        private const val itemViewType = 3
    }

    override fun getItemCount(): Int = data.size

    /**
     * Both branches return itemViewType, so every position, 1 included, is bound as a music row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            1 -> itemViewType
            else -> itemViewType
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        // bannerViewType inflates the banner footer layout; any other type, itemViewType included,
        // gets the music row layout.
        return when (viewType) {
            bannerViewType -> ViewHolder(inflateView(R.layout.foot_banner, parent))
            else -> ViewHolder(inflateView(R.layout.layout_musiclist_item, parent))
        }
    }

    override fun convert(holder: ViewHolder, data: Music, position: Int) {
        val viewType = getItemViewType(position)

        if (viewType == bannerViewType) {
            // Banner row, filled only when there are banners
            if (bannerCount > 0) {
                val bannerListInstance = bannerlist
                val bannerPicListInstance = ArrayList<String>()
                val bannerTitleListInstance = ArrayList<String>()

                // Extract the picture URLs and titles from the banner list
                Observable.fromIterable(bannerListInstance).subscribe { bannerItem ->
                    bannerPicListInstance.add(bannerItem.pic ?: "")
                    bannerTitleListInstance.add(bannerItem.title ?: "")
                }

                val bgaBanner = holder.getView<BGABanner>(R.id.banner)
                bgaBanner.setAutoPlayAble(bannerPicListInstance.size > 1)  // Auto play if more than 1 item
                bgaBanner.setData(bannerPicListInstance, bannerTitleListInstance)  // Pass image URLs and titles
                bgaBanner.setAdapter(object : BGABanner.Adapter<ImageView, String> {
                    override fun fillBannerItem(banner: BGABanner, imageView: ImageView, model: String, position: Int) {
                        // Each banner page loads its picture URL with a cross-fade and shows
                        // signin_background until the image arrives.
                        GlideApp.with(context).load(model).transition(DrawableTransitionOptions().crossFade()).placeholder(R.mipmap.signin_background).into(imageView)
                    }
                })
                holder.getView<BGABanner>(R.id.banner).setDelegate(object : BGABanner.Delegate<View, Any> {
                    // The delegate's position indexes bannerListInstance and relies on the
                    // one-to-one order built above. context is cast to Activity here, so an
                    // adapter built with a non-Activity context throws ClassCastException on a
                    // banner tap.
                    override fun onBannerItemClick(banner: BGABanner, itemView: View, model: Any, position: Int) {
                        // Open the corresponding target for the banner item (can be a URL or news detail)
                        openBannerTarget(context as Activity, itemView, bannerListInstance[position])
                    }
                })
            }
        } else if (viewType == itemViewType) {
            // Handling regular items
            bindItemView(holder, data, position)
        }
    }

    private fun openBannerTarget(activity: Activity, itemView: View, bannerData: BannerBean) {
        println(bannerData)
        // Only a urltype equal to "zixun" opens XingwenViewActivity, with murl converted to a Long
        // article id. Any other value, null included, opens WebLiuLanActivity with the link,
        // picture, title and description as extras.
        if (bannerData.urltype == "zixun") {
            // If type is 'zixun', handle as article detail
            openNewsDetail(activity, itemView, bannerData.murl.toLong())
        } else {
            // Otherwise, open the web page
            val intent = Intent(activity, WebLiuLanActivity::class.java).apply {
                putExtra("url", bannerData.murl)
                putExtra("imageUrl", bannerData.pic)
                putExtra("title", bannerData.title)
                putExtra("description", bannerData.description)
            }
            activity.startActivity(intent)
            // Applied right after startActivity so the bottom_in/top_out animation covers this
            // transition; openNewsDetail uses the same pair.
            activity.overridePendingTransition(R.anim.bottom_in, R.anim.top_out)
        }
    }

    private fun openNewsDetail(activity: Activity, itemView: View, aid: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java).apply {
            // The article id travels as a Long extra under the key "aid".
            putExtra("aid", aid)
        }
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.top_out)
    }

    fun appendItems(itemList: ArrayList<Music>) {
        // Adds to the end of the shared list and then redraws every row, not only the inserted
        // range.
        data.addAll(itemList)
        notifyDataSetChanged()
        onDataAppended()
    }

    fun onDataAppended() {
    }

    fun removeItem(position: Int) {
        // position must be a valid index into data, or removeAt throws IndexOutOfBoundsException
        // before any notification is sent.
        data.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    fun setItemClickListener(mOnItemClickLitener: OnItemClickLitener) {
        itemClickListener = mOnItemClickLitener
    }

    fun setIvmoreListener(ivmoreOnItemClickLitener: OnItemClickLitener) {
        ivmoreListener = ivmoreOnItemClickLitener
    }

    private fun inflateView(layout: Int, parent: ViewGroup): View {
        return layoutInflater?.inflate(layout, parent, false)!!
    }

    /**
     * Rows are recycled, so each piece of view state is set on every bind, both visibility
     * branches included, so that a previous song's marker never stays behind.
     */
    private fun bindItemView(holder: ViewHolder, data: Music, position: Int) {
        if (isPlaying) {
            // While playing, only the row whose position equals the player's playPosition shows
            // the marker; e.g. playPosition 4 marks row 4 and hides the rest. INVISIBLE keeps the
            // marker's space, so the row layout does not shift.
            holder.setVisibility(
                R.id.iv_play_barback,
                if (position == AudioPlayer.get().playPosition) View.VISIBLE else View.INVISIBLE
            )
        } else {
            holder.setVisibility(R.id.iv_play_barback, View.INVISIBLE)
        }
        holder.setText(R.id.texttitle, data.title ?: "")
        MusicInfoHelper.refresh(data.artist, data.album)
        holder.setText(R.id.text_gequ, data.artist ?: "")
        // The cover URL comes from MusicCoverLoader for this Music, and cdpic_3 shows while it
        // loads.
        GlideApp.with(context).load(MusicCoverLoader.getInstance().getCoverUrl(data))
            .placeholder(R.mipmap.cdpic_3).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.img_musicicon))
        // Captures data and position from this bind; the field is checked at click time, so
        // nothing happens while no listener is set.
        holder.getView<ImageView>(R.id.ivmore).setOnClickListener {
            if (ivmoreListener != null) ivmoreListener!!.onItemClick(it, data, position)
        }

        holder.setOnItemClickListener {
            Log.d("跳转到音乐播放", "tiaozhuan")
            if (itemClickListener != null) itemClickListener!!.onItemClick(it, data, position)
        }
    }

    /**
     * Shared by the row click and the more button; each call receives the clicked view, the bound
     * Music and its adapter position.
     */
    interface OnItemClickLitener {
        fun onItemClick(view: View, data: Music, position: Int)
    }
}
