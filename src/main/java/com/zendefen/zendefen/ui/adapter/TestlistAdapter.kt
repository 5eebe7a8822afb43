/*
 * Shows a news feed whose position 0 is a BGABanner header and whose later positions each show one
 * article. getItemCount, getItemViewType and onBindViewHolder all share the offset of one, so
 * position p shows article p - 1. The header needs bannerCount and bannerlist to be set
 * beforehand. Taps on banners or articles open either the article detail screen or the web page
 * activity.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import cn.bingoogolapple.bgabanner.BGABanner
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter
import io.reactivex.Observable
import java.util.ArrayList

/**
 * The layout id passed to the base class is -1. onCreateViewHolder inflates a layout chosen by
 * view type instead.
 */
class TestlistAdapter(context: Context, data: ArrayList<XingwenBean.Data>): CommonAdapter<XingwenBean.Data>(context, data, -1) {

    /**
     * A header is configured only while this is above zero. At zero the header keeps its freshly
     * inflated content.
     */
    private var bannerCount: Int = 0
    /**
     * setBannerList must be called before position 0 is bound with bannerCount > 0, or this
     * lateinit access throws.
     */
    lateinit var bannerlist: ArrayList<BannerBean>

    companion object {
        private const val TYPE_ITEM = 3
        private const val TYPE_HEADER = 1
    }

    fun setBannerCount(count: Int) {
        bannerCount = count
    }
    fun setBannerList(bl: ArrayList<BannerBean>) {
        bannerlist = bl
    }

    /**
     * Example: 10 articles give 11 items. An empty article list gives 0 items, so the banner is
     * hidden too.
     */
    override fun getItemCount(): Int {
        return if (getDataList().isEmpty()) {
            0
        } else {
            getDataList().size + 1
        }
    }

    //第一项是横幅，文章从第二项起（第 position - 1 篇）
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bindData(holder, getDataList()[maxOf(position - 1, 0)], position)

    /**
     * Only position 0 is the header. Every later position is an article.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            else -> TYPE_ITEM
        }
    }

    /**
     * Both layouts are inflated through inflateView, so they are not attached to parent here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //initialize a new/different layout view according to viewType
        return if (viewType == TYPE_HEADER) {
            ViewHolder(inflateView(R.layout.banner_layout, parent))
        } else {
            ViewHolder(inflateView(R.layout.view_index_xingwen, parent))
        }
    }

    fun appendData(itemList: ArrayList<XingwenBean.Data>) {
        getDataList().addAll(itemList)
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == TYPE_HEADER) {
            if (bannerCount > 0) {
                //Bind data to the element of the first ViewHolder
                val bl = bannerlist

                // Observable.fromIterable with a plain subscribe runs on the calling thread.
                // BannerCollector therefore gets every banner before these lists are read below.
                var pictures= ArrayList<String>()
                var titles= ArrayList<String>()
                //轮播图
                Observable.fromIterable(bl).subscribe(BannerCollector<BannerBean>(pictures, titles))


                // The view is fetched by id again further down for setDelegate, so both calls use
                // the same BGABanner.
                val bgaBanner = holder.getView(R.id.banner_main_accordion) as BGABanner

                // Autoplay is on only with two or more pictures. A single picture stays still.
                if (pictures.size > 1) {
                    bgaBanner.setAutoPlayAble(true)
                } else {
                    bgaBanner.setAutoPlayAble(false)
                }
                bgaBanner.setData(pictures,titles)

                // model is one of the picture strings passed to setData. Glide loads it with
                // img_default as the placeholder.
                bgaBanner.setAdapter(object : BGABanner.Adapter<ImageView, String?> {
                    override fun fillBannerItem(
                        banner: BGABanner,
                        itemView: ImageView,
                        model: String?,
                        position: Int
                    ) {
                        GlideApp.with(getContext())
                            .load(model).transition(DrawableTransitionOptions().crossFade())
                            .placeholder(R.drawable.img_default)
                            .into(itemView)
                    }
                })
                (holder.getView(R.id.banner_main_accordion) as BGABanner).setDelegate(object : BGABanner.Delegate<View, Any> {
                    // position is used as an index into bl, the same list the pictures were
                    // collected from.
                    override fun onBannerItemClick(
                        banner: BGABanner?,
                        itemView: View,
                        model: Any?,
                        position: Int
                    ) {
                        // This cast requires the adapter's context to be an Activity.
                        handleBannerClick(getContext() as Activity, itemView, bl.get(position))
                    }
                })
            }
        } else if (viewType == TYPE_ITEM) {
            //Bind data to a different type of ViewHolder from the rest
            val bi = getDataList().get(position - 1)
            // Article rows read element position - 1. For example, position 1 shows article 0.
            bindItem(holder, bi)
        }
    }

    /**
     * The current list is cleared before dataList is installed, and then every row is redrawn.
     */
    fun replaceData(dataList: ArrayList<XingwenBean.Data>) {
        getDataList().clear()
        setDataList(dataList)
        notifyDataSetChanged()
    }

    private fun bindItem(holder: ViewHolder, bi: XingwenBean.Data) {
        GlideApp.with(getContext()).load(bi.pic).placeholder(R.drawable.img_default).transition(DrawableTransitionOptions().crossFade()).into(holder.getView(R.id.iv_xingwen_img) as ImageView)
        holder.setText(R.id.tv_xingwen_title, bi.title?:"")

        holder.setText(R.id.tv_xingwen_common_count, (bi.keywords?:""))
        // dateline is converted with toInt before being formatted by Tools.getTime.
        holder.setText(R.id.tv_xingwen_time, (Tools.getTime(bi.dateline.toInt())))
        holder.setViewVisibility(R.id.layout_shangxia_tu, View.VISIBLE)
        // A tap opens the detail screen for this article's aid.
        holder.setOnItemClickListener(View.OnClickListener {
            openNewsDetail(getContext() as Activity, holder.getView(R.id.iv_xingwen_img), bi.aid)
        })

    }

    /**
     * Banners with urltype "zixun" treat murl as an article id. Every other banner opens
     * WebLiuLanActivity with its url, image, title and description as extras.
     */
    private fun handleBannerClick(activity: Activity, cView: View, bi: BannerBean) {
        System.out.println(bi)
        if (bi.urltype == "zixun") {
            openNewsDetail(activity, cView, bi.murl.toLong())
        } else {
            val it = Intent(activity, WebLiuLanActivity::class.java)
            it.putExtra("url", bi.murl)
            it.putExtra("imageUrl", bi.pic)
            it.putExtra("title", bi.title)
            it.putExtra("description", bi.description)
            activity.startActivity(it)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Starts the detail activity with the aid extra and applies the custom enter and exit
     * animations.
     */
    private fun openNewsDetail(activity: Activity, cView: View, aid: Long) {
        val it = Intent(activity, XingwenViewActivity::class.java)
        it.putExtra("aid", aid)
        activity.startActivity(it)
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * attachToRoot is false so that the RecyclerView attaches the row itself. The !! throws if
     * getInflater returns null.
     */
    private fun inflateView(layoutId: Int, group: ViewGroup): View {
        val inflater = getInflater()
        return inflater?.inflate(layoutId, group, false)!!
    }
}
