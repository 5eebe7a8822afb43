/*
 * Shows one album's detail screen: its header, a paged track list, an intro tab and a paged
 * comment tab, plus like, comment and share actions. initView reads the album id and ZhuanjiBean
 * from the intent, fills the header and wires every listener, then asks ShitingPresenter for the
 * first track page. The presenter answers through the ShitingContract.View callbacks at the end of
 * the class, which replace or append adapter data and clear the loadingMore and loadingMoreComment
 * flags that the scroll listeners set. Likes and comments are sent as Volley POSTs on one shared
 * queue that onDestroy stops, together with detaching the presenter.
 */
package com.zendefen.zendefen.ui.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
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
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.mvp.presenter.ShitingPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.CommentlistAdapter
import com.zendefen.zendefen.ui.adapter.YinyueListAdapter
import com.zendefen.zendefen.utils.GoToUtils
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.wxapi.ShareUtils
import kotlinx.android.synthetic.main.activity_zhuanji_yinyuelist.*

import org.json.JSONException
import org.json.JSONObject

class ZhuanjiYinyueListActivity : BaseActivity(), ShitingContract.View {
    /**
     * Assigned in initView from the Application; addlike and fasong read the user's password from
     * it, and it must be set before either runs.
     */
    lateinit var appData: MyApplication
    private var dqposition: Int? = null
    /**
     * Album id from the "id" intent extra; it keys every track-list request, and tmp_id is copied
     * from it.
     */
    private var albumId = 0
    private var mMaterialHeader: MaterialHeader? = null
    private var mMaterialHeaderComment: MaterialHeader? = null
    /**
     * Created on first use; the init block below touches it during construction, so the view is
     * attached before initView issues any request.
     */
    private val mPresenter by lazy { ShitingPresenter() }
    //这一页共用一个请求队列，页面销毁时停掉
    private val requestQueueLazy = lazy { Volley.newRequestQueue(this) }
    private val requestQueue by requestQueueLazy
    /**
     * Built on first access with whatever list itemList refers to at that moment; later
     * reassignments of itemList do not rebind the adapter.
     */
    private val mResultAdapter by lazy { YinyueListAdapter(this, itemList, R.layout.item_yinyue_list) }
    private var itemList = ArrayList<YinyueBean>()
    /**
     * Set when scrolling reaches the last track and cleared in setMoreData, so one scroll to the
     * end asks for at most one extra page.
     */
    private var loadingMore = false
    private var keyWords: String = ""
    /**
     * Read by showLoading; it stays false until the first track page arrives, so only the initial
     * load shows the full-screen loading view.
     */
    private var isRefresh = false
    private var itemListcomment = ArrayList<CommentBean>()
    /**
     * Comment adapter, built lazily over itemListcomment; setCommentlistData and
     * setMoreDataComment feed it, and fasong prepends to it.
     */
    private val mAdapter by lazy { CommentlistAdapter(this, itemListcomment, R.layout.item_comment_list) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Comment-side counterparts of isRefresh and loadingMore, with the same roles for the comment
     * list.
     */
    private var isRefreshComment = false
    private var loadingMoreComment = false
    /**
     * Loaded from assets when the activity object is constructed; onDestroy sets it to null.
     */
    private var mTextTypeface: Typeface? = Typeface.createFromAsset(MyApplication.getContext().assets,
        "fonts/FZLanTingHeiS-L-GB-Regular.TTF")
    /**
     * Set in initView from the "zhuanji" extra; any handler that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var zhuanji:ZhuanjiBean
    /**
     * Created on the first showProgress(message) call and reused afterwards; it cannot be
     * cancelled by the user, so every path in play must close it.
     */
    private  var progressDialog: ProgressDialog? = null
    /**
     * tmp_id and type pick the target of likes, comments and comment lists; initView sets them to
     * albumId and 2 before any of those requests can be made.
     */
    internal var tmp_id = 0
    internal var type = 0


    override fun layoutId(): Int {
        return R.layout.activity_zhuanji_yinyuelist
    }

    override fun start() {

    }

    /**
     * Current user's id, read in initView and sent with likes and comments and in the avatar
     * request.
     */
    internal var uid = 0L

    override fun initData() {

    }
    /**
     * Shows the shared progress dialog with the app's loading string.
     */
    fun showProgress() {
        val mesg = getString(R.string.loading)
        showProgress(mesg)
    }
    /**
     * Closes the dialog only if it exists and is showing, so it can be called when nothing is
     * shown.
     */
    fun cancelProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.cancel()
        }
    }
    /**
     * Resolves a track through AsyncExecuteTask while the progress dialog is up. On success it
     * adds the Music to AudioPlayer, starts it and opens PlayxActivity. On failure it only shows
     * the invalid-path toast. Both outcomes close the dialog.
     */
    private fun play(musicInfo: MusicInfo) {
        object : AsyncExecuteTask(this, musicInfo) {
            override fun onPrepare() {
                showProgress()
            }

            override fun onExecuteSuccess(music: Music) {
                cancelProgress()
                AudioPlayer.get().addAndPlay(music)
                ToastUtil.showText("已添加到播放列表")
                startActivity(Intent(this@ZhuanjiYinyueListActivity, PlayxActivity::class.java))
            }

            override fun onExecuteFail(e: Exception) {
                cancelProgress()
                ToastUtil.showResToast(R.string.invalid_path)
            }
        }.execute()
    }
    /**
     * Returns false for every key, so key events on et_content are never consumed and keep their
     * default handling.
     */
    internal var onKey: View.OnKeyListener = View.OnKeyListener { _, _, _ -> false }
    /**
     * Reuses one dialog: the message is always updated, but show() is called only when the dialog
     * is hidden, so repeated calls do not stack dialogs.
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
     * The order of steps matters here. appData and uid must be set before the avatar load and any
     * request, zhuanji before the header fields and share handlers, and tmp_id and type before the
     * comment tab can be opened.
     */
    override fun initView() {
        SoftKeyboardFixerForFullscreen.assistActivity(this)
        // The play-all icon and the text below behave the same way: they queue the whole current
        // itemList, show a toast and open the player.
        iv_bfqbsj.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                GoToUtils.addPlaylistByYinyue(itemList)
                showContextToast(this@ZhuanjiYinyueListActivity,"全部添加到歌曲列表了")
                startActivity(Intent(this@ZhuanjiYinyueListActivity, PlayxActivity::class.java))
            }
        })
        tv_bofangquanbu.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                GoToUtils.addPlaylistByYinyue(itemList)
                showContextToast(this@ZhuanjiYinyueListActivity,"全部添加到歌曲列表了")
                startActivity(Intent(this@ZhuanjiYinyueListActivity, PlayxActivity::class.java))
            }

        })
        back_img.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@ZhuanjiYinyueListActivity.finish()
            }

        })
        appData = application as MyApplication
        // Throws if the application has no logged-in userInfo.
        uid = appData.userInfo!!.uid

        // The extra must be present and an Int; a missing extra makes this cast throw.
        albumId=intent.getSerializableExtra("id") as Int

        zhuanji= intent.getSerializableExtra("zhuanji") as ZhuanjiBean
      // Rounds all four corners of the cover by 3dp, converted to pixels for this screen.
      val transform = RoundedCornersTransform(this, Tools.dip2px(this,3f));
        transform.setNeedCorner(true,true,true,true);
        val options = RequestOptions().placeholder(R.drawable.errorbg).transform(transform)
        Glide.with(this).asBitmap().load(zhuanji.pic)
            .apply(options) .into(img)
        var topBg = findViewById<ImageView>(R.id.iv_topbg)
        // Fills the top background with a blurred copy of the same cover image.
        GlideApp.with(this).load(zhuanji.pic)
            .apply(RequestOptions.centerCropTransform()
                .placeholder(R.drawable.yinyuebg))
            .transform(BlurTransformation(this, 25, 10))
            .into(topBg)
        findViewById<ImageView>(R.id.geshou_pic).also { GlideApp.with(this).load(zhuanji.geshou.pic)//歌手图标
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.yinyuebg))
            .transition(DrawableTransitionOptions.withCrossFade()).into(it) }
        tv_name.text=zhuanji.name
        tv_geshouname.text=zhuanji.geshou_name
        // faxingtime is multiplied by 1000 before formatting, so the value is read as seconds; for
        // example 86400 becomes 86400000 ms.
        tv_faxingtime.text="发行时间："+(Tools.getDateToString(zhuanji.faxingtime * 1000L))
        tv_faxingcompany.text="发行公司："+zhuanji.faxingcompany
        tv_jianjie.text="简介："+zhuanji.jianjie
        scroll_jianjie_tv.text= zhuanji.jianjie
        tv_view.text= zhuanji.view.toString()
        tv_like.text= zhuanji.like.toString()
        // The heart icon and the count both send the same like request.
        iv_like.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                addlike()
            }
        })
        tv_like.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                addlike()
            }

        })
        // The share panel is only shown or hidden here; each share target below does its own work.
        iv_share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ll_share.visibility=View.VISIBLE
            }

        })
        tv_quxiao.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ll_share.visibility=View.GONE
            }

        })

        // Builds the album's web page URL from zhuanji.id and copies it through ShareUtils.
        iv_sharefuzhilianjie.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var  url="http://www.music-site.example/index/yinyue/zhuanji/id/"+zhuanji.id+".html"
                ShareUtils.copyLink(url,this@ZhuanjiYinyueListActivity)
                showContextToast(this@ZhuanjiYinyueListActivity,"已复制链接")

            }
        })
        // Saves the cover ImageView and the bundled share icon as images, then shares both Uris
        // together with the album name and intro text in one call.
        iv_shareweibo.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var imgUri = ShareUtils.saveViewImage(this@ZhuanjiYinyueListActivity,img)
                val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.share_icon)
                var iconUri = ShareUtils.saveBitmap(this@ZhuanjiYinyueListActivity,bitmap)
                var uris:ArrayList<Uri?> = ArrayList();
                uris.add(imgUri);
                uris.add(iconUri);
                //分享文本
                var imgMsg = zhuanji.name+"简介："+zhuanji.jianjie
                ShareUtils.shareMultiple(this@ZhuanjiYinyueListActivity,uris,imgMsg)
            }
        })
        // Renders the cover through its drawing cache, scales it to a 60x60 thumbnail and shares
        // the album page with that thumbnail. This handler and the next one differ only in the
        // "pyq" or "py" tag passed to shareWeb.
        iv_sharewxpyq.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                img.setDrawingCacheEnabled(true);
                findViewById<ImageView>(R.id.img).buildDrawingCache();
                val src = img.getDrawingCache();
                val scaledImg =  Bitmap.createScaledBitmap(src, 60, 60, true);
                src.recycle();
                findViewById<ImageView>(R.id.img).destroyDrawingCache();
                val url:String="http://www.music-site.example/index/yinyue/zhuanji/id/"+zhuanji.id+".html";
                ShareUtils.shareWeb(scaledImg,url,zhuanji.name,zhuanji.jianjie,this@ZhuanjiYinyueListActivity,"pyq")
            }

        })
        iv_sharewxpy.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                img.setDrawingCacheEnabled(true);
                findViewById<ImageView>(R.id.img).buildDrawingCache();
                val src = img.getDrawingCache();
                val scaledImg =  Bitmap.createScaledBitmap(src, 60, 60, true);
                src.recycle();
                findViewById<ImageView>(R.id.img).destroyDrawingCache();
                val url:String="http://www.music-site.example/index/yinyue/zhuanji/id/"+zhuanji.id+".html";
                ShareUtils.shareWeb(scaledImg,url,zhuanji.name,zhuanji.jianjie,this@ZhuanjiYinyueListActivity,"py")
            }
        })
        // Tapping the singer's picture or name opens GeshouYinyueListActivity with the singer
        // object and the singer id as extras.
        findViewById<ImageView>(R.id.geshou_pic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var intent: Intent = Intent(this@ZhuanjiYinyueListActivity, GeshouYinyueListActivity::class.java);
                intent.putExtra("geshou",zhuanji.geshou)
                    .putExtra("id", zhuanji.geshou.id);
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.tv_geshouname).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var intent: Intent = Intent(this@ZhuanjiYinyueListActivity, GeshouYinyueListActivity::class.java);
                intent.putExtra("geshou",zhuanji.geshou)
                    .putExtra("id", zhuanji.geshou.id);
                startActivity(intent)
            }
        })
        // The intro text and the intro tab both switch to the intro pane: the track list and
        // comments are hidden and the underline moves to the intro tab.
        findViewById<TextView>(R.id.tv_jianjie).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                scroll_jianjie.visibility=View.VISIBLE
                multipleStatusView.visibility=View.GONE

                tv_caidan_jianjie_xiaxian.visibility=View.VISIBLE
                tv_caidan_title_xiaxian.visibility=View.GONE
                fl_comment.visibility=View.GONE
                tv_caidan_comment_xiaxian.visibility=View.GONE
            }
        })
        findViewById<FrameLayout>(R.id.ll_caidan_jianjie).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                scroll_jianjie.visibility=View.VISIBLE
                multipleStatusView.visibility=View.GONE

                tv_caidan_jianjie_xiaxian.visibility=View.VISIBLE
                tv_caidan_title_xiaxian.visibility=View.GONE
                fl_comment.visibility=View.GONE
                tv_caidan_comment_xiaxian.visibility=View.GONE
            }
        })
        // The track-list tab shows multipleStatusView and hides the intro and comment panes.
        findViewById<FrameLayout>(R.id.ll_caidan_title).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                scroll_jianjie.visibility=View.GONE
                multipleStatusView.visibility=View.VISIBLE

                tv_caidan_jianjie_xiaxian.visibility=View.GONE
                tv_caidan_title_xiaxian.visibility=View.VISIBLE
                fl_comment.visibility=View.GONE
                tv_caidan_comment_xiaxian.visibility=View.GONE
            }
        })

        // Loads the current user's avatar by uid and crops it to a circle.
        GlideApp.with(this).load("http://www.music-site.example/avatar.php?uid=${uid}&size=middle")//头像
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.errorbg))
            .transition(DrawableTransitionOptions.withCrossFade()).into(iv_avatar)
        onKeyBoardListener()
        tmp_id=albumId
        type=2

        // Every tap on the comment tab asks for the comment list from its first page again, not
        // only the first tap.
        findViewById<FrameLayout>(R.id.ll_caidan_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                scroll_jianjie.visibility=View.GONE
                multipleStatusView.visibility=View.GONE
                fl_comment.visibility=View.VISIBLE

                tv_caidan_comment_xiaxian.visibility=View.VISIBLE
                tv_caidan_jianjie_xiaxian.visibility=View.GONE

                tv_caidan_title_xiaxian.visibility=View.GONE
                mPresenter.requestCommentlistData("",tmp_id,type)
            }
        })
        // The tab label starts from the count carried in zhuanji; fasong increments it locally
        // after each posted comment.
        findViewById<TextView>(R.id.tv_caidan_comment).text = "评论(" + zhuanji.comment + ')'
        setCommentUi()
        // Asks for the first track page of this album; the result arrives in setShitinglistData.
        mPresenter.requestShitinglistData("", albumId, 0, 0, 0, "") //请求第一页数据
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        // Pull-to-refresh requests the same first page again, and setShitinglistData replaces the
        // list with the result.
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                isRefresh = true
                mPresenter.requestShitinglistData("", albumId, 0, 0, 0, "")
            }

        })
        // The header cast is nullable, so the wave effect is enabled only when the layout uses a
        // MaterialHeader.
        mMaterialHeader = mRefreshLayout.getRefreshHeader() as MaterialHeader?
        if (mMaterialHeader != null) {
            mMaterialHeader!!.setShowBezierWave(true)
        }
        mRefreshLayout.setPrimaryColorsId(R.color.color_222a3d, R.color.toolbar_bg) //设置主题颜色
        // A tap copies the track's fields into a MusicInfo, with the id widened to Long, and hands
        // it to play. Long taps do nothing.
        mResultAdapter.setOnItemClickListener(object : YinyueListAdapter.YinyueItemClickListener {

            override fun onItemClick(view: View, item: YinyueBean, position: Int) {
                var musicInfo=MusicInfo()
                musicInfo.pic=item.pic
                musicInfo.yanchang=item.yanchang
                musicInfo.name=item.name
                musicInfo.id=item.id.toLong()
                musicInfo.path=item.path
                musicInfo.duration=item.duration
                musicInfo.album=item.name
                musicInfo.lrc=item.lrc
                musicInfo.filesize=item.filesize
                play(musicInfo)
            }

            override fun onItemLongClick(view: View, item: YinyueBean, position: Int) {
            }
        })
        // Paging is checked whenever the scroll state changes, not on every scrolled pixel. With
        // 20 items loaded, a last visible position of 19 triggers loadMoreData once, until
        // setMoreData clears the flag.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val mLayoutManager = mRecyclerView.layoutManager

                val totalItemCount = mLayoutManager!!.itemCount
                val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                val lastItemPosition = layoutManager.findLastVisibleItemPosition()

                if (!loadingMore && lastItemPosition == totalItemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })

        // Requests start above this line, so the ?. calls on mLayoutStatusView in the callbacks do
        // nothing until it is set here.
        mLayoutStatusView = multipleStatusView
    }
    /**
     * Posts uid, tmp_id, type and password to the like endpoint. The reply's "tishi" text is
     * always shown as a toast, and the like count is replaced by the server's "like" value only
     * when status is 1. Malformed JSON and network errors are only logged.
     */
    fun addlike(){
        val url = "http://www.music-site.example/app/shiting/addlike/"
        val request = object : StringRequest(Request.Method.POST, url,
            Response.Listener<String> { s ->
                println(s)
                try {
                    val jsonObject = JSONObject(s)
                    showContextToast(this@ZhuanjiYinyueListActivity,jsonObject.getString("tishi"))
                    if (jsonObject.getInt("status") == 1) {
                        val tv_like: TextView = findViewById<TextView>(R.id.tv_like)
                        tv_like.text=jsonObject.getString("like")
                    } else {
                        print("" + jsonObject.getInt("status"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error -> error.printStackTrace() }) {
            override fun getParams(): MutableMap<String, String> {
                val map = HashMap<String, String>()
                map["uid"] = uid.toString()
                map["tmp_id"] = tmp_id.toString()
                map["type"] = type.toString()
                map["password"] = appData.userInfo!!.password
                return map
            }
        }
        requestQueue.add(request)
    }
   /**
    * Sends the text in et_content as a comment. Only an exactly empty string is rejected with a
    * toast, and in that case no request is made.
    */
   public fun fasong(){

        var et_content: EditText? = findViewById(R.id.et_content)
       var content: String = et_content!!.text.toString()
       if(content==""){
           showContextToast(this@ZhuanjiYinyueListActivity,"发送内容不能为空")
       }else{
           val url = "http://www.music-site.example/app/shiting/addcomment/"
           // On status 1 the reply is parsed as AddCommentBean, and its data is put at the top of
           // the comment list without reloading. The input row and keyboard are then hidden and
           // the tab count goes up by one, for example from 评论(4) to 评论(5). The "tishi" toast is
           // shown for either status.
           val request = object : StringRequest(Request.Method.POST, url, Response.Listener<String> { s ->
               println(s)
               try {
                   var jsonObject = JSONObject(s)
                   if (jsonObject.getInt("status") == 1) {
                       var addcommentBean:AddCommentBean= Gson().fromJson(s,AddCommentBean::class.java)
                       mAdapter.prependComment(addcommentBean.data)
                       ff_comment_send.visibility=View.GONE
                       var imm:InputMethodManager =  this@ZhuanjiYinyueListActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                       imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_content).getWindowToken(),0);
                       val tv_caidan_comment: TextView = findViewById<TextView>(R.id.tv_caidan_comment)
                       tv_caidan_comment.text="评论("+(++zhuanji.comment)+")"
                   } else {
                       print("" + jsonObject.getInt("status"))
                   }
                   showContextToast(this@ZhuanjiYinyueListActivity,jsonObject.getString("tishi"))
               } catch (e: JSONException) {
                   e.printStackTrace()
               }
           }, Response.ErrorListener { error -> error.printStackTrace() }) {
               // content is captured when fasong runs, so later edits to the field do not change
               // what this request sends.
               override fun getParams(): MutableMap<String, String> {
                   val map = HashMap<String, String>()
                   map["uid"] = uid.toString()
                   map["content"] = content
                   map["tmp_id"] = tmp_id.toString()
                   map["type"] = type.toString()
                   map["password"] = appData.userInfo!!.password
                   return map
               }
           }
           // 将请求添加到RequestQueue中
           requestQueue.add(request)
           System.out.print("\n")
           System.out.print('\n')
           System.out.print("http://www.music-site.example/app/shiting/addcomment/state/STATE_TOKEN/uid/${uid}/content/ddsdsds/tmp_id/${tmp_id}/type/${type}/password/***")
       }
    }
    /**
     * Wires the comment pane: pull-to-refresh, end-of-list paging, the input row that tv_huanying
     * opens, and the send button that calls fasong.
     */
    fun setCommentUi() {
        mRefreshLayoutComment.setEnableHeaderTranslationContent(true)
        mRefreshLayoutComment.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                isRefreshComment = true
                mPresenter.requestCommentlistData("",tmp_id,type)
            }
        })
        mMaterialHeaderComment = mRefreshLayoutComment.getRefreshHeader() as MaterialHeader?
        if (mMaterialHeaderComment != null) {
            mMaterialHeaderComment!!.setShowBezierWave(true)
        }
        mRefreshLayoutComment.setPrimaryColorsId(R.color.color_222a3d, R.color.toolbar_bg) //设置主题颜色
        mAdapter.setItemClickListener(object : CommentlistAdapter.CommentItemClickListener {
            override fun onItemClick(view: View, item: CommentBean, position: Int) {
            }

            override fun onItemLongClick(view: View, item: CommentBean, position: Int) {
            }
        })
        // Uses the same last-item rule as the track list, guarded by loadingMoreComment and
        // cleared in setMoreDataComment or setCommentlistData.
        mRecyclerViewComment.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val mLayoutManager = mRecyclerViewComment.layoutManager

                val totalItemCount = mLayoutManager!!.itemCount

                val layoutManager = mRecyclerViewComment.layoutManager as LinearLayoutManager

                val lastItemPosition = layoutManager.findLastVisibleItemPosition()

                if (!loadingMoreComment && lastItemPosition == totalItemCount - 1) {
                    loadingMoreComment = true
                    mPresenter.loadMoreDataComment()
                }
            }
        })

        // Shows the input row, focuses the text field and asks for the soft keyboard. The keyboard
        // listener hides the row again when the keyboard closes.
        tv_huanying.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ff_comment_send.visibility=View.VISIBLE
                findViewById<EditText>(R.id.et_content).requestFocus()
                var imm:InputMethodManager =  this@ZhuanjiYinyueListActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                imm.showSoftInput(findViewById<EditText>(R.id.et_content),InputMethodManager.SHOW_IMPLICIT);
            }

        })
        btn_fasong.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                fasong()

            }

        })
        et_content.setOnKeyListener(onKey)
    }
    /**
     * Stops the shared request queue only if some request ever created it; the lazy check avoids
     * building a queue just to stop it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        if (requestQueueLazy.isInitialized()) requestQueue.stop()
        mTextTypeface = null
    }
    /**
     * The keyboard-height callbacks are only logged. Hiding the keyboard also hides the comment
     * input row, so closing the keyboard closes the input row.
     */
    fun onKeyBoardListener() {
        SoftKeyBoardListener.setListener(this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    Log.e("软键盘", "键盘显示 高度$height")
                }

                override fun keyBoardHide(height: Int) {
                    Log.e("软键盘", "键盘隐藏 高度$height")
                    ff_comment_send.visibility=View.GONE
                }
            })
    }

    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {

    }

    /**
     * Always replaces the shown tracks with the new first page, even when it is empty, where a
     * toast is also shown. The layout manager and adapter are set again on every call.
     */
    override fun setShitinglistData(shitinglist: ShitinglistBean) {
        if (shitinglist.data.size <1) {
            showContextToast(this,"抱歉，没有找到相匹配的内容")
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mResultAdapter
        itemList=shitinglist.data
        mResultAdapter.replaceData(shitinglist.data)
        mRefreshLayout.finishRefresh()
        isRefresh = true
    }

    /**
     * The parameter shadows the itemList field, so this only appends to the adapter and reopens
     * paging. The list used by play-all is not extended.
     */
    override fun setMoreData(itemList: ArrayList<YinyueBean>) {
        loadingMore = false
        mResultAdapter.addData(itemList)
    }

    /**
     * An empty page shows a "no more" toast and appends nothing; loadingMoreComment is cleared
     * either way so another scroll can ask again.
     */
    override fun setMoreDataComment(itemList: ArrayList<CommentBean>) {
        loadingMoreComment = false
        if (itemList.size > 0) {
            this.itemListcomment=itemList
            mAdapter.appendData(itemList)
        } else {
            showContextToast(this,"没有更多数据！")
        }
    }
    /**
     * Replaces the comment list with a fresh first page, resets paging and ends any running
     * pull-to-refresh; an empty result only adds a toast.
     */
    override fun setCommentlistData(list: CommentlistBean) {
        mLayoutStatusView?.showContent()
        if (list.data.size <1) {
            showContextToast(this,"暂时没有数据")
        }
        mRecyclerViewComment.layoutManager = LinearLayoutManager(this)
        mRecyclerViewComment.adapter = mAdapter
        loadingMoreComment = false
        mAdapter.replaceData(list.data)
        mRefreshLayoutComment.finishRefresh()
        isRefreshComment = true
    }

    /**
     * 错误
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        // Always shows the message as a toast. NETWORK_ERROR switches the status view to its
        // no-network state, and every other code switches it to the generic error state.
        showContextToast(this,errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR){
            mLayoutStatusView?.showNoNetwork()
        }else{
            mLayoutStatusView?.showError()
        }
    }

    /**
     * Shows the full-screen loading view if either the track side or the comment side has not yet
     * received its first page. Once both flags are true, later requests leave the view unchanged.
     */
    override fun showLoading() {
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
        if (!isRefreshComment) {
            isRefreshComment = false
            mLayoutStatusView?.showLoading()
        }
    }

    /**
     * Returns the status view to its content state; before initView assigns mLayoutStatusView this
     * call does nothing.
     */
    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }




}
