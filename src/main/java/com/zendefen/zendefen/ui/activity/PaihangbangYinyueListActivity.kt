/*
 * Shows one list of tracks whose summary arrives as a PaihangbangBean extra: a rounded cover, a
 * blurred background, the name, the intro text, and view and like counts. Tracks are fetched
 * through ShitingPresenter, which calls back into setShitinglistData for the first page and
 * setMoreData for later pages, and both feed the same adapter. Tapping a track turns it into a
 * MusicInfo, resolves it through AsyncExecuteTask, queues it in AudioPlayer and opens
 * PlayxActivity. The like button posts through a Volley queue that belongs to this screen. The
 * isRefresh and loadingMore flags decide when the full-screen loading view shows and when paging
 * may start again.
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
import android.widget.ScrollView
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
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

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the presenter's view, so all list data reaches this screen only through the
 * ShitingContract.View callbacks below.
 */
class PaihangbangYinyueListActivity : BaseActivity(), ShitingContract.View {

    private var mMaterialHeader: MaterialHeader? = null

    /**
     * Set from the "id" extra in initView, then sent both as the list filter to the presenter and
     * as the id field of the like request.
     */
    private var listId = 0

    private var dqposition: Int? = null

    /**
     * The presenter is created lazily but attached in the init block, so it exists and holds this
     * view before onCreate runs.
     */
    private val mPresenter: ShitingPresenter by lazy { ShitingPresenter() }
    //这一页共用一个请求队列，页面销毁时停掉
    private val requestQueueLazy = lazy { Volley.newRequestQueue(this) }
    private val requestQueue by requestQueueLazy

    /**
     * Starts false, so the first load shows the loading view; setShitinglistData sets it true and
     * nothing shown here sets it back to false.
     */
    private var isRefresh = false
    /**
     * Guards paging: set in the scroll listener before loadMoreData and cleared only in
     * setMoreData, so only one page request is open at a time.
     */
    private var loadingMore = false

    lateinit var appData: MyApplication

    /**
     * Built on first access, which is setItemClickListener in initView, so it wraps the empty list
     * held by itemList at that moment.
     */
    private val mResultAdapter: PaihangbangYinyueListAdapter by lazy { PaihangbangYinyueListAdapter(this, itemList, R.layout.item_paihangbang_yinyue) }

    /**
     * Passed to the play-all buttons; setShitinglistData points it at the newest first page, while
     * setMoreData adds pages only to the adapter.
     */
    private var itemList: ArrayList<YinyueBean> = ArrayList<YinyueBean>()

    private var keyWords = ""

    private var progressDialog: ProgressDialog? = null

    private var mTextTypeface: Typeface? = null

    lateinit var paihangbang: PaihangbangBean

    /**
     * Read from the application's userInfo in initView and again in onStart, and sent as the uid
     * field of the like request.
     */
    internal var uid: Long = 0

    /**
     * Runs during construction, before any lifecycle call, so it uses the application context to
     * load the typeface from assets.
     */
    init {
        mPresenter.attachView(this)
        mTextTypeface = Typeface.createFromAsset(MyApplication.getContext().assets, "fonts/FZLanTingHeiS-L-GB-Regular.TTF")
    }

    /**
     * The task calls onPrepare first and then exactly one of onExecuteFail or onExecuteSuccess;
     * each outcome closes the progress dialog opened in onPrepare.
     */
    private fun play(zendefenMusic: MusicInfo) {

        object : AsyncExecuteTask(this, zendefenMusic) {

            override fun onExecuteFail(e: Exception) {
                cancelProgress()
                ToastUtil.showResource(R.string.unable_to_play)
            }

            override fun onPrepare() {
                showProgress()
            }

            /**
             * On success the track is added to the player and starts, then the player screen opens
             * on top of this one.
             */
            override fun onExecuteSuccess(music: Music) {
                cancelProgress()
                AudioPlayer.get().addAndPlay(music)
                ToastUtil.showText("已添加到播放列表")
                startActivity(Intent(this@PaihangbangYinyueListActivity, PlayxActivity::class.java))
            }
        }.execute()
    }

    /**
     * Once a page has loaded, isRefresh stays true, so later loads, pull-to-refresh included,
     * leave the status view alone and rely on the refresh header.
     */
    override fun showLoading() {
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }

    /**
     * The error is shown as a toast either way; a network error gets the no-network layout and any
     * other code gets the generic error layout.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showContextToast(this, errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_paihangbang_yinyuelist
    }

    /**
     * The presenter request below is sent before mLayoutStatusView is set at the end of this
     * method; because every use of it is a safe call, status changes made before then are skipped.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.back_img).setOnClickListener { finish() }
        // The icon and the text below do the same thing: they queue every item in itemList and
        // open the player.
        findViewById<ImageView>(R.id.iv_bfqbsj).setOnClickListener {
            GoToUtils.addPlaylistByYinyue(itemList)
            showContextToast(this@PaihangbangYinyueListActivity, "全部添加到歌曲列表了")
            startActivity(Intent(this@PaihangbangYinyueListActivity, PlayxActivity::class.java))
        }


        findViewById<TextView>(R.id.tv_bofangquanbu).setOnClickListener {
            GoToUtils.addPlaylistByYinyue(itemList)
            showContextToast(this@PaihangbangYinyueListActivity, "全部添加到歌曲列表了")
            startActivity(Intent(this@PaihangbangYinyueListActivity, PlayxActivity::class.java))
        }

        // Requires userInfo to be set; if it is null, the !! throws and the activity fails to
        // start.
        appData = application as MyApplication
        uid = appData.userInfo!!.uid


        // Both extras are required: if either is missing or of another type, the cast throws.
        listId = intent.getSerializableExtra("id") as Int
        paihangbang = intent.getSerializableExtra("paihangbang") as PaihangbangBean


        // The cover gets a 3dp radius on all four corners, converted to pixels for this screen's
        // density.
        val options = RequestOptions().placeholder(R.drawable.cover_placeholder)
        val transformation = RoundedCornersTransform(this, Tools.dip2px(this, 3f).toFloat())
        transformation.setNeedCorner(true, true, true, true)
        options.transform(transformation)
        Glide.with(this).asBitmap().load(paihangbang.pic).apply(options).into(findViewById<ImageView>(R.id.img))

        // The same picture, center-cropped and blurred, fills the header background.
        GlideApp.with(this).load(paihangbang.pic).apply(RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .transform(BlurTransformation(this, 25, 10)).into(findViewById<ImageView>(R.id.iv_topbg))

        findViewById<TextView>(R.id.tv_name).setText(paihangbang.name)
        findViewById<TextView>(R.id.tv_jianjie).setText("简介：" + paihangbang.jianjie)
        findViewById<TextView>(R.id.scroll_jianjie_tv).setText(paihangbang.jianjie)

        findViewById<TextView>(R.id.tv_view).setText(paihangbang.view.toString())
        findViewById<TextView>(R.id.tv_like).setText(paihangbang.like.toString())

        findViewById<ImageView>(R.id.iv_like).setOnClickListener { addlike() }
        findViewById<TextView>(R.id.tv_like).setOnClickListener { addlike() }
        // The intro text, the intro tab and the title tab switch between two panes: the intro
        // ScrollView and the status view that holds the track list, each with its own underline.
        findViewById<TextView>(R.id.tv_jianjie).setOnClickListener {
            findViewById<ScrollView>(R.id.scroll_jianjie).setVisibility(View.VISIBLE)
            findViewById<MultipleStatusView>(R.id.multipleStatusView).setVisibility(View.GONE)
            findViewById<View>(R.id.tv_caidan_jianjie_xiaxian).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.tv_caidan_title_xiaxian).setVisibility(View.GONE)
        }

        findViewById<FrameLayout>(R.id.ll_caidan_jianjie).setOnClickListener {
            findViewById<ScrollView>(R.id.scroll_jianjie).setVisibility(View.VISIBLE)
            findViewById<MultipleStatusView>(R.id.multipleStatusView).setVisibility(View.GONE)
            findViewById<View>(R.id.tv_caidan_jianjie_xiaxian).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.tv_caidan_title_xiaxian).setVisibility(View.GONE)
        }

        findViewById<FrameLayout>(R.id.ll_caidan_title).setOnClickListener {
            findViewById<ScrollView>(R.id.scroll_jianjie).setVisibility(View.GONE)
            findViewById<MultipleStatusView>(R.id.multipleStatusView).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.tv_caidan_jianjie_xiaxian).setVisibility(View.GONE)
            findViewById<View>(R.id.tv_caidan_title_xiaxian).setVisibility(View.VISIBLE)
        }

        // The first page request; pull-to-refresh below sends the same request again with the same
        // arguments.
        mPresenter.requestShitinglistData("", 0, 0, 0, listId, "")
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableHeaderTranslationContent(true)
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            // Setting isRefresh here keeps showLoading from swapping the list for the full loading
            // view while the header animates.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                mPresenter.requestShitinglistData("", 0, 0, 0, listId, "")
            }
        })

        // The nullable cast accepts a missing header, but it still throws if the refresh layout
        // uses a header of another type.
        mMaterialHeader = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)

        // Maps each list field onto MusicInfo: yanchang becomes singer, name fills both name and
        // title, and the id is widened to Long.
        mResultAdapter.setItemClickListener(object : PaihangbangYinyueListAdapter.OnItemClickLitener {
            override fun onItemClick(view: View, item: YinyueBean, position: Int) {
                val zendefenMusic = MusicInfo()
                zendefenMusic.pic = item.pic
                zendefenMusic.singer = item.yanchang

                zendefenMusic.name = item.name
                zendefenMusic.id = item.id.toLong()
                zendefenMusic.path = item.path
                zendefenMusic.duration = item.duration
                zendefenMusic.title = item.name
                zendefenMusic.lrc = item.lrc
                zendefenMusic.filesize = item.filesize

                play(zendefenMusic)

            }

            override fun onItemLongClick(view: View, item: YinyueBean, position: Int) {

            }
        })

        // Paging triggers when scrolling settles with the last item visible; for example, with 20
        // items loaded, a last visible position of 19 requests the next page.
        findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager
                val totalItemCount = layoutManager!!.itemCount

                val lastVisibleItem = (findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })

        // Assigned last, after the listeners above, so showError and the loading calls stay no-ops
        // until this line runs.
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)
    }

    override fun initData() {

    }

    /**
     * The queue is stopped only if addlike ever built it, so a screen that never liked anything
     * does not create a queue just to stop it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        if (requestQueueLazy.isInitialized()) requestQueue.stop()
        if (mTextTypeface != null) {
            mTextTypeface = null
        }
    }

    /**
     * Reads the user id again each time the screen becomes visible, with the same non-null
     * requirement on userInfo as initView.
     */
    override fun onStart() {
        super.onStart()

        appData = application as MyApplication
        uid = appData.userInfo!!.uid
    }

    override fun setBannerData(bannerlist: java.util.ArrayList<BannerBean>) {
    }

    /**
     * Sets up the layout manager and adapter on every call, so a refresh also rebinds the
     * RecyclerView before the items are replaced.
     */
    override fun setShitinglistData(shitinglist: ShitinglistBean) {

        // An empty result still runs the rest of the method, so the list is cleared and the
        // refresh header closes.
        if (shitinglist.data.size < 1) {
            showContextToast(this, "抱歉，没有找到相匹配的内容")
        }
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mResultAdapter

        itemList = shitinglist.data
        mResultAdapter.replaceItems(shitinglist.data)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        isRefresh = true
    }

    /**
     * The parameter shadows the itemList field, so the new page goes only to the adapter; clearing
     * loadingMore here re-enables the scroll trigger.
     */
    override fun setMoreData(itemList: ArrayList<YinyueBean>) {
        loadingMore = false
        mResultAdapter.addItems(itemList)
    }

    override fun setCommentlistData(list: CommentlistBean) {

    }

    override fun setMoreDataComment(itemList: ArrayList<CommentBean>) {

    }

    //收藏
    fun addlike() {
        // Uses the shared lazy queue, so the first like creates it and onDestroy later stops it.
        val queue = requestQueue
        val url = "http://www.musicapp.example/app/shiting/addlike/"
        val stringRequest = object : StringRequest(Request.Method.POST, url, Response.Listener { s ->
            println(s)
            try {
                //将请求的数据转成json
                val dataJson = JSONObject(s)
                // The server's "tishi" message is always shown as a toast; only status 1 updates
                // the like count, with the server's "like" value.
                showContextToast(this@PaihangbangYinyueListActivity, dataJson.getString("tishi"))
                val status = dataJson.getInt("status")
                if (status == 1) {
                    findViewById<TextView>(R.id.tv_like).setText(dataJson.getString("like"))
                } else {
                    print("" + dataJson.getInt("status").toString())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener { error -> error.printStackTrace() }) {
            // Sends uid and the list id as POST form fields; both are read when the request is
            // built, not when addlike is called.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["uid"] = uid.toString()
                params["id"] = listId.toString()
                return params
            }
        }

        queue.add(stringRequest)
    }


    fun showProgress() {
        val loadingTip = getString(R.string.loading)
        showProgress(loadingTip)
    }

    /**
     * Keeps one dialog for the life of the activity; later calls only change its message, and
     * show() runs only when it is not already showing.
     */
    fun showProgress(msg: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.setMessage(msg)
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    /**
     * Does nothing if no dialog was ever created or if it is already hidden.
     */
    fun cancelProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) progressDialog!!.cancel()
        }
    }
}
