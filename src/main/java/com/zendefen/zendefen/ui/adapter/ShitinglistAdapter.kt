/*
 * Feeds a list whose first row is a banner carousel and whose other rows are songs from mData,
 * shifted by one. getItemCount, getItemViewType, onBindViewHolder and convert all share that
 * offset: position 0 binds the banner from bannerlist, and position n binds mData[n-1]. Song rows
 * wire taps that post likes and view counts to the server with Volley, using the signed-in user
 * from MyApplication. Banner taps branch on urltype to play a track or to open a news, album,
 * singer or web screen.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson

import cn.bingoogolapple.bgabanner.BGABanner

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.tencent.mm.opensdk.utils.Log
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.ui.activity.CommentListActivity
import com.zendefen.zendefen.ui.activity.GeshouYinyueListActivity
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.ui.activity.ZhuanjiYinyueListActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import io.reactivex.Observable

import org.json.JSONException
import org.json.JSONObject

/**
 * The -1 layout id does not build the rows, because onCreateViewHolder picks the banner or song
 * layout by view type.
 */
class ShitinglistAdapter(context: Context, data: ArrayList<YinyueBean>) : CommonAdapter<YinyueBean>(context,data,-1) {

    //设置广告的数量
    private var bannerCount = 0
    //banner列表
    lateinit var bannerlist:  ArrayList<BannerBean>

    companion object {
        //banner的ViewType
        private val TYPE_BANNER = 1
        //item的ViewType
        private val TYPE_ITEM = 3
    }

    /**
     * The listener receives the adapter position, which is one above the item's index in mData;
     * for example, position 3 carries mData[2].
     */
    interface OnItemClickListener {
        fun onItemClick(v: View, item: YinyueBean, position: Int)
    }

    /**
     * This may stay null, in which case a row tap still sends the view-count request.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }


    /**
     * A banner tap is routed on urltype: zixun opens news, yinyue plays the banner as a track, and
     * zhuanji and geshou decode murl as JSON. Any other value, null included, opens murl as a web
     * page.
     */
    private fun openBannerTarget(activity: Activity, view: View, bannerData: BannerBean) {
        println(bannerData)
        if (bannerData.urltype == "zixun") {
            // Here murl must hold a whole number; for example, "42" opens news 42, and toLong
            // throws on anything else.
            openNewsDetail(activity, view, bannerData.murl.toLong())
        } else if (bannerData.urltype == "yinyue") {

            // Banner fields are copied into the track: the title fills both title and artist, the
            // id becomes the song id and murl the path.
            val musicInfo = MusicInfo()
            musicInfo.setCoverPath(bannerData.pic)

            musicInfo.setTitle(bannerData.title)
            musicInfo.setDescription(bannerData.shuoming)
            musicInfo.setSongId(bannerData.id.toLong())

            musicInfo.setPath(bannerData.murl)
            musicInfo.setType(0)
            musicInfo.setArtist(bannerData.title)
            musicInfo.setTitle(bannerData.title)

            // The activity serves both as the host that opens the player screen and as the context
            // the base task receives.
            AddToPlaylistTask(activity, musicInfo,activity,musicInfo).execute()

        } else if (bannerData.urltype == "zhuanji") {


            // For zhuanji banners, murl carries a JSON-encoded ZhuanjiBean rather than an address,
            // and the bean and its id go as separate extras.
            val bean = Gson().fromJson(bannerData.murl, ZhuanjiBean::class.java)

            val intent = Intent(activity, ZhuanjiYinyueListActivity::class.java)
            intent.putExtra("zhuanji", bean)
                    .putExtra("id", bean.id)
            activity.startActivity(intent)

        } else if (bannerData.urltype == "geshou") {


            val gbean = Gson().fromJson(bannerData.murl, GeshouBean::class.java)

            val intent = Intent(activity, GeshouYinyueListActivity::class.java)
            intent.putExtra("geshou", gbean)
                    .putExtra("id", gbean.id)
            activity.startActivity(intent)

        } else {

            val intent = Intent(activity , WebLiuLanActivity::class.java)
            intent.putExtra("url", bannerData.murl)
                    .putExtra("imageUrl", bannerData.pic)
                    .putExtra("title", bannerData.title)
                    .putExtra("description", bannerData.description)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.detail_in,R.anim.translate_out_bottom)
        }
    }

    private fun openNewsDetail(activity: Activity, view: View, aid: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java)
        intent.putExtra("aid",aid)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.detail_in,R.anim.translate_out_bottom)
    }


    /**
     * attachToRoot is false because the list attaches the row itself.
     */
    private fun inflateItemView(layoutid: Int, group: ViewGroup): View = mInflater!!.inflate(layoutid, group, false)

    private fun bindItem(holder: ViewHolder, item: YinyueBean, position: Int) {


        val coverUrl = item.pic
        // The 3dp radius is converted to pixels for the screen density, and all four corners are
        // rounded.
        val mCornersTransform = RoundedCornersTransform(mContext, Tools.dip2px(mContext, 3f))
        mCornersTransform.setNeedCorner(true, true, true, true)
        val options = RequestOptions().placeholder(R.drawable.morentu_kong).transform(mCornersTransform)

        GlideApp.with(mContext)
                .asBitmap()
                .load(coverUrl)
                .apply(options)
                .into(holder.getView(R.id.cover_img) as ImageView)

        val name = item.name
        holder.setText(R.id.tv_title, name ?: "")


        val yanchang = item.yanchang

        // Singer and album are joined with a hyphen, so singer A and album B give A-B; an empty
        // album name leaves only the singer.
        val artists = if(item.zhuanji_name != ""){
            item.yanchang + "-" + item.zhuanji_name
        }else{
            yanchang
        }

       holder.setText(R.id.song_artists,artists)


        // Only an sq value of 1 shows the badge; any other value hides it with GONE, so it takes
        // no space.
        if (item.sq == 1){
            holder.setViewVisibility(R.id.iv_sq, View.VISIBLE)
        }else{
            holder.setViewVisibility(R.id.iv_sq, View.GONE)
        }


        Tools.getTime(item.addtime)


        holder.setText(R.id.iv_yueduliang, item.view.toString())
        holder.setText(R.id.iv_dianzanliang, item.like.toString())
        holder.setText(R.id.iv_pinlunliang, item.comment.toString())
        holder.setText(R.id.tv_date, "")


        // 点击操作
        val dzbt = holder.getView(R.id.iv_dianzan) as ImageView
        // The like icon and the like counter send the same request for this song.
        dzbt.setOnClickListener { addLike(holder,item.id )}

        val dzbt2 = holder.getView(R.id.iv_dianzanliang) as TextView
        dzbt2.setOnClickListener {    addLike(holder,item.id ) }


        val pinlunbt = holder.getView(R.id.iv_pinlun) as ImageView
        // The comment icon and the comment counter open the same comment list, keyed by the song
        // id and titled with its name.
        pinlunbt.setOnClickListener {

            val intent = Intent(mContext, CommentListActivity::class.java)
            intent.putExtra("tmp_id", item.id)
            intent.putExtra("type", 1)   //1: 音乐
            intent.putExtra("title",  item.name)
            mContext.startActivity(intent)

        }

        val plbt = holder.getView(R.id.iv_pinlunliang) as TextView
        plbt.setOnClickListener {
            val intent = Intent(mContext, CommentListActivity::class.java)
            intent.putExtra("tmp_id", item.id)
            intent.putExtra("type", 1)   //1: 音乐
            intent.putExtra("title",  item.name)
            mContext.startActivity(intent)
        }


        // The view-count increase is posted before the optional listener gets the item and adapter
        // position.
        holder.setOnItemClickListener (View.OnClickListener {v ->
            Log.d("跳转到音乐播放","tiaozhuan")
            addViewCount(holder,item.id )
            onItemClickListener?.onItemClick(v, item, position)
        } )


    }

    /**
     * One extra slot is counted for the banner when there is at least one song, so 5 songs give 6
     * rows; with no songs the banner is hidden too.
     */
    override fun getItemCount(): Int {
        return if (mData.isEmpty()) 0 else mData.size + 1
    }

    //第 0 行是 banner，第 position 行是第 position-1 首歌
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = convert(holder, mData[maxOf(position - 1, 0)], position)

    override fun getItemViewType(position: Int): Int {
        if (position == 0){
            return TYPE_BANNER
        }
        return TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        when {
            viewType == TYPE_BANNER -> return ViewHolder(inflateItemView(R.layout.banner_view, parent))
            else -> return ViewHolder(inflateItemView(R.layout.fragment_shitinglist_item, parent))
        }
    }


    /**
     * Items are appended without clearing, so rows already shown keep their positions and the
     * banner stays at 0.
     */
    fun addItems(itemList: ArrayList<YinyueBean>) {
        mData.addAll(itemList)
        notifyDataSetChanged()
        onDataAdded()
    }


    fun onDataAdded() {

    }

    // 点赞请求
    fun addLike(holder: ViewHolder, yinyue_id: Int) {
        // A signed-in user is required: the !! throws when getUserInfo returns null.
        val application = mContext.getApplicationContext() as MyApplication
        val user = application.getUserInfo()
        var uid = user!!.uid


        val url = "http://api.music-app.example/app/shiting/addlike/"


        val queue = Volley.newRequestQueue(mContext)
        val request = object : StringRequest(Request.Method.POST, url,
                Response.Listener { response ->
                    println(response)
                    try {
                        val jsonObject = JSONObject(response)

                        // The tishi message is shown before the status check, so it appears on
                        // success and on failure alike.
                        mContext.showContextToast(jsonObject.getString("tishi"))
                        // Only status 1 updates the row, writing the server's like count into the
                        // counter.
                        if (jsonObject.getInt("status") == 1) {


                            val likecount = jsonObject.getString("like")


                            holder.setText(R.id.iv_dianzanliang, likecount)

                        } else {
                            print("" + jsonObject.getInt("status").toString())
                        }


                    } catch (e: JSONException) {
                        // A non-JSON reply or a missing key only logs a stack trace; a missing
                        // status still leaves the toast shown.
                        e.printStackTrace()
                    }
                }, LikeErrorListener.instance) {
            // The form body of the POST holds the user id, the song id and a fixed state value.
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()

                map["uid"] = uid.toString()
                map["yinyue_id"] = yinyue_id.toString()
                map["state"] = "STATE_KEY_PLACEHOLDER"

                return map
            }
        }
        queue.add(request)
    }



    // 增加浏览次数请求
    fun addViewCount(holder: ViewHolder,id :Int) {
        val application = mContext.getApplicationContext() as MyApplication
        val user = application.getUserInfo()
        var uid = user!!.uid


        val url = "http://api.music-app.example/app/shiting/addyinyueview/"
        val queue = Volley.newRequestQueue(mContext)

        // Replies and errors go to shared listener objects that only print, so the on-screen
        // counter is not updated.
        val request = ViewCountRequest(uid, id,url, Request.Method.POST,url, ViewCountResponseListener.instance, ViewCountErrorListener.instance)
        queue.add(request)
    }


    /**
     * onBindViewHolder passes mData[max(position-1, 0)], so the banner row gets mData[0] and
     * ignores it, while song rows read mData[position-1] again.
     */
    override fun convert(holder: ViewHolder, data: YinyueBean, position: Int) {

       val type = getItemViewType(position)

        when(type){
            TYPE_BANNER -> {
                // 创建banner

                if (bannerCount > 0){
                    // This branch is reached only when bannerCount is positive, and bannerlist
                    // must be set by then or the lateinit access throws.
                    val bannerItemData = bannerlist
                    //将banner的图片和title提取出来
                    val images  = ArrayList<String>()
                    val titles = ArrayList<String?>()
                    // The collector appends each banner's picture and title, turning nulls into
                    // empty strings, which keeps both lists aligned with bannerlist.
                    val bannerCollector = BannerCollector<BannerBean>(images, titles)

                    // With no scheduler, fromIterable emits on this thread, so both lists are full
                    // before setData runs.
                    Observable.fromIterable(bannerItemData).subscribe(bannerCollector)


                    // Auto-play is enabled only with two or more pictures, so a single banner
                    // stays still.
                    val banner = holder.getView(R.id.banner) as BGABanner
                    //开始轮播
                    banner.setAutoPlayAble(images.size > 1)

                    banner.setData(images, titles)
                    banner.setAdapter(object : BGABanner.Adapter<ImageView, String> {
                        override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
                            GlideApp.with(mContext)
                                    .load(model)
                                    .transition(DrawableTransitionOptions().crossFade())
                                    .placeholder(R.drawable.xingwenjiazai)
                                    .into(itemView!!)

                        }
                    })
                    //设置banner的点击事件
                    val bga = holder.getView(R.id.banner)  as BGABanner
                    bga.setDelegate(object: BGABanner.Delegate<View, Any> {
                        // The slide index matches bannerlist because the collector kept its order,
                        // and the adapter context must be an Activity for the cast.
                        override fun onBannerItemClick(banner: BGABanner?, imageView: View?, model: Any?, position: Int) {
                            //打开轮播对应的页面
                            openBannerTarget(mContext as Activity, imageView!!,bannerItemData[position])
                        }
                    })

                }
            }
            TYPE_ITEM -> {
                val item = mData[position - 1]
                bindItem(holder,item,position)
            }
        }
    }

    /**
     * A count of zero or less leaves the banner row empty, and the value is read each time that
     * row binds.
     */
    fun setBannerCount(bannerCount: Int) {
        this.bannerCount = bannerCount
    }

    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear at the
     * next banner bind.
     */
    fun setBannerList(bl:  ArrayList<BannerBean>) {
        bannerlist = bl
    }

}
