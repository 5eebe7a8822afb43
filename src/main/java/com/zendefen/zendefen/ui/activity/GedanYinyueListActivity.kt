/*
 * Shows one song collection, passed in the intent as a GedanBean plus an id, with three switchable
 * panels: its songs, its description and its comments. The song and comment lists are fetched and
 * paged through ShitingPresenter. The presenter calls back into the View methods here, and those
 * callbacks clear the loading-more flags that the scroll listeners set, so only one page request
 * is in flight per list. Posting a comment and liking the collection skip the presenter and go
 * through a Volley queue owned by this screen, sending the stored uid and password as form fields.
 * Tapping a song resolves it with AsyncExecuteTask behind a progress dialog, hands it to
 * AudioPlayer and opens PlayxActivity.
 */
package com.zendefen.zendefen.ui.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.chongxie.SoftKeyBoardListener
import com.zendefen.zendefen.chongxie.SoftKeyboardFixerForFullscreen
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
import com.zendefen.zendefen.mvp.model.bean.shiting.AddCommentBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.presenter.ShitingPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.CommentlistAdapter
import com.zendefen.zendefen.ui.adapter.YinyueListAdapter
import com.zendefen.zendefen.utils.GoToUtils
import com.zendefen.zendefen.utils.Tools

import kotlinx.android.synthetic.main.activity_gedan_yinyuelist.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the ShitingContract.View. initData, start and setBannerData are left empty, so all
 * wiring happens in initView.
 */
class GedanYinyueListActivity : BaseActivity(), ShitingContract.View {
    override fun initData() {
    }
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
    }

    override fun start() {
    }
    override fun layoutId(): Int {
        return R.layout.activity_gedan_yinyuelist
    }
    /**
     * The init block below touches this during construction, so the presenter exists and holds
     * this view before initView sends any request.
     */
    private val mPresenter: ShitingPresenter by lazy { ShitingPresenter() }
    //这一页共用一个请求队列，页面销毁时停掉
    private val requestQueueLazy = lazy { Volley.newRequestQueue(this) }
    /**
     * Delegating to the Lazy object lets onDestroy call isInitialized(). A screen that never
     * posted a comment or a like therefore never builds a queue just to stop it.
     */
    private val requestQueue by requestQueueLazy

    /**
     * The adapter receives the itemList object that exists at its first use. Later reassignments
     * of the field do not reach it, so data changes reach the adapter only through replaceData and
     * addData.
     */
    private val mResultAdapter: YinyueListAdapter by lazy { YinyueListAdapter(this, itemList, R.layout.play_list) }
    /**
     * Both play-all controls pass this list to GoToUtils. setShitinglistData replaces it with each
     * newly loaded first page.
     */
    private var itemList = arrayListOf<YinyueBean>()
    private var keyWords: String = ""
    /**
     * Set by the song scroll listener when it asks for the next page and cleared in setMoreData.
     * While it is true, reaching the bottom again requests nothing.
     */
    private var loadingMore: Boolean = false
    /**
     * While false, showLoading shows the full loading state. The refresh listener and every song
     * list load set it to true, so after the first load only the refresh header shows progress.
     */
    private var isRefresh: Boolean = false
    private var mMaterialHeader: MaterialHeader? = null
    private var dqposition: Int? = null
    private var itemListcomment = arrayListOf<CommentBean>()
    private var isRefreshComment: Boolean = false
    private var mMaterialHeaderComment: MaterialHeader? = null
    /**
     * Same guard as loadingMore, for comments. It is cleared in both setMoreDataComment and
     * setCommentlistData.
     */
    private var loadingMoreComment: Boolean = false
    private val mAdapter: CommentlistAdapter by lazy { CommentlistAdapter(this, itemListcomment, R.layout.comment_layout) }

    /**
     * Runs before onCreate, so the presenter already has its view when initView issues the first
     * request.
     */
    init {
        mPresenter.attachView(this)
    }

    private var progressDialog: ProgressDialog? = null
    /**
     * Loaded from the application's assets when the activity is constructed and set to null in
     * onDestroy.
     */
    private var mTextTypeface: Typeface? = Typeface.createFromAsset(MyApplication.context.assets, "fonts/FZLanTingHeiS-L-GB-Regular.TTF")
    /**
     * Read from the "gedan" extra in initView, and any access before that throws. fasong
     * increments its comment count after a successful post.
     */
    lateinit var gedan: GedanBean
    /**
     * Taken from the "id" extra. It is used for the song list requests, is copied into tmp_id for
     * comments, and is sent as sid when liking.
     */
    private var id: Int = 0
    /**
     * onPrepare shows the progress dialog. On success the dialog closes, the resolved Music is
     * added to AudioPlayer and PlayxActivity opens. On failure the dialog closes and a toast
     * appears.
     */
    private fun play(zendefenMusic: MusicInfo) {
        object : AsyncExecuteTask(this, zendefenMusic) {
            override fun onExecuteFail(e: Exception) {
                cancelProgress()
                ToastUtil.show(R.string.can_not_play_the_music)
            }

            override fun onPrepare() {
                showProgress()
            }

            override fun onExecuteSuccess(music: Music) {
                cancelProgress()
                AudioPlayer.get().addAndPlay(music)
                ToastUtil.showText("已添加到播放列表")
                startActivity(Intent(this@GedanYinyueListActivity, PlayxActivity::class.java))
            }
        }.execute()
    }

    /**
     * Order matters here. The extras and uid are read before gedan or uid is used, and tmp_id and
     * type are set before the comment tab can request data. mLayoutStatusView is assigned last, so
     * status calls made during the first song request see whatever value it held before, and the
     * safe calls skip it if that value is null.
     */
    override fun initView() {
        //软键盘模式
        SoftKeyboardFixerForFullscreen.assistActivity(this)
        //标题
        back_img.setOnClickListener {
            finish()
        }
        // Both play-all controls do the same thing: add the currently held song list to the
        // player's list, then open PlayxActivity.
        iv_bfqbsj.setOnClickListener {
            //更新播放列表
            GoToUtils.addPlaylistByYinyue(itemList)
            showContextToast(this, "全部添加到歌曲列表了")
            startActivity(Intent(this, PlayxActivity::class.java))
        }
        tv_bofangquanbu.setOnClickListener {
            GoToUtils.addPlaylistByYinyue(itemList)
            showContextToast(this, "全部添加到歌曲列表了")
            startActivity(Intent(this, PlayxActivity::class.java))
        }
        appData = application as MyApplication
        // The !! makes this throw when no user info is stored. onStart reads the value again on
        // every start.
        uid = appData.getUserInfo()!!.uid
        // A missing or differently typed extra makes either cast throw.
        id = intent.getSerializableExtra("id") as Int
        gedan = intent.getSerializableExtra("gedan") as GedanBean

        //pic
        val cornerTransform = RoundedCornersTransform(this, Tools.dip2px(this, 3f))
        cornerTransform.setNeedCorner(true, true, true, true)
        val coverOptions = RequestOptions()
                .placeholder(R.drawable.common_default_cover)
                .transform(cornerTransform)
        Glide.with(this@GedanYinyueListActivity)
                .asBitmap()
                .load(gedan.pic)
                .apply(coverOptions)
                .into(img)
        GlideApp.with(this)
                .load(gedan.pic)
                .apply(RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .transform(BlurTransformation(this, 25, 10))
                .into(iv_topbg)
        tv_name.text = gedan.name
        tv_jianjie.text = "简介：" + gedan.jianjie
        scroll_jianjie_tv.text = gedan.jianjie
        tv_view.text = gedan.view.toString()
        tv_like.text=gedan.like.toString()
        iv_like.setOnClickListener {
            addlike()
        }
        tv_like.setOnClickListener {
            addlike()
        }
        // Each tab handler sets the same six views, so exactly one panel and one underline are
        // visible. This handler and the one on ll_caidan_jianjie are identical.
        tv_jianjie.setOnClickListener {
            scroll_jianjie.visibility = View.VISIBLE
            multipleStatusView.visibility = View.GONE
            tv_caidan_jianjie_xiaxian.visibility = View.VISIBLE
            tv_caidan_title_xiaxian.visibility = View.GONE
            fl_comment.visibility = View.GONE
            tv_caidan_comment_xiaxian.visibility = View.GONE
        }
        ll_caidan_jianjie.setOnClickListener {
            scroll_jianjie.visibility = View.VISIBLE
            multipleStatusView.visibility = View.GONE
            tv_caidan_jianjie_xiaxian.visibility = View.VISIBLE
            tv_caidan_title_xiaxian.visibility = View.GONE
            fl_comment.visibility = View.GONE
            tv_caidan_comment_xiaxian.visibility = View.GONE
        }
        ll_caidan_title.setOnClickListener {
            scroll_jianjie.visibility = View.GONE
            multipleStatusView.visibility = View.VISIBLE
            tv_caidan_jianjie_xiaxian.visibility = View.GONE
            tv_caidan_title_xiaxian.visibility = View.VISIBLE
            fl_comment.visibility = View.GONE
            tv_caidan_comment_xiaxian.visibility = View.GONE
        }

        // The avatar is fetched by the signed-in user's uid, not taken from the collection.
        val options = RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.common_default_cover)
        val transition = DrawableTransitionOptions().crossFade()
        GlideApp.with(this)
                .load("http://www.musicsite.example/avatar.php?uid=" + uid + "&size=middle")
                .apply(options)
                .transition(transition)
                .into(iv_avatar)
        // Registered here so that hiding the keyboard also hides the comment input bar.
        onKeyBoardListener()
        // tmp_id and type are read by the comment list requests and by fasong's parameters; type
        // is set to 3 here.
        tmp_id = id
        type = 3
        //评论
        ll_caidan_comment.setOnClickListener {
            scroll_jianjie.visibility = View.GONE
            multipleStatusView.visibility = View.GONE
            fl_comment.visibility = View.VISIBLE
            tv_caidan_comment_xiaxian.visibility = View.VISIBLE
            tv_caidan_jianjie_xiaxian.visibility = View.GONE
            tv_caidan_title_xiaxian.visibility = View.GONE
            mPresenter.requestCommentlistData("", tmp_id, type)

        }
        tv_caidan_comment.text = "评论(" + gedan.comment + ")"
        setCommentUi()
        // Requests the first song page for this id. Pull-to-refresh repeats the exact same call.
        mPresenter.requestShitinglistData("", 0, 0, id, 0, "")
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener {
            //刷新操作
            isRefresh = true
            mPresenter.requestShitinglistData("", 0, 0, id, 0, "")

        }
        // The cast accepts a MaterialHeader or null; any other header type throws
        // ClassCastException.
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)
        mResultAdapter.setOnItemClickListener(object : YinyueListAdapter.YinyueItemClickListener {
            override fun onItemClick(view: View, item: YinyueBean, position: Int) {
                // The song id goes into albumId, and the song name fills both the title and
                // albumName.
                val zendefenMusic = MusicInfo()
                zendefenMusic.setCoverLarge(item.pic)
                zendefenMusic.setCover(item.pic)
                zendefenMusic.singer = (item.yanchang)
                zendefenMusic.setTitle(item.name)
                zendefenMusic.albumId = item.id.toLong()
                zendefenMusic.path = item.path//播放地址
                zendefenMusic.duration = item.duration
                zendefenMusic.albumName = item.name
                zendefenMusic.lrc = item.lrc
                zendefenMusic.size = item.filesize
                play(zendefenMusic)
            }

            override fun onItemLongClick(view: View, item: YinyueBean, position: Int) { }
        })
        //加载更多设置
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            //滚动状态改变会调用
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //判断页面是否滑动到了底部
                val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                // The cast relies on the LinearLayoutManager that setShitinglistData installs.
                // With 20 items, a last visible position of 19 equals 20 - 1, so a scroll state
                // change there asks for the next page once.
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })
        // This is the shared status view used by showLoading, dismissLoading, showError and
        // setCommentlistData for both lists.
        mLayoutStatusView = multipleStatusView
    }
    lateinit var appData: MyApplication
    internal var tmp_id :Int=0
    internal var type:Int =0
    //回车键按下时拦截
    internal var onKey: View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            println("keyCode$keyCode")
            return@OnKeyListener true
        }
        false
    }
    /**
     * Stays 0 until initView or onStart reads it from the stored user. It is then used for the
     * avatar and sent with comment and like requests.
     */
    internal var uid = 0L

    /**
     * The parameter shadows the itemList field, which stays unchanged. Clearing loadingMore lets
     * the scroll listener ask for the following page.
     */
    override fun setMoreData(itemList: ArrayList<YinyueBean>) {
        loadingMore = false
        mResultAdapter.addData(itemList)
    }

    override fun setMoreDataComment(itemList: ArrayList<CommentBean>) {
        loadingMoreComment = false
        // An empty page only shows a toast. loadingMoreComment is already cleared, so the next
        // scroll to the bottom asks again.
        if (itemList.size > 0) {
            itemListcomment = itemList
            mAdapter.appendData(itemList)
        } else {
            showContextToast(this, "没有更多数据！")
        }
    }

    /**
     * Handles both the first load and every pull-to-refresh. It installs a new LinearLayoutManager
     * and the shared adapter each time and replaces the data rather than appending. An empty
     * result still clears the list after the toast.
     */
    override fun setShitinglistData(shitinglist: ShitinglistBean) {
        if (shitinglist.data.size < 1) {
            showContextToast(this, "抱歉，没有找到相匹配的内容")
        }
        //设置适配器
        mRecyclerView.setLayoutManager(LinearLayoutManager(this))
        mRecyclerView.adapter = mResultAdapter
        itemList = shitinglist.data
        mResultAdapter.replaceData(shitinglist.data)
        mRefreshLayout.finishRefresh()
        isRefresh = true
    }


    /**
     * Switches the shared status view to content, since a loading or error state may be showing.
     * It resets loadingMoreComment so paging works again after a refresh, then replaces the
     * adapter data with the first page.
     */
    override fun setCommentlistData(list: CommentlistBean) {
        mLayoutStatusView?.showContent()
        if (list.data.size < 1) {
            showContextToast(this, "暂时没有数据")
        }
        //设置适配器
        mRecyclerViewComment.setLayoutManager(LinearLayoutManager(this))
        mRecyclerViewComment.adapter = mAdapter
        loadingMoreComment = false
        mAdapter.replaceData(list.data)
        mRefreshLayoutComment.finishRefresh()
        isRefreshComment = true
    }

    /**
     * The message is always toasted. NETWORK_ERROR then gets the no-network state, and every other
     * code gets the generic error state.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showContextToast(this, errorMsg)
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> {
                mLayoutStatusView?.showNoNetwork()
            }
            else -> {
                mLayoutStatusView?.showError()
            }
        }
    }


    override fun showLoading() {
        // Because isRefresh becomes true after the first song list or the first pull-to-refresh,
        // later presenter loading never covers the screen.
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        // Reveals content whichever request finished, whether songs or comments.
        mLayoutStatusView?.showContent()
    }



    fun showProgress() {
        showProgress(getString(R.string.loading))
    }

    /**
     * The dialog is created once, cannot be dismissed by the user, and is reused. A call while it
     * is showing only changes the message.
     */
    fun showProgress(message: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setCancelable(false)
        }
        val pd = progressDialog
        pd!!.setMessage(message)
        if (!pd.isShowing) {
            pd.show()
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    fun cancelProgress() {
        val pd = progressDialog
        if (pd != null) {
            if (pd.isShowing) {
                pd.cancel()
            }
        }
    }
    /**
     * Detaches from the presenter and stops the queue's dispatchers only if a comment or like
     * request ever created the queue.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        if (requestQueueLazy.isInitialized()) requestQueue.stop()
        mTextTypeface = null
    }

    /**
     * Re-reads the user each time the screen becomes visible, so uid follows a change made
     * elsewhere. The !! throws if no user is stored.
     */
    override fun onStart() {
        super.onStart()
        appData = application as MyApplication
        uid = appData.getUserInfo()!!.uid
    }

    /**
     * Called once from initView after tmp_id and type are set. Refresh and paging go through the
     * presenter, tapping the prompt opens the input bar with the keyboard, and sending goes to
     * fasong.
     */
    fun setCommentUi() {
        mRefreshLayoutComment.setEnableHeaderTranslationContent(true)
        mRefreshLayoutComment.setOnRefreshListener {
            //刷新操作
            isRefreshComment = true
            mPresenter.requestCommentlistData("", tmp_id,type)

        }
        // The same cast rule as the song header applies: a non-MaterialHeader header throws.
        mMaterialHeaderComment = mRefreshLayoutComment.getRefreshHeader() as MaterialHeader?
        mMaterialHeaderComment?.setShowBezierWave(true)
        mRefreshLayoutComment.setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)
        mAdapter.setItemClickListener(object : CommentlistAdapter.CommentItemClickListener {
            override fun onItemClick(view: View, item: CommentBean, position: Int) {
            }

            override fun onCommentClick(view: View, item: CommentBean?, position: Int) {

            }
        })
        //加载更多设置
        mRecyclerViewComment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            //滚动状态改变会调用
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //判断页面是否滑动到了底部
                val totalItemCount = mRecyclerViewComment.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerViewComment.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Uses the same bottom check as the song list. The flag stays set until a comment
                // page or a full comment list arrives.
                if (!loadingMoreComment && lastVisibleItem == totalItemCount - 1) {
                    loadingMoreComment = true
                    mPresenter.loadMoreDataComment()
                }
            }
        })
        //点击弹出键盘
        tv_huanying.setOnClickListener {
            // The bar is made visible before requestFocus, because a gone view cannot take focus.
            // SHOW_IMPLICIT asks the input method to appear without forcing it.
            ff_comment_send.visibility = View.VISIBLE
            et_content.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT)
        }
        //发送回复内容
        btn_fasong.setOnClickListener(
                {
                    fasong()
                }
        )
        et_content.setOnKeyListener(onKey)

    }

    /**
     * Only hiding has an effect: it closes the input bar, so dismissing the keyboard also
     * dismisses the comment box. Showing is only logged.
     */
    fun onKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                Log.e("软键盘", "键盘显示 高度" + height)
            }

            override fun keyBoardHide(height: Int) {
                //隐藏框
                Log.e("软键盘", "键盘隐藏 高度" + height)
                ff_comment_send.visibility = View.GONE
            }
        })
    }

    fun fasong() {
        val neirong = et_content.text.toString()
        // Text made only of spaces is not equal to "" and is sent.
        if (neirong == "") {
            showContextToast(this, "发送内容不能为空")
        } else {
            // Sent as a form POST on the shared queue. The typed text is captured now in neirong,
            // but uid, type, tmp_id and the password are read later, when Volley builds the body.
            // A network or HTTP failure reaches the empty error listener and shows nothing.
            val stringRequest = object : StringRequest(Request.Method.POST, "http://www.musicsite.example/app/shiting/addcomment/", Response.Listener { s ->
                println(s)
                try {
                    val jsonObject = JSONObject(s)
                    // A reply that is not JSON, or lacks "status", ends in the catch with only a
                    // stack trace. If status is 1 but "tishi" is missing, the list, bar and count
                    // are updated before the exception.
                    if (jsonObject.getInt("status") == 1) {
                        val addCommentBean = Gson().fromJson(s, AddCommentBean::class.java)
                        // The comment returned by the server goes to the top of the list, so no
                        // reload is needed to show it.
                        mAdapter.prependComment(addCommentBean.data)
                        ff_comment_send.visibility = View.GONE
                        //隐藏软键盘
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(et_content.windowToken, 0)
                        // The pre-increment updates gedan.comment in place, so a count of 12
                        // becomes 13 and the label shows 13.
                        tv_caidan_comment.text = "评论(" + (++gedan.comment) + ")"
                    } else {
                        print("" + jsonObject.getInt("status").toString())
                    }
                    showContextToast(this, jsonObject.getString("tishi"))
                } catch (e: JSONException) {

                    e.printStackTrace()


                }
            }, Response.ErrorListener { }) {

                //请求参数
                override fun getParams(): Map<String, String> {
                    // Runs on Volley's dispatcher when the body is encoded, not on the click. All
                    // values are strings, and the password comes from the stored user.
                    val params: MutableMap<String, String> = HashMap()
                    params.put("password", appData.getUserInfo()!!.password)
                    params.put("state", "YOUR_STATE_TOKEN")
                    params.put("uid", uid.toString() + "")
                    params.put("type", type.toString() + "")
                    params.put("tmp_id", tmp_id.toString() + "")
                    params.put("content", neirong)
                    return params
                }
            }
            requestQueue.add(stringRequest)
            print("\n")
            print('\n')
            print("http://www.musicsite.example/app/shiting/addcomment/state/YOUR_STATE_TOKEN/uid/" + uid + "/content/ddsdsds/tmp_id/" + tmp_id + "/type/" + type + "/password/")
        }
    }

    /**
     * 添加喜欢的歌单
     */
    fun addlike() {
        // Posts a like for this collection with sid set to id. On status 1 the label shows the
        // server's "like" value rather than a local count. Every parseable reply toasts "tishi"
        // first, and each tap sends a new request.
        val stringRequest = object : StringRequest(Request.Method.POST, "http://www.musicsite.example/app/shiting/addlike/", Response.Listener { s ->
            System.out.println(s)
            try {
                val dataJson = JSONObject(s)
                showContextToast(this, dataJson.getString("tishi"))
                if (dataJson.getInt("status") == 1) {
                    tv_like.setText(dataJson.getString("like"))

                } else {
                    System.out.print("" + dataJson.getInt("status").toString())
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }, Response.ErrorListener { }) {

            //请求参数
            override fun getParams(): Map<String, String> {
                // Built when Volley encodes the body. It carries the stored password, the current
                // uid and the collection id.
                val params: MutableMap<String, String> = HashMap()
                params.put("password", appData.getUserInfo()!!.password)
                params.put("state", "YOUR_STATE_TOKEN")
                params.put("uid", uid.toString() + "")
                params.put("sid", id.toString() + "")
                return params
            }
        }
        requestQueue.add(stringRequest)
    }

}
