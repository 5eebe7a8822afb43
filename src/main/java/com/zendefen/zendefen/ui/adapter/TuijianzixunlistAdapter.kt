/*
 * Shows a recommended-news feed whose position 0 is an XBanner carousel and whose later positions
 * each show one article. Position p maps to article p - 1, and the article list must be non-empty
 * for the banner to appear. Each article picks a three-image or a one-image layout from
 * cover_count, with Glide loading rounded images. Tapping a banner goes through GoToUtils, and
 * tapping an article opens the detail activity by aid.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.stx.xhb.xbanner.XBanner
import com.zendefen.zendefen.R
import com.zendefen.zendefen.chongxie.BannerxInfo
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.utils.GoToUtils
import com.zendefen.zendefen.utils.ScreenUtil
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

class TuijianzixunlistAdapter(context: Context, data: ArrayList<XingwenBean.Data>): CommonAdapter<XingwenBean.Data>(context, data, -1) {
    /**
     * Must be set through setBannerList before position 0 binds. Otherwise the loop in bindData
     * throws on this lateinit field.
     */
    lateinit var bannerlist: ArrayList<BannerBean>

    fun setBannerList(bl: ArrayList<BannerBean>) {
        bannerlist = bl
    }

    /**
     * The extra item is the banner. For example, 5 articles give 6 items, and 0 articles give 0
     * items.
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

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_BANNER
            else -> TYPE_ITEM
        }
    }

    fun setBannerIndex(index: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //initialize a new/different layout view according to viewType
        return if (viewType == TYPE_BANNER) {
            ViewHolder(inflateView(R.layout.shouye_tuijianzixun_banner, parent))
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
        if (viewType == TYPE_BANNER) {
            //Bind data to the element of the first ViewHolder

            //轮播图
           val banner = holder.getView(R.id.xbanner) as XBanner
            // The banner height is set to half the screen width, a 2:1 shape. For example, a
            // screen 1080 px wide gives 540 px.
            val layoutParams = banner.getLayoutParams()
            layoutParams.height = ScreenUtil.getScreenWidth(getContext())/2
            val list = mutableListOf<BannerxInfo>()
            // Each BannerBean is wrapped in BannerxInfo before being handed to XBanner. The click
            // and load callbacks cast model back to BannerxInfo and unwrap it with getBanner.
            for(b in bannerlist) {
                list.add(BannerxInfo(b))
            }
            // Autoplay is on only when there are at least two slides.
            if (list.size > 1) {
                banner.setAutoPlayAble(true)
            } else {
                banner.setAutoPlayAble(false)
            }
            banner.setBannerData(list)
            banner.setOnItemClickListener(object: XBanner.OnItemClickListener {
                override fun onItemClick(banner: XBanner, model: Any, view: View, position: Int) {
                    var b = model as BannerxInfo
                    // The cast requires the context to be an Activity. The original BannerBean is
                    // passed on to GoToUtils.
                    GoToUtils.goToWebliulanqi(getContext() as Activity, b.getBanner())
                }
            })
            banner.loadImage(object: XBanner.XBannerAdapter {
                override fun loadBanner(banner: XBanner, model: Any, view: View, position: Int) {
                    var b = model as BannerxInfo
                    var img = view as ImageView
                    // A 10 dp corner radius is converted to pixels through Tools.dip2px, and all
                    // four corners are rounded.
                    val transform = RoundedCornersTransform(getContext(), Tools.dip2px(getContext(),10f))
                    //指定要圆角的位置
                    transform.setNeedCorner(true, true, true, true)
                    val options = RequestOptions()
                        .placeholder(R.drawable.img_default)
                        .transform(transform)
                    // The slide picture is loaded as a bitmap so that the rounded-corner transform
                    // and the placeholder apply.
                    GlideApp
                        .with(getContext())
                        .asBitmap()
                        .load(b.getBanner().pic)
                        .apply(options)
                        .into(img)
                }

            })
        } else if (viewType == TYPE_ITEM) {
            //Bind data to a different type of ViewHolder from the rest
            val bi = getDataList().get(position - 1)
            // Article rows show element position - 1, so position 1 shows article 0.
            bindItem(holder, bi)
        }
    }

    private fun bindItem(holder: ViewHolder, bi: XingwenBean.Data) {
        // One option set is shared by every image in the row: a 6 px corner radius and a 300x200
        // px decode size.
        val options = RequestOptions.bitmapTransform(
            RoundedCorners(6)) .override(300, 200)
        // Only a cover_count of exactly 3 uses the three-image layout. Every other value, 0
        // included, falls through to the single-image layout, which writes its title and time to
        // different views.
        if (bi.cover_count == 3) {
            holder.setViewVisibility(R.id.layout_info_one, View.GONE)
            holder.setViewVisibility(R.id.layout_shangxia_tu, View.VISIBLE)
            GlideApp.with(getContext())
                .load(bi.pic)
                .apply(options)
                .into(holder.getView(R.id.iv_zixun_img1) as ImageView)
            GlideApp.with(getContext())
                .load(bi.cover2)
                .apply(options)
                .into(holder.getView(R.id.iv_zixun_img2) as ImageView)
            GlideApp.with(getContext())
                .load(bi.cover3)
                .apply(options)
                .into(holder.getView(R.id.iv_zixun_img3) as ImageView)
            holder.setText(R.id.tv_zixun_info_title, bi.title ?: "")
            holder.setText(
                R.id.tv_zixun_info_time,
                (Tools.getTime(bi.dateline.toInt()))
            )
        } else {
            holder.setViewVisibility(R.id.layout_info_one, View.VISIBLE)
            holder.setViewVisibility(R.id.layout_shangxia_tu, View.GONE)
            GlideApp.with(getContext()).load(bi.pic).apply(options).into(holder.getView(R.id.iv_starlist) as ImageView)
            holder.setText(R.id.tv_nickname, bi.title ?: "")

            holder.setText(R.id.tv_xingwen_time, (Tools.getTime(bi.dateline.toInt())))
        }

        // The same tap action is attached for both layouts and opens the detail screen by aid.
        holder.setOnItemClickListener(View.OnClickListener {
            openNewsDetail(getContext() as Activity, holder.getView(R.id.iv_starlist), bi.aid)
        })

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
     * The row is inflated without attaching it, so the RecyclerView can add it. The !! throws if
     * getInflater returns null.
     */
    private fun inflateView(layoutId: Int, group: ViewGroup): View {
        val inflater = getInflater()
        return inflater?.inflate(layoutId, group, false)!!
    }

    /**
     * The two values only need to differ. getItemViewType and onCreateViewHolder compare against
     * them.
     */
    companion object {
        private const val TYPE_ITEM = 3
        private const val TYPE_BANNER = 1
    }
}
