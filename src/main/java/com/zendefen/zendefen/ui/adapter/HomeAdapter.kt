/*
 * Builds the home screen list as six fixed rows: a banner carousel, a header with four shortcuts,
 * and rows of gedan, yinyue, zhuanji and geshou entries. The caller passes in each row's list
 * through the set...List methods, and convert reads those lists while binding. getItemViewType
 * turns a row position into a type, onCreateViewHolder inflates the layout for that type, and
 * convert fills it. Item rows are filled only when their list is long enough, and tapping an item
 * starts a detail activity with the bean and its id as extras. Tapping a song builds a MusicInfo
 * and hands it to an AsyncExecuteTask, whose success callback adds the song to AudioPlayer and
 * opens the player screen.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.transformers.Transformer
import com.zendefen.zendefen.R
import com.zendefen.zendefen.chongxie.BannerxInfo
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.ui.activity.GedanListActivity
import com.zendefen.zendefen.ui.activity.GedanYinyueListActivity
import com.zendefen.zendefen.ui.activity.GeshouListActivity
import com.zendefen.zendefen.ui.activity.GeshouYinyueListActivity
import com.zendefen.zendefen.ui.activity.PaihangbangListActivity
import com.zendefen.zendefen.ui.activity.PlayxActivity
import com.zendefen.zendefen.ui.activity.YinyueListActivity
import com.zendefen.zendefen.ui.activity.ZhuanjiListActivity
import com.zendefen.zendefen.ui.activity.ZhuanjiYinyueListActivity
import com.zendefen.zendefen.utils.GoToUtils
import com.zendefen.zendefen.utils.ScreenUtil
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter
import com.zendefen.zendefen.wxapi.ShareUtils

import java.io.Serializable

/**
 * The layout id passed to CommonAdapter is -1. Every row's layout comes from the type-based choice
 * in onCreateViewHolder instead.
 */
class HomeAdapter(context: Context, data: ArrayList<XingwenBean.Data>) : CommonAdapter<XingwenBean.Data>(context, data, -1) {

    //首页各栏目的数据，需在绑定视图前设置
    lateinit var bannerlist: ArrayList<BannerBean>
    /**
     * These lists are read only in convert and in the click handlers it installs. Reading one that
     * was never set throws UninitializedPropertyAccessException. The gedan, yinyue, zhuanji and
     * geshou lists are needed when positions 2, 3, 4 and 5 are bound.
     */
    lateinit var yinyuelist: ArrayList<YinyueBean>
    lateinit var zhuanjilist: ArrayList<ZhuanjiBean>
    lateinit var geshoulist: ArrayList<GeshouBean>
    lateinit var gedanlist: ArrayList<GedanBean>

    /**
     * Each setter stores the caller's list reference without copying it and does not call notify.
     * A new list appears only on the next bind, and handlers already installed read whatever list
     * the property holds when they are tapped.
     */
    fun setBannerList(bl: ArrayList<BannerBean>) { bannerlist = bl }
    fun setGedanList(gedanlist: ArrayList<GedanBean>) { this.gedanlist = gedanlist }
    fun setGeshouList(geshoulist: ArrayList<GeshouBean>) { this.geshoulist = geshoulist }
    fun setYinyueList(yinyuelist: ArrayList<YinyueBean>) { this.yinyuelist = yinyuelist }
    fun setZhuanjiList(zhuanjilist: ArrayList<ZhuanjiBean>) { this.zhuanjilist = zhuanjilist }

    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the view itself. The !!
     * throws a NullPointerException if getInflater() returns null.
     */
    private fun createItemView(layoutId: Int, group: ViewGroup): View =
            getInflater()?.inflate(layoutId, group, false)!!

    /**
     * Sets up the carousel's click and image behaviour. Every page model is expected to be a
     * BannerxInfo, because convert wraps each BannerBean in one before calling setBannerData.
     */
    private fun setupBanner(banner: XBanner) {
        // A tap on any page opens the web view for that page's wrapped BannerBean. getContext()
        // must be an Activity here, or the cast throws ClassCastException.
        banner.setOnItemClickListener { _, model, _, _ ->
            val bannerxInfo = model as BannerxInfo
            GoToUtils.goToWebliulanqi(getContext() as Activity, bannerxInfo.banner)
        }
        // Called once for each page view. The view is assumed to be an ImageView, and it gets the
        // banner's pic as a bitmap with the nohasimg placeholder shown until loading finishes.
        banner.loadImage(XBanner.XBannerAdapter { banner, model, view, position ->
            val bannerxInfo = model as BannerxInfo
            val img = view as ImageView
            // The corner radius is 10 converted by Tools.dip2px, and all four corners are rounded.
            val transformation = RoundedCornersTransform(getContext(), Tools.dip2px(getContext(), 10f))
            transformation.setNeedCorner(true, true, true, true)
            val requestOptions = RequestOptions().placeholder(R.drawable.nohasimg).transform(transformation)
            GlideApp.with(getContext()).asBitmap().load(bannerxInfo.banner.pic).apply(requestOptions).into(img)
        })
    }

    /**播放*/
    private fun playMusic(musicInfo: MusicInfo) {
        // The task is built with the Activity and the MusicInfo and started at once with
        // execute(). onPrepare does nothing, so the only visible results come from the success and
        // fail callbacks.
        object : AsyncExecuteTask((getContext() as Activity), musicInfo) {
            override fun onPrepare() {

            }

            /**
             * On success the song is added to AudioPlayer and played, a toast confirms it was
             * added to the play list, and the player screen is opened. These three steps run in
             * that order.
             */
            override fun onExecuteSuccess(music: Music) {
                AudioPlayer.get().addAndPlay(music)
                ToastUtil.showText("已添加到播放列表")
                this@HomeAdapter.getContext().startActivity(Intent(this@HomeAdapter.getContext(), PlayxActivity::class.java))
            }

            /**
             * Any failure in the task shows the unable_to_play string as a toast. Nothing is added
             * to the player and no screen is opened.
             */
            override fun onExecuteFail(e: Exception) {
                ToastUtil.showResource(R.string.unable_to_play)
            }
        }.execute()
    }

    /**播放音乐*/
    private fun playYinyue(holder: ViewHolder?, bean: YinyueBean) {
        // Copies the YinyueBean fields into a new MusicInfo. Both title and name are set from
        // bean.name, and the artist comes from yanchang.
        val music = MusicInfo()
        music.setCoverPath(bean.pic)
        music.setArtist(bean.yanchang)
        music.setTitle(bean.name)
        // The song id is widened to Long because setSongId takes a Long.
        music.setSongId(bean.id.toLong())
        music.setPath(bean.path)
        music.setDuration(bean.duration)
        music.setName(bean.name)
        music.setLrc(bean.lrc)
        music.setFileSize(bean.filesize)
        // Logs the file size that was just copied, so the value handed to playback can be checked.
        Log.d("音乐缓存大小", "### musicsizeplay: ${music.getFileSize()}")


        playMusic(music)
    }


    /**
     * Positions map to fixed types: 0 banner, 1 header, 2 gedan, 3 yinyue, 4 zhuanji, 5 geshou.
     * Any other position maps to TYPE_OTHER. For example, position 3 gives TYPE_YINYUE (4), which
     * picks yinyue_item_layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
            when (position) {
                0 -> TYPE_BANNER
                1 -> TYPE_HEADER
                2 -> TYPE_GEDAN
                3 -> TYPE_YINYUE
                4 -> TYPE_ZHUANJI
                5 -> TYPE_GESHOU
                else -> TYPE_OTHER
            }

    /**
     * Each type gets its own layout, and every type not matched above falls back to
     * horizontal_item_layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            if (viewType == TYPE_BANNER) {
                ViewHolder(createItemView(R.layout.simple_pager_layout, parent))
            } else if (viewType == TYPE_HEADER) {
                ViewHolder(createItemView(R.layout.header_yinyue_layout, parent))
            } else if (viewType == TYPE_GEDAN) {
                ViewHolder(createItemView(R.layout.gedan_item_layout, parent))
            } else if (viewType == TYPE_YINYUE) {
                ViewHolder(createItemView(R.layout.yinyue_item_layout, parent))
            } else if (viewType == TYPE_ZHUANJI) {
                ViewHolder(createItemView(R.layout.zhuanji_item_layout, parent))
            } else if (viewType == TYPE_GESHOU) {
                ViewHolder(createItemView(R.layout.geshou_item_layout, parent))
            } else {
                ViewHolder(createItemView(R.layout.horizontal_item_layout, parent))
            }

    /**
     * The row count is fixed at 6 whatever the data list holds, so only positions 0 to 5 are ever
     * bound.
     */
    override fun getItemCount(): Int = 6

    fun onPosition(position: Int) {

    }

    /**
     * Appends the items to the backing list from CommonAdapter and then redraws every row. The row
     * count stays at 6.
     */
    fun addItems(itemList: ArrayList<XingwenBean.Data>) {
        this.getDataList().addAll(itemList)
        notifyDataSetChanged()
    }

    /**
     * Binds one row by its position-derived type rather than by the data item. Every branch reads
     * its section's list property, not the data argument. Row types that list items return early
     * when their list is too short, but their "more" button is wired first, so it still works on
     * an empty row.
     */
    override fun convert(holder: ViewHolder, data: XingwenBean.Data, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_BANNER) {
            val bannerView = holder.getView<XBanner>(R.id.xbanner)
            val params = bannerView.layoutParams
            // The banner height is half the screen width, so a 1080-pixel-wide screen gives a
            // 540-pixel-tall carousel.
            params.height = ScreenUtil.getScreenWidth(getContext()) / 2
            bannerView.layoutParams = params
            bannerView.setPageTransformer(Transformer.Default)
            setupBanner(bannerView)
            // With an empty banner list no data is set, and the carousel keeps only the
            // transformer and handlers set above.
            if (bannerlist.size > 0) {
                val bannerList2 = ArrayList<BannerxInfo>()
                for (i in bannerlist.indices) {
                    val b = BannerxInfo(bannerlist[i])
                    bannerList2.add(b)
                }
                // Auto-play is on only when there are at least two banners. A single banner stays
                // still.
                bannerView.setAutoPlayAble(bannerlist.size > 1)
                bannerView.setIsClipChildrenMode(true)
                bannerView.setBannerData(R.layout.index_banner_item, bannerList2)
            }
        } else if (itemViewType == TYPE_HEADER) {
            val msg = "header:$position"
            println(msg)
            // Each of the four header entries starts its own list activity. This gedan entry opens
            // the same GedanListActivity as the "more" button in the gedan row.
            val gedanfl = holder.getView<LinearLayout>(R.id.headerGedan)
            gedanfl.setOnClickListener {
                getContext().startActivity(Intent(getContext(), GedanListActivity::class.java))
            }
            val zhuanjifl = holder.getView<LinearLayout>(R.id.headerZhuanji)
            zhuanjifl.setOnClickListener {
                getContext().startActivity(Intent(getContext(), ZhuanjiListActivity::class.java))
            }
            val geshoufl = holder.getView<LinearLayout>(R.id.headerGeshou)
            geshoufl.setOnClickListener {
                getContext().startActivity(Intent(getContext(), GeshouListActivity::class.java))
            }
            val xlistfl = holder.getView<LinearLayout>(R.id.headerPianhang)
            xlistfl.setOnClickListener {
                getContext().startActivity(Intent(getContext(), PaihangbangListActivity::class.java))
            }
        } else if (itemViewType == TYPE_GEDAN) {
            // The "more" button is wired before the size check, so it still opens the full list
            // when fewer than six entries exist.
            val morefl = holder.getView<ImageView>(R.id.moreFl)
            morefl.setOnClickListener {
                getContext().startActivity(Intent(getContext(), GedanListActivity::class.java))
            }
            if (gedanlist.size < 6) return //不足 6 个歌单时这一栏不填
            // Each of the six slots shows the entry at index slot minus one: its name, its view
            // count as text, its cover and a tap target. The slots are bound in the order 1, 3, 2,
            // 4, 5, 6, which does not change what any slot shows.
            holder.setText(R.id.gedanTitle1, gedanlist[0].name)
            holder.setText(R.id.gedanView1, gedanlist[0].view.toString())
            // One rounded-corner option set, with a radius of 3 converted by Tools.dip2px and the
            // logo_bg placeholder, is shared by all six covers.
            val transformation = RoundedCornersTransform(getContext(), Tools.dip2px(getContext(), 3f))
            transformation.setNeedCorner(true, true, true, true)
            val requestOptions = RequestOptions().placeholder(R.drawable.logo_bg).transform(transformation)
            GlideApp.with(getContext()).asBitmap().load(gedanlist[0].pic).apply(requestOptions).into(holder.getView<ImageView>(R.id.gedanImg1))
            val fl1 = holder.getView<LinearLayout>(R.id.gedanFl1)
            fl1.setOnClickListener {
                val intent = Intent(getContext(), GedanYinyueListActivity::class.java)
                // The tap handler reads gedanlist when it is tapped, not when it is bound. The
                // whole bean is sent as a Serializable under "gedan", and its id is sent under
                // "id".
                intent.putExtra("gedan", gedanlist[0] as Serializable).putExtra("id", gedanlist[0].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.gedanTitle3, gedanlist[2].name)
            holder.setText(R.id.gedanView3, gedanlist[2].view.toString())
            GlideApp.with(getContext()).asBitmap().load(gedanlist[2].pic).apply(requestOptions).into(holder.getView<ImageView>(R.id.gedanImg3))
            val fl3 = holder.getView<LinearLayout>(R.id.gedanFl3)
            fl3.setOnClickListener {
                val intent = Intent(getContext(), GedanYinyueListActivity::class.java)
                intent.putExtra("gedan", gedanlist[2] as Serializable).putExtra("id", gedanlist[2].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.gedanTitle2, gedanlist[1].name)
            holder.setText(R.id.gedanView2, gedanlist[1].view.toString())
            GlideApp.with(getContext()).asBitmap().load(gedanlist[1].pic).apply(requestOptions).into(holder.getView<ImageView>(R.id.gedanImg2))
            val fl2 = holder.getView<LinearLayout>(R.id.gedanFl2)
            fl2.setOnClickListener {
                val intent = Intent(getContext(), GedanYinyueListActivity::class.java)
                intent.putExtra("gedan", gedanlist[1] as Serializable).putExtra("id", gedanlist[1].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.gedanTitle4, gedanlist[3].name)
            holder.setText(R.id.gedanView4, gedanlist[3].view.toString())
            GlideApp.with(getContext()).asBitmap().load(gedanlist[3].pic).apply(requestOptions).into(holder.getView<ImageView>(R.id.gedanImg4))
            val fl4 = holder.getView<LinearLayout>(R.id.gedanFl4)
            fl4.setOnClickListener {
                val intent = Intent(getContext(), GedanYinyueListActivity::class.java)
                intent.putExtra("gedan", gedanlist[3] as Serializable).putExtra("id", gedanlist[3].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.gedanTitle5, gedanlist[4].name)
            holder.setText(R.id.gedanView5, gedanlist[4].view.toString())
            GlideApp.with(getContext()).asBitmap().load(gedanlist[4].pic).apply(requestOptions).into(holder.getView<ImageView>(R.id.gedanImg5))
            val fl5 = holder.getView<LinearLayout>(R.id.gedanFl5)
            fl5.setOnClickListener {
                val intent = Intent(getContext(), GedanYinyueListActivity::class.java)
                intent.putExtra("gedan", gedanlist[4] as Serializable).putExtra("id", gedanlist[4].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.gedanTitle6, gedanlist[5].name)
            holder.setText(R.id.gedanView6, gedanlist[5].view.toString())
            GlideApp.with(getContext()).asBitmap().load(gedanlist[5].pic).apply(requestOptions).into(holder.getView<ImageView>(R.id.gedanImg6))
            val fl6 = holder.getView<LinearLayout>(R.id.gedanFl6)
            fl6.setOnClickListener {
                val intent = Intent(getContext(), GedanYinyueListActivity::class.java)
                intent.putExtra("gedan", gedanlist[5] as Serializable).putExtra("id", gedanlist[5].id)
                getContext().startActivity(intent)
            }
        } else if (itemViewType == TYPE_YINYUE) {
            val msg = "header:$position"
            println(msg)
            holder.getView<ImageView>(R.id.moreFl).setOnClickListener {
                getContext().startActivity(Intent(getContext(), YinyueListActivity::class.java))
            }
            // This row is filled only when there are at least three songs. Only the first three
            // are shown.
            if (yinyuelist.size < 3) return //不足 3 首歌时这一栏不填
            holder.setText(R.id.typeTitle1, yinyuelist[0].name)
            // The subtitle is the singer alone, or "singer-album" when zhuanji_name is not empty.
            // For example, yanchang "A" with zhuanji_name "B" gives "A-B", and an empty album name
            // gives just "A".
            var yy = yinyuelist[0].yanchang
            if (yinyuelist[0].zhuanji_name != "") {
                yy = "${yinyuelist[0].yanchang}-${yinyuelist[0].zhuanji_name}"
            }
            holder.setText(R.id.itemText1, yy)
            // The sq marker is shown only when sq equals 1. Both branches set visibility
            // explicitly, so the marker never keeps a state from an earlier bind.
            if (yinyuelist[0].sq == 1) {
                holder.setViewVisibility(R.id.typeTitleSq1, View.VISIBLE)
            } else {
                holder.setViewVisibility(R.id.typeTitleSq1, View.GONE)
            }
            // The share button in this row always shares the first song, yinyuelist[0]. It first
            // takes the drawing cache of the first cover view and scales it to 60 by 60 pixels.
            holder.getView<TextView>(R.id.share).setOnClickListener {
                //截取封面缩略图后分享
                val mImageIv1 = holder.getView<ImageView>(R.id.typeImg1)
                mImageIv1.isDrawingCacheEnabled = true
                mImageIv1.buildDrawingCache()
                val cacheBitmap = mImageIv1.drawingCache
                val shareImage = Bitmap.createScaledBitmap(cacheBitmap, 60, 60, true)
                cacheBitmap.recycle()
                mImageIv1.destroyDrawingCache()
                // Passes null as the first argument, then the song name, the singer, a page link
                // built from the song id, the audio path and the lyrics.
                ShareUtils.shareMusic(null, yinyuelist[0].name, yinyuelist[0].yanchang, "http://www.share-site.example/index/index/yinyueview/id/${yinyuelist[0].id}", yinyuelist[0].path, yinyuelist[0].lrc, getContext())
            }
            // The corner radius is 3 converted by Tools.dip2px, and all four corners are rounded.
            // This option set is reused for all three song covers.
            val transformation = RoundedCornersTransform(getContext(), Tools.dip2px(getContext(), 3f))
            transformation.setNeedCorner(true, true, true, true)
            val requestOptions = RequestOptions().placeholder(R.drawable.logo_bg).transform(transformation)
            GlideApp.with(getContext()).asBitmap().load(yinyuelist[0].pic).
                    apply(requestOptions).into(holder.getView<ImageView>(R.id.typeImg1))
            val rootview1 = holder.getView<RelativeLayout>(R.id.yinyue_root1)
            // Tapping a song row builds a MusicInfo from that bean and starts playback through
            // playYinyue. It does not open a detail activity.
            rootview1.setOnClickListener {
                playYinyue(holder, yinyuelist[0])
            }
            holder.setText(R.id.typeTitle2, yinyuelist[1].name)
            if (yinyuelist[1].sq == 1) {
                holder.setViewVisibility(R.id.typeTitleSq2, View.VISIBLE)
            } else {
                holder.setViewVisibility(R.id.typeTitleSq2, View.GONE)
            }
            var yy1 = yinyuelist[1].yanchang
            if (yinyuelist[1].zhuanji_name != "") {
                yy1 = "${yinyuelist[1].yanchang}-${yinyuelist[1].zhuanji_name}"
            }
            holder.setText(R.id.itemText2, yy1)
            GlideApp.with(getContext()).asBitmap().load(yinyuelist[1].pic).
                    apply(requestOptions).into(holder.getView<ImageView>(R.id.typeImg2))
            val rootview2 = holder.getView<RelativeLayout>(R.id.yinyue_root2)
            rootview2.setOnClickListener {
                playYinyue(holder, yinyuelist[1])
            }
            holder.setText(R.id.typeTitle3, yinyuelist[2].name)
            var yy2 = yinyuelist[2].yanchang
            if (yinyuelist[2].zhuanji_name != "") {
                yy2 = "${yinyuelist[2].yanchang}-${yinyuelist[2].zhuanji_name}"
            }
            holder.setText(R.id.itemText3, yy2)
            if (yinyuelist[2].sq == 1) {
                holder.setViewVisibility(R.id.typeTitleSq3, View.VISIBLE)
            } else {
                holder.setViewVisibility(R.id.typeTitleSq3, View.GONE)
            }
            GlideApp.with(getContext()).asBitmap().load(yinyuelist[2].pic).
                    apply(requestOptions).into(holder.getView<ImageView>(R.id.typeImg3))
            val rootview3 = holder.getView<RelativeLayout>(R.id.yinyue_root3)
            rootview3.setOnClickListener {
                playYinyue(holder, yinyuelist[2])
            }
        } else if (itemViewType == TYPE_ZHUANJI) {
            val msg = "header:$position"
            println(msg)
            val morefl = holder.getView<ImageView>(R.id.moreFl)
            morefl.setOnClickListener {
                getContext().startActivity(Intent(getContext(), ZhuanjiListActivity::class.java))
            }
            // This row is filled only when there are at least three albums. Slots are bound in the
            // order 1, 3, 2, and each slot shows index slot minus one.
            if (zhuanjilist.size < 3) return //不足 3 张专辑时这一栏不填
            holder.setText(R.id.zhuanjiTitle1, zhuanjilist[0].name)
            // Album covers load as drawables with a cross-fade and the logo_bg placeholder. They
            // get no rounded corners.
            GlideApp.with(getContext()).load(zhuanjilist[0].pic).placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.zhuanjiImg1))
            val zhuanjifl1 = holder.getView<LinearLayout>(R.id.zhuanjiFl1)
            zhuanjifl1.setOnClickListener {
                val intent = Intent(getContext(), ZhuanjiYinyueListActivity::class.java)
                // The album bean is sent as a Serializable under "zhuanji" and its id under "id".
                // Both are read from zhuanjilist when tapped.
                intent.putExtra("zhuanji", zhuanjilist[0] as Serializable).putExtra("id", zhuanjilist[0].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.zhuanjiTitle3, zhuanjilist[2].name)
            GlideApp.with(getContext()).load(zhuanjilist[2].pic).placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.zhuanjiImg3))
            val zhuanjifl3 = holder.getView<LinearLayout>(R.id.zhuanjiFl3)
            zhuanjifl3.setOnClickListener {
                val intent = Intent(getContext(), ZhuanjiYinyueListActivity::class.java)
                intent.putExtra("zhuanji", zhuanjilist[2] as Serializable).putExtra("id", zhuanjilist[2].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.zhuanjiTitle2, zhuanjilist[1].name)
            GlideApp.with(getContext()).load(zhuanjilist[1].pic).placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.zhuanjiImg2))
            val zhuanjifl2 = holder.getView<LinearLayout>(R.id.zhuanjiFl2)
            zhuanjifl2.setOnClickListener {
                val intent = Intent(getContext(), ZhuanjiYinyueListActivity::class.java)
                intent.putExtra("zhuanji", zhuanjilist[1] as Serializable).putExtra("id", zhuanjilist[1].id)
                getContext().startActivity(intent)
            }
        } else if (itemViewType == TYPE_GESHOU) {
            val msg = "header:$position"
            println(msg)
            val morefl = holder.getView<ImageView>(R.id.moreFl)
            morefl.setOnClickListener {
                getContext().startActivity(Intent(getContext(), GeshouListActivity::class.java))
            }
            // This row is filled only when there are at least eight singers. Exactly eight slots
            // are filled, in order, from indexes 0 to 7.
            if (geshoulist.size < 8) return //不足 8 位歌手时这一栏不填
            holder.setText(R.id.itemText1, geshoulist[0].name)
            // Singer images are cropped to a circle, shown with the logo_bg placeholder and faded
            // in.
            GlideApp.with(getContext()).load(geshoulist[0].pic).circleCrop().placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.geshouImg1))
            val geshoufl1 = holder.getView<LinearLayout>(R.id.geshouFl1)
            geshoufl1.setOnClickListener {
                val intent = Intent(getContext(), GeshouYinyueListActivity::class.java)
                // The singer bean is sent as a Serializable under "geshou" and its id under "id",
                // both read when the slot is tapped.
                intent.putExtra("geshou", geshoulist[0] as Serializable).putExtra("id", geshoulist[0].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.itemText2, geshoulist[1].name)
            GlideApp.with(getContext()).load(geshoulist[1].pic).circleCrop().placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.geshouImg2))
            val geshoufl2 = holder.getView<LinearLayout>(R.id.geshouFl2)
            geshoufl2.setOnClickListener {
                val intent = Intent(getContext(), GeshouYinyueListActivity::class.java)
                intent.putExtra("geshou", geshoulist[1] as Serializable).putExtra("id", geshoulist[1].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.itemText3, geshoulist[2].name)
            GlideApp.with(getContext()).load(geshoulist[2].pic).circleCrop().placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.geshouImg3))
            val geshoufl3 = holder.getView<LinearLayout>(R.id.geshouFl3)
            geshoufl3.setOnClickListener {
                val intent = Intent(getContext(), GeshouYinyueListActivity::class.java)
                intent.putExtra("geshou", geshoulist[2] as Serializable).putExtra("id", geshoulist[2].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.itemText4, geshoulist[3].name)
            GlideApp.with(getContext()).load(geshoulist[3].pic).circleCrop().placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.geshouImg4))
            val geshoufl4 = holder.getView<LinearLayout>(R.id.geshouFl4)
            geshoufl4.setOnClickListener {
                val intent = Intent(getContext(), GeshouYinyueListActivity::class.java)
                intent.putExtra("geshou", geshoulist[3] as Serializable).putExtra("id", geshoulist[3].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.itemText5, geshoulist[4].name)
            GlideApp.with(getContext()).load(geshoulist[4].pic).circleCrop().placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.geshouImg5))
            val geshoufl5 = holder.getView<LinearLayout>(R.id.geshouFl5)
            geshoufl5.setOnClickListener {
                val intent = Intent(getContext(), GeshouYinyueListActivity::class.java)
                intent.putExtra("geshou", geshoulist[4] as Serializable).putExtra("id", geshoulist[4].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.itemText6, geshoulist[5].name)
            GlideApp.with(getContext()).load(geshoulist[5].pic).circleCrop().placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.geshouImg6))
            val geshoufl6 = holder.getView<LinearLayout>(R.id.geshouFl6)
            geshoufl6.setOnClickListener {
                val intent = Intent(getContext(), GeshouYinyueListActivity::class.java)
                intent.putExtra("geshou",  geshoulist[5] as Serializable).putExtra("id", geshoulist[5].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.itemText7, geshoulist[6].name)
            GlideApp.with(getContext()).load(geshoulist[6].pic).circleCrop().placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.geshouImg7))
            val geshoufl7 = holder.getView<LinearLayout>(R.id.geshouFl7)
            geshoufl7.setOnClickListener {
                val intent = Intent(getContext(), GeshouYinyueListActivity::class.java)
                intent.putExtra("geshou",  geshoulist[6] as Serializable).putExtra("id", geshoulist[6].id)
                getContext().startActivity(intent)
            }
            holder.setText(R.id.itemText8, geshoulist[7].name)
            GlideApp.with(getContext()).load(geshoulist[7].pic).circleCrop().placeholder(R.drawable.logo_bg).transition(DrawableTransitionOptions.withCrossFade()).into(holder.getView<ImageView>(R.id.geshouImg8))
            val geshoufl8 = holder.getView<LinearLayout>(R.id.geshouFl8)
            geshoufl8.setOnClickListener {
                val intent = Intent(getContext(), GeshouYinyueListActivity::class.java)
                intent.putExtra("geshou",  geshoulist[7] as Serializable).putExtra("id", geshoulist[7].id)
                getContext().startActivity(intent)
            }
        }


    }

    /**
     * The type ids run from 1 to 7 and are matched only against each other. getItemViewType
     * produces them, onCreateViewHolder picks a layout from them, and convert picks a binding
     * branch from them.
     */
    companion object {
        private val TYPE_BANNER = 1
        private val TYPE_HEADER = 2
        private val TYPE_GEDAN = 3
        private val TYPE_YINYUE = 4
        private val TYPE_ZHUANJI = 5
        private val TYPE_GESHOU = 6
        private val TYPE_OTHER = 7
    }
}
