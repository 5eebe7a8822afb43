/*
 * Shows one singer's page: a header with a round avatar, a blurred background, the name and the
 * view and like counts, above three tabs for the song list, the album list and the intro text.
 * Both lists are loaded through the presenter. It calls back into setShitinglistData or
 * setZhuanjilistData for a first page or a refresh, and into setMoreData or setMoreDataZhuanji for
 * later pages. Scroll listeners raise a loading flag that those later-page callbacks clear again.
 * Tapping a song resolves it through an async task before it is queued in the player, while likes
 * are posted through a Volley queue that is created on the first like and stopped in onDestroy.
 */
package com.zendefen.zendefen.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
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
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.mvp.contract.GeshouYinyueListContract
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import com.zendefen.zendefen.mvp.presenter.GeshouYinyueListPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.YinyueListAdapter
import com.zendefen.zendefen.ui.adapter.ZhuanjilistAdapter
import com.zendefen.zendefen.utils.GoToUtils
import com.zendefen.zendefen.wxapi.ShareUtils
import kotlinx.android.synthetic.main.activity_geshou_yinyue_list.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the contract's View, so the presenter attached in init can push list data, loading
 * states and errors back into this screen.
 */
class GeshouYinyueListActivity: BaseActivity(), GeshouYinyueListContract.View{
    /**
     * Attached in init and detached in onDestroy, so it is bound to this activity for its whole
     * life.
     */
    private val mPresenter by lazy {GeshouYinyueListPresenter()}
    //这一页共用一个请求队列，页面销毁时停掉
    private val requestQueueLazy = lazy { Volley.newRequestQueue(this) }
    private val requestQueue by requestQueueLazy
    /**
     * Filled in both onStart and initView from the application's userInfo; the !! throws if no
     * user info is set.
     */
    lateinit var appData: MyApplication
    internal var uid:Long=0

    /**
     * Gates showLoading for the song list. While it is false, a load shows the status view's
     * loading state. Pull-to-refresh and the first data set it to true, so later loads keep the
     * content visible.
     */
    private var isRefresh= false //是否刷新
    /**
     * Same gate as isRefresh, but for the album list and its status view.
     */
    private var isRefreshZhuanji= false //是否刷新
    //头布局
    private var mMaterialHeader: MaterialHeader?=null

    private var mMaterialHeaderZhuanji: MaterialHeader?=null

    private var itemListzhuanji:ArrayList<ZhuanjiBean> = ArrayList()
    private val mAdapterZhuanji by lazy { ZhuanjilistAdapter(this, itemListzhuanji, R.layout.item_geshou_zhuanji) }
    private var dqposition: Int?=null
    /**
     * Stops the album scroll listener from asking for a further page while one is pending;
     * setMoreDataZhuanji clears it.
     */
    private var loadingMoreZhuanji = false
    protected var mLayoutStatusViewZhuanji: MultipleStatusView? = null
    /**
     * Read from the "id" extra and passed to every song-list request.
     */
    private var listId:Int = 0

    private var itemList:ArrayList<YinyueBean> = ArrayList()
    private var keyWords = ""
    private var mTextTypeface: Typeface? = null
    /**
     * Runs at construction, before the activity's own context is attached, which is why the font
     * is read through the application-level context holder. Attaching here means presenter
     * callbacks can reach this View from the first request on.
     */
    init {
        mPresenter.attachView(this)
        mTextTypeface = Typeface.createFromAsset(MyApplication.contextHolder.getContext().assets,
                "fonts/FZLanTingHeiS-L-GB-Regular.TTF")
    }

    /**
     * Presenter callback for a further song page. Clearing loadingMore first lets the scroll
     * listener ask for the next page, and addData appends instead of replacing.
     */
    override fun setMoreData(itemList: ArrayList<YinyueBean>) {
        loadingMore=false

        mResultAdapter.addData(itemList)
    }

    /**
     * Album counterpart of setMoreData: it releases loadingMoreZhuanji and appends the page.
     */
    override fun setMoreDataZhuanji(itemList: ArrayList<ZhuanjiBean>) {
        loadingMoreZhuanji=false

        mAdapterZhuanji.addData(itemList)
    }


    override fun initData() {

    }

    private var progressDialog: ProgressDialog? = null


    /**
     * Must run after mLayoutStatusViewZhuanji is assigned in initView; before that, the ?. call
     * does nothing.
     */
    private fun initListenerzhuanji() {
        mLayoutStatusViewZhuanji?.setOnClickListener(mRetryClickListenerZhuanji)

    }
    val mRetryClickListenerZhuanji = View.OnClickListener { start() }

    override fun start() {

    }



    /**
     * AsyncExecuteTask drives the dialog. onPrepare shows it, success closes it, adds the track to
     * AudioPlayer and opens PlayxActivity, and failure closes it and shows the unable-to-play
     * toast.
     */
    private fun play(musicInfo: MusicInfo) {

        object: AsyncExecuteTask(this@GeshouYinyueListActivity, musicInfo){
            public override fun onExecuteSuccess(music: Music) {
                cancelProgress()
                AudioPlayer.get().addAndPlay(music)
                ToastUtil.showToast("已添加到播放列表")
                startActivity(Intent(this@GeshouYinyueListActivity,PlayxActivity::class.java))
            }

            public override fun onPrepare() {
                showProgress()
            }

            public override fun onExecuteFail(e: Exception) {
                cancelProgress()
                ToastUtil.showToast(R.string.unable_to_play)
            }
        }.execute()
    }

    fun showProgress() {
        showProgress(getString(R.string.loading))
    }

    /**
     * Reuses one dialog that cannot be cancelled. Only its message is updated, and show is called
     * only when it is hidden, so repeated calls do not stack dialogs.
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
     * Does nothing when the dialog was never created or is already hidden.
     */
    fun cancelProgress() {
        if ((progressDialog != null) && progressDialog?.isShowing!!) {
            progressDialog?.cancel()
        }
    }
    private val mResultAdapter by lazy { YinyueListAdapter(this, itemList, R.layout.item_geshou_yinyue) }
    private var loadingMore = false
    lateinit var geshou: GeshouBean
    /**
     * Tears down what this screen owns: it unbinds the presenter, stops the like queue only if it
     * exists, and drops the typeface reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        if (requestQueueLazy.isInitialized()) requestQueue.stop()
        mTextTypeface=null
    }

    override fun onStart() {
        super.onStart()
        appData=application as MyApplication
        uid= appData.userInfo!!.uid
    }

    override fun initView() {
        // Both play-all controls add the current itemList to the playlist and then open the
        // player.
        iv_bfqbsj.setOnClickListener{
            GoToUtils.addPlaylistByYinyue(itemList)
            showContextToast(this, "全部添加到歌曲列表了")
            startActivity(Intent(this,PlayxActivity::class.java))
        }
        tv_bofangquanbu.setOnClickListener{
            GoToUtils.addPlaylistByYinyue(itemList)
            showContextToast(this, "全部添加到歌曲列表了")
            startActivity(Intent(this,PlayxActivity::class.java))
        }
        appData=application as MyApplication
        uid= appData.userInfo!!.uid
        // Both extras are required; a missing one or one of the wrong type makes the cast throw.
        listId=intent.getSerializableExtra("id") as Int
        geshou=intent.getSerializableExtra("geshou") as GeshouBean

        // The same picture is loaded twice: circle-cropped into the avatar, and center-cropped
        // then blurred by BlurTransformation into the header background.
        GlideApp.with(this)
                .load(geshou.pic)
                .apply(RequestOptions().circleCrop().placeholder(R.mipmap.ic_launcher))
                .transition(DrawableTransitionOptions().crossFade())
                .into(img)
        GlideApp.with(this)
                .load(geshou.pic)
                .apply(RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .transform(
                        BlurTransformation(
                                this,
                                25,10))
                .into(iv_topbg)

        tv_name.setText(geshou.name)
        tv_view.setText(geshou.view.toString())
        tv_like.setText(geshou.like.toString())
        // The share icon and the cancel text only toggle the share panel's visibility.
        iv_share.setOnClickListener {
            ll_share.visibility= View.VISIBLE
        }
        tv_quxiao.setOnClickListener {
            ll_share.visibility= View.GONE
        }
        // The copied page link is built from geshou.id.
        iv_sharefuzhilianjie.setOnClickListener {
            ShareUtils.copyLink("http://www.songsite.example/index/yinyue/geshouyinyuelist/id/${geshou.id}.html",this)
            showContextToast(this, "已复制链接")
        }
        // Weibo receives two image URIs, the avatar taken from img and the bundled share icon,
        // plus the name and the intro text.
        iv_shareweibo.setOnClickListener {
            val uriimg=ShareUtils.getImageUri(this,img)
            val uriicon=ShareUtils.saveBitmapToUri(this,BitmapFactory.decodeResource(resources, R.drawable.share_icon))
            val arrayList= ArrayList<Uri?>()
            arrayList.add(uriimg)
            arrayList.add(uriicon)
            ShareUtils.shareToWeibo(this,arrayList,"${geshou.name}简介："+geshou.jianjie)
        }
        iv_sharewxpyq.setOnClickListener {
            // The WeChat thumbnail is the avatar view's drawing cache, scaled to 60×60 and then
            // freed. The next handler does the same with "py" in place of "pyq" as the last
            // argument.
            img.setDrawingCacheEnabled(true)

            // 从缓存中获取原始的位图
            img.buildDrawingCache()
            val originalBitmap = img.drawingCache
            // 创建缩放后的位图
            val width = 60 // 缩放后的宽度
            val height = 60 // 缩放后的高度
            val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true)
            // 回收原始位图
            originalBitmap.recycle()
            img.destroyDrawingCache()
            ShareUtils.shareToWechat(scaledBitmap,"http://www.songsite.example/index/yinyue/geshouyinyuelist/id/${geshou.id}.html",geshou.name,geshou.jianjie,this,"pyq")
        }
        iv_sharewxpy.setOnClickListener {
            img.setDrawingCacheEnabled(true)

            // 从缓存中获取原始的位图
            img.buildDrawingCache()
            val originalBitmap = img.drawingCache
            // 创建缩放后的位图
            val width = 60 // 缩放后的宽度
            val height = 60 // 缩放后的高度
            val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true)
            // 回收原始位图
            originalBitmap.recycle()
            img.destroyDrawingCache()
            ShareUtils.shareToWechat(scaledBitmap,"http://www.songsite.example/index/yinyue/geshouyinyuelist/id/${geshou.id}.html",geshou.name,geshou.jianjie,this,"py")
        }
        // The like icon and the like count both post a like.
        iv_like.setOnClickListener {
            addlike()
        }
        tv_like.setOnClickListener {
            addlike()
        }

        val sctv=findViewById<TextView>(R.id.scroll_jianjie_tv)
        sctv.text = geshou.jianjie
        back_img.setOnClickListener {
            finish()
        }

        // Each tab shows one of the intro, the song status view or the album status view, together
        // with its underline, and hides the other two.
        ll_caidan_jianjie.setOnClickListener {
            scroll_jianjie.visibility= View.VISIBLE
            multipleStatusView.visibility= View.GONE
            multipleStatusView_zhuanji.visibility=View.GONE
            tv_caidan_jianjie_xiaxian.visibility= View.VISIBLE
            tv_caidan_title_xiaxian.visibility= View.GONE
            tv_caidan_zhuanji_xiaxian.visibility= View.GONE
        }

        ll_caidan_zhuanji.setOnClickListener {
            scroll_jianjie.visibility= View.GONE
            multipleStatusView.visibility= View.GONE
            multipleStatusView_zhuanji.visibility=View.VISIBLE
            tv_caidan_jianjie_xiaxian.visibility=View.GONE
            tv_caidan_title_xiaxian.visibility= View.GONE
            tv_caidan_zhuanji_xiaxian.visibility= View.VISIBLE
            // The album tab requests the album list again on every tap, using geshou.id.
            mPresenter.requestZhuanjilistData("", geshou.id)
        }
        ll_caidan_title.setOnClickListener {
            scroll_jianjie.visibility= View.GONE
            multipleStatusView.visibility= View.VISIBLE
            multipleStatusView_zhuanji.visibility=View.GONE
            tv_caidan_jianjie_xiaxian.visibility= View.GONE
            tv_caidan_title_xiaxian.visibility= View.VISIBLE
            tv_caidan_zhuanji_xiaxian.visibility= View.GONE
        }
        // The first song request is sent while the view is being set up; its result arrives in
        // setShitinglistData.
        mPresenter.requestShitinglistData("",0,listId,0)


        mRefreshLayout.setEnableHeaderTranslationContent(true)

        // Raising isRefresh before the request keeps showLoading from covering the current list
        // with the loading view during a pull-to-refresh.
        mRefreshLayout.setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh=true
                mPresenter.requestShitinglistData("",0,listId,0)
            }
        })

        //设置刷新Layout的监听
        mRefreshLayout_zhuanji.setEnableHeaderTranslationContent(true)

        mRefreshLayout_zhuanji.setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefreshZhuanji=true
                mPresenter.requestZhuanjilistData("",geshou.id)
            }
        })
        // The cast assumes the layout's refresh header is a MaterialHeader; a null header leaves
        // both calls skipped.
        mMaterialHeader = mRefreshLayout?.getRefreshHeader() as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)

        mMaterialHeaderZhuanji = mRefreshLayout_zhuanji?.getRefreshHeader() as MaterialHeader?
        mMaterialHeaderZhuanji?.setShowBezierWave(true)
        mRefreshLayout_zhuanji?.setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)
        mRefreshLayout?.setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)
        // Opens ZhuanjiYinyueListActivity, passing the album bean and its id as extras.
        mAdapterZhuanji.setOnItemClickListener(object :ZhuanjilistAdapter.ZhuanjiItemClickListener{
            override fun onItemClick(view: View, item: ZhuanjiBean, position: Int) {
                println("点击了${item.name}")
                val intent=Intent(this@GeshouYinyueListActivity, ZhuanjiYinyueListActivity::class.java)
                intent.putExtra("zhuanji",item)
                        .putExtra("id",item.id)

                startActivity(intent)

            }

            override fun onItemLongClick(view: View, item: ZhuanjiBean, position: Int) {
            }
        })
        mRecyclerView_zhuanji.addOnScrollListener(object: RecyclerView.OnScrollListener(){

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Pages when the last visible position is the final item and nothing is pending.
                // For example, with 20 items, position 19 raises the flag and asks for the next
                // page. This check runs on every scroll-state change.
                val totalItemCount = mRecyclerView_zhuanji.layoutManager!!.itemCount

                val lastVisibleItem = (mRecyclerView_zhuanji.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                //判断是否滚动到底部
                if (!loadingMoreZhuanji && lastVisibleItem == totalItemCount - 1) {
                    loadingMoreZhuanji = true
                    //加载更多功能的代码
                    mPresenter.loadMoreDataZhuanji()

                }
            }

        })

        mLayoutStatusViewZhuanji=findViewById(R.id.multipleStatusView_zhuanji)
        initListenerzhuanji()
        mResultAdapter.setOnItemClickListener(object: YinyueListAdapter.YinyueItemClickListener {
            override fun onItemClick(view: View, item: YinyueBean, position: Int) {
                // Maps the list item onto MusicInfo; the item's name fills both the name and the
                // song name, and the id is widened to Long.
                var musicInfo=MusicInfo()
                musicInfo.setPic(item.pic)
                musicInfo.setYanchang(item.yanchang)
                musicInfo.setName(item.name)
                musicInfo.setId(item.id.toLong())
                musicInfo.setPath(item.path)
                musicInfo.setDuration(item.duration)
                musicInfo.setSongName(item.name)
                musicInfo.setLrc(item.lrc)
                musicInfo.setFileSize(item.filesize)
                play(musicInfo)
            }

            override fun onItemLongClick(view: View, item: YinyueBean, position: Int) {
            }
        })
        mRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener(){

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val totalItemCount = mRecyclerView.layoutManager!!.itemCount

                val lastVisibleItem = (mRecyclerView.layoutManager as android.support.v7.widget.LinearLayoutManager).findLastVisibleItemPosition()
                //判断是否滚动到底部
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                    //加载更多功能的代码
                    mPresenter.loadMoreData()

                }
            }

        })
        mLayoutStatusView=findViewById(R.id.multipleStatusView)
    }


    // 设置显示的数据
    override fun setShitinglistData(shitinglist: ShitinglistBean) {
        // An empty result only adds a toast; the list is still replaced with the empty data and
        // the refresh is finished.
        if (shitinglist.data.size < 1) {
            showContextToast(this, "抱歉，没有找到相匹配的内容")
        }
        // The layout manager and adapter are set again on every call, including each refresh.
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mResultAdapter
        itemList=shitinglist.data
        mResultAdapter.replaceData(shitinglist.data)
        mRefreshLayout.finishRefresh()
        // From now on, showLoading leaves the song content in place.
        isRefresh = true


    }
    override fun setZhuanjilistData(zhuanjilist: ZhuanjilistBean) {
        if (zhuanjilist.data.size < 1) {
            showContextToast(this, "抱歉，没有找到相匹配的内容")
        }
        mRecyclerView_zhuanji.layoutManager = LinearLayoutManager(this)
        mRecyclerView_zhuanji.adapter = mAdapterZhuanji
        itemListzhuanji=zhuanjilist.data
        mAdapterZhuanji.replaceData(zhuanjilist.data)
        mRefreshLayout_zhuanji.finishRefresh()
                // From now on, showLoading leaves the album content in place.
                isRefreshZhuanji = true


    }
    /**
     * One presenter serves both lists, so each status view is checked against its own flag. On
     * first open, both flags are false and both views show loading; once songs arrive, only the
     * album view still would.
     */
    override fun showLoading() {
        if (!isRefresh){
            isRefresh=false
            mLayoutStatusView?.showLoading()
        }
        if (!isRefreshZhuanji) {
            isRefreshZhuanji = false
            mLayoutStatusViewZhuanji?.showLoading()
        }
    }

    /**
     * Both views switch to content, whichever request has finished.
     */
    override fun dismissLoading() {

        mLayoutStatusView?.showContent()
        mLayoutStatusViewZhuanji?.showContent()
    }

    /**
     * The error is shown as a toast. Both status views then show the no-network state for
     * NETWORK_ERROR and the generic error state for any other code.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showContextToast(this, errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusViewZhuanji?.showNoNetwork()
        } else {
            mLayoutStatusViewZhuanji?.showError()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_geshou_yinyue_list
    }


    //点赞
    fun addlike(){
        // Touching requestQueue here is what creates the shared queue on the first like.
        val que=requestQueue
        // Response handling expects JSON. "tishi" is toasted whatever the outcome, and only status
        // 1 writes the returned "like" value into tv_like. A missing key or malformed body raises
        // JSONException, which is only printed. Request failures go to
        // GeshouYinyueAddLikeErrorListener.
        val request= GeshouYinyueAddLikeRequest(this, "http://www.songsite.example/app/shiting/addlike/", Request.Method.POST,
                "http://www.songsite.example/app/shiting/addlike/",
                Response.Listener<String>{
                    response->
                    println(response)
                    try{
                        val jsonObject= JSONObject(response)

                        val tishi=jsonObject.getString("tishi")

                        showContextToast(this,tishi)

                        val status=jsonObject.getInt("status")
                        if (status==1){

                            val liketv:TextView=findViewById<TextView>(R.id.tv_like)
                            liketv.text="${jsonObject.getString("like")}"
                        }else{
                            print("$status")
                        }
                    }catch (e:JSONException){
                        e.printStackTrace()
                    }
                },
                GeshouYinyueAddLikeErrorListener)
        que.add(request)

    }


}
