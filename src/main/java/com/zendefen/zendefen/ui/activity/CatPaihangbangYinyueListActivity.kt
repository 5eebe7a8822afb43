/*
 * Shows one category's song list, loaded through ShitingPresenter, with a cover image from the
 * "pic" extra and a like button that posts to a server through Volley. initView reads the user id
 * and the "catid" and "pic" extras, wires the click handlers and asks the presenter for the first
 * page. The presenter answers through the ShitingContract.View callbacks: setShitinglistData
 * replaces the list, and setMoreData appends pages requested when scrolling reaches the last row.
 * Tapping a row builds a MusicInfo, and play turns it into a Music for AudioPlayer before opening
 * PlayxActivity. The flags isRefresh and loadingMore are shared between these callbacks to control
 * the loading view and to hold back repeated load-more calls.
 */
package com.zendefen.zendefen.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.header.MaterialHeader
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.glide.BlurTransformation
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.mvp.contract.ShitingContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbangBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.presenter.ShitingPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.PaihangbangYinyueListAdapter
import com.zendefen.zendefen.utils.GoToUtils
import com.zendefen.zendefen.utils.Tools
import kotlinx.android.synthetic.main.activity_paihangbang.*

import org.json.JSONException
import org.json.JSONObject

class CatPaihangbangYinyueListActivity : BaseActivity(), ShitingContract.View {
    lateinit var appData: MyApplication
    private var dqposition: Int? = null
    private var listId: Int = 0
    private var isRefresh: Boolean = false
    private var loadingMore: Boolean = false
    private var mMaterialHeader: MaterialHeader? = null
    /**
     * Created lazily but attached in init, so the presenter exists before initView sends any
     * request; onDestroy detaches it.
     */
    private val mPresenter: ShitingPresenter by lazy { ShitingPresenter() }
    //这一页共用一个请求队列，页面销毁时停掉
    private val requestQueueLazy = lazy { Volley.newRequestQueue(this) }
    private val requestQueue by requestQueueLazy
    /**
     * The adapter receives itemList on first use; later list contents reach it through
     * replaceItems and addItems.
     */
    private val mResultAdapter: PaihangbangYinyueListAdapter by lazy {
        PaihangbangYinyueListAdapter(this, itemList, R.layout.item_path0)
    }
    private var progressDialog: ProgressDialog? = null
    private var uid: Long = 0
    lateinit var paihangbang: PaihangbangBean
    /**
     * Reassigned by setShitinglistData. The play-all buttons hand this list to GoToUtils, while
     * pages from setMoreData go to the adapter.
     */
    private var itemList: ArrayList<YinyueBean> = ArrayList()
    private var pic = ""
    private var catid = ""
    private var mTextTypeface: Typeface? = null

    /**
     * Runs during construction, before the activity has a base context, so the font is read
     * through the application context held by MyApplication.
     */
    init {
        this.mPresenter.attachView(this)
        //字体
        this.mTextTypeface = Typeface.createFromAsset(MyApplication.contextHolder.getContext().getAssets(), "fonts/FZLanTingHeiS-L-GB-Regular.TTF")
    }

    /**
     * Converts a MusicInfo to a Music in an AsyncExecuteTask while a progress dialog is shown. On
     * success the track is queued and played, and the player screen opens.
     */
    private fun play(musicInfo: MusicInfo) {
        object : AsyncExecuteTask(this, musicInfo) {
            /**
             * Each outcome callback closes the dialog that onPrepare opens, so the non-cancelable
             * dialog does not stay on screen.
             */
            override fun onExecuteFail(e: Exception) {
                cancelProgress()
                ToastUtil.showRes(R.string.player_play_fail)
            }

            override fun onPrepare() {
                showProgress()
            }

            override fun onExecuteSuccess(music: Music) {
                cancelProgress()
                AudioPlayer.get().addAndPlay(music)
                ToastUtil.show("已添加到播放列表")
                startActivity(Intent(this@CatPaihangbangYinyueListActivity, PlayxActivity::class.java))
            }
        }.execute()
    }


    /**
     * Posts the like for the current category and user to the server, then shows the server's
     * message.
     */
    fun addlike() {
        val queue = requestQueue

        val url = "http://www.tunehub.example/app/shiting/addlike/"
        val stringrequest = object : StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
            println(response)
            //解析json
            try {
                // The reply must be JSON with "tishi" (always shown) and "status"; only status 1
                // carries a "like" count, which is written into tv_like.
                val jsonObject = JSONObject(response)
                showContextToast(this@CatPaihangbangYinyueListActivity, jsonObject.getString("tishi"))
                if (jsonObject.getInt("status") == 1) {

                    val tv_like = findViewById<TextView>(R.id.tv_like)
                    tv_like.text = jsonObject.getString("like")


                } else {

                    val resultStr = "" + jsonObject.getInt("status").toString()
                    print(resultStr)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener { error -> error.printStackTrace() }) {
            // Form body of the POST: the user id read in onStart or initView, the category id from
            // the intent, and a fixed state value.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["uid"] = uid.toString()
                params["paihangbang_catid"] = catid
                params["state"] = "YOUR_STATE_TOKEN"
                return params
            }
        }
        queue.add(stringrequest)


    }

    /**
     * Does nothing when no dialog was ever created or when it is already hidden.
     */
    fun cancelProgress() {
        if (progressDialog != null && progressDialog!!.isShowing()) {
            progressDialog!!.cancel()
        }
    }

    //隐藏加载进度缓冲
    override fun dismissLoading() {
        // mLayoutStatusView is assigned at the end of initView; until then this call does nothing.
        mLayoutStatusView?.showContent()
    }

    override fun layoutId(): Int {
        return R.layout.activity_paihangbang

    }

    override fun initData() {
    }

    override fun initView() {
        // Both play-all controls queue the whole current list and open the player.
        back_img.setOnClickListener(View.OnClickListener { v -> finish() })
        //设置监听器
        iv_bfqbsj.setOnClickListener(View.OnClickListener { v ->
            GoToUtils.addPlaylistByYinyue(itemList)
            showContextToast(this, "全部添加到歌曲列表了")
            startActivity(Intent(this, PlayxActivity::class.java))

        })
        tv_bofangquanbu.setOnClickListener(View.OnClickListener { v ->
            GoToUtils.addPlaylistByYinyue(itemList)
            showContextToast(this, "全部添加到歌曲列表了")
            startActivity(Intent(this, PlayxActivity::class.java))

        })

        // 获取应用的Context对象
        this.appData = this.application as MyApplication
        // The !! throws if no user is logged in, so this screen needs userInfo with a uid.
        this.uid = appData.userInfo?.uid!!

        // 为当前Activity的一些私有变量赋值
        this.catid = intent.getSerializableExtra("catid") as String
        this.pic = intent.getSerializableExtra("pic") as String

        // Cover image gets 3 dp rounded corners on all four sides.
        val roundedCornersTransform = RoundedCornersTransform(this, Tools.dip2px(this, 3F))
        roundedCornersTransform.setNeedCorner(true, true, true, true)
        val mRequestOptions = RequestOptions().placeholder(R.drawable.default_bg).transform(roundedCornersTransform)
        Glide.with(this).asBitmap().load(pic).apply(mRequestOptions).into(img)

        // The same picture is loaded again, center-cropped and blurred, as the header background.
        GlideApp.with(this)
                .load(pic)
                .apply(RequestOptions().centerCrop().placeholder(R.drawable.freeman_bj))
                .transform(BlurTransformation(this, 25, 10))
                .into(iv_topbg)

        // The category id is used as the title and as the intro text.
        val tv_name = findViewById<TextView>(R.id.tv_name)
        tv_name.setText(catid)
        val tv_jianjie = findViewById<TextView>(R.id.tv_jianjie)
        tv_jianjie.setText("简介：" + catid)

        val scroll_jianjie_tv = findViewById<TextView>(R.id.scroll_jianjie_tv)
        scroll_jianjie_tv.setText(catid)


        val iv_like = findViewById<ImageView>(R.id.iv_like)
        iv_like.setOnClickListener { addlike() }

        val tv_like = findViewById<TextView>(R.id.tv_like)
        tv_like.setOnClickListener { addlike() }

//简介滚动
        tv_jianjie.setOnClickListener {
            scroll_jianjie.visibility = View.VISIBLE
            multipleStatusView.visibility = View.GONE
            tv_caidan_jianjie_xiaxian.visibility = View.VISIBLE
            tv_caidan_title_xiaxian.visibility = View.GONE
        }

        val ll_caidan_jianjie = findViewById<FrameLayout>(R.id.ll_caidan_jianjie)
        ll_caidan_jianjie.setOnClickListener {
            scroll_jianjie.visibility = View.VISIBLE
            multipleStatusView.visibility = View.GONE
            tv_caidan_jianjie_xiaxian.visibility = View.VISIBLE
            tv_caidan_title_xiaxian.visibility = View.GONE

        }

        val ll_caidan_title = findViewById<FrameLayout>(R.id.ll_caidan_title)
        // List tab: the reverse of the intro tab, showing the song list again.
        ll_caidan_title.setOnClickListener {
            scroll_jianjie.visibility = View.GONE
            multipleStatusView.visibility = View.VISIBLE
            tv_caidan_jianjie_xiaxian.visibility = View.GONE
            tv_caidan_title_xiaxian.visibility = View.VISIBLE

        }
        // First page request; only catid differs from the other arguments, and the same call is
        // repeated on pull-to-refresh.
        this.mPresenter.requestShitinglistData("", 0, 0, 0, 0, catid)

        //下拉刷新
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener {
            // Marks a refresh so showLoading keeps the list on screen instead of switching to the
            // full loading layout.
            isRefresh = true
            mPresenter.requestShitinglistData("", 0, 0, 0, 0, catid)

        }
        // The cast throws if the header is of another type; a null header passes and the next line
        // is skipped.
        mMaterialHeader = mRefreshLayout.getRefreshHeader() as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)

        mRefreshLayout.setPrimaryColorsId(R.color.colorfan, R.color.toolbar_bg)


        // 设置item的点击事件
        this.mResultAdapter.setItemClickListener(object : PaihangbangYinyueListAdapter.OnItemClickLitener {
            // Copies the row's fields into a MusicInfo; the song name fills both name and title.
            override fun onItemClick(view: View, item: YinyueBean, position: Int) {
                val musicInfo = MusicInfo()
                musicInfo.setPic(item.pic)
                musicInfo.setYanchang(item.yanchang)
                musicInfo.setName(item.name)
                musicInfo.setId(item.id.toLong())
                musicInfo.setPath(item.path)
                musicInfo.setDuration(item.duration)
                musicInfo.setTitle(item.name)
                musicInfo.setLrc(item.lrc)
                musicInfo.setFilesize(item.filesize)
                play(musicInfo)

            }

            override fun onItemLongClick(view: View, item: YinyueBean, position: Int) {

            }


        })

        //上拉加载更多
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fires on every scroll state change. It asks for more when the last visible position
            // equals the item count minus one, e.g. 20 items with row 19 visible. loadingMore
            // blocks repeats until setMoreData clears it.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = mRecyclerView.layoutManager!!

                val visibleItemCount = layoutManager.getItemCount()
                val firstVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                if (!loadingMore && firstVisibleItem == visibleItemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })


        //设置多种状态显示的布局
        mLayoutStatusView = multipleStatusView//这里传入MultipleStatusView控件即可，但是控件的id不能是mLayoutStatusView
    }


    override fun start() {

    }

    //ShitingContract view 实现获取数据的方法
    override fun setCommentlistData(list: CommentlistBean) {

    }

    /**
     * Clears the load-more flag first, so the next scroll to the bottom can request another page.
     */
    override fun setMoreData(itemList: ArrayList<YinyueBean>) {
        loadingMore = false
        mResultAdapter.addItems(itemList)
    }

    /**
     * An empty result still installs the adapter with no rows after the toast. The layout manager
     * and adapter are set on every call, and finishRefresh ends the pull animation.
     */
    override fun setShitinglistData(shitinglist: ShitinglistBean) {
        if (shitinglist.data.size < 1) {
            showContextToast(this, "抱歉，没有找到相匹配的内容")
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mResultAdapter
        itemList=shitinglist.data
        mResultAdapter.replaceItems(shitinglist.data)
        mRefreshLayout.finishRefresh()
        // From here on isRefresh stays true, so showLoading does not cover the list on later
        // requests.
        isRefresh = true


    }

    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {

    }

    override fun setMoreDataComment(itemList: ArrayList<CommentBean>) {

    }

    /**
     * 异常处理显示多样式状态布局
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        // A network error switches to the no-network layout; any other code gets the generic error
        // layout.
        showContextToast(this, errorMsg)
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> mLayoutStatusView?.showNoNetwork()
            else -> mLayoutStatusView?.showError()
        }

    }

    override fun showLoading() {
        // isRefresh starts false and is only set to true, so the loading layout appears only
        // before the first list arrives. For example: first request shows loading,
        // setShitinglistData sets true, and a later pull refresh shows only the header animation.
        if (!this.isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }


    fun showProgress() {
        showProgress(getString(R.string.loading))
    }

    /**
     * A single non-cancelable dialog is created on first use and reused; the message is updated on
     * each call, and show is skipped while it is already visible.
     */
    fun showProgress(message: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.setMessage(message)
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    /**
     * Re-reads the uid whenever the screen becomes visible, so addlike sends the current user; it
     * throws the same way as initView when no user is logged in.
     */
    override fun onStart() {
        super.onStart()
        this.appData = this.application as MyApplication
        this.uid = appData.userInfo?.uid!!
    }

    /**
     * Detaching stops presenter callbacks into the destroyed activity, and stopping the queue
     * halts like requests still pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.mPresenter.detachView()
        if (requestQueueLazy.isInitialized()) requestQueue.stop()
        this.mTextTypeface = null

    }

}
