/*
 * Shows the detail page for one event and lets the user sign up for it, like it, follow it, vote
 * on helpers and share it to WeChat. initData reads the EventBean from the intent and the user
 * from MyApplication. initView fills the header from that bean, sets up three WebViews and the
 * sign-up form, then attaches the presenter and asks it for the full detail. The presenter answers
 * through the View overrides: setEventDetail fills counters, HTML and the optional banner, then
 * starts the helper list load, which comes back in setEventZhuliList. uid, event, banner and
 * dqposition are shared between click handlers and these callbacks, so initView relies on initData
 * having set event and appData first.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.EventDetailContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.event.AddTuiJianZhiShu
import com.zendefen.zendefen.mvp.model.bean.event.BannerFanZan
import com.zendefen.zendefen.mvp.model.bean.event.BannerZan
import com.zendefen.zendefen.mvp.model.bean.event.EventBean
import com.zendefen.zendefen.mvp.model.bean.event.EventDetail
import com.zendefen.zendefen.mvp.model.bean.event.EventDian
import com.zendefen.zendefen.mvp.model.bean.event.Zhuli
import com.zendefen.zendefen.mvp.presenter.EventDetailPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.ZhuliListAdapter
import com.zendefen.zendefen.utils.HtmlUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.utils.Tools

import kotlinx.android.synthetic.main.activity_event_detail.*

class EventDetailActivity : BaseActivity(), EventDetailContract.View {

    // Id of the current user, sent with every presenter request; initData sets it from userInfo
    // and onStart sets it again, so it follows a login made on another screen before this one
    // comes back.
    var uid: Long = 0

    // The event passed in by the launching screen; the header, the share title and description,
    // and the extras for EventJoinListActivity all come from it rather than from the loaded
    // detail.
    lateinit var event: EventBean

    // Copy of event.id, used for loadEventDetail and as the "id" extra when opening the join list.
    var id: Int = 0
    private var mEventDetail: EventDetail? = null
    // Set to true in setEventDetail just before the introduction HTML is loaded.
    var jiazaizixunwebwancheng: Boolean = false
    private var mShareType: Int = 1
    lateinit var popupMenu: PopupMenu
    lateinit var menu: Menu
    private var shareurl: String? = null
    private var title: String? = null
    private var description: String? = null
    // The last WeChat request built in share(); each menu choice builds a new one before sending.
    lateinit var req: SendMessageToWX.Req
    private var mTitle: String? = null

    lateinit var appData: MyApplication

    // Non-null only while a web video is in full screen; showCustomView and hideCustomView test it
    // to decide whether there is anything to add or remove.
    private var customView: View? = null
    // The black holder added to the decor view around customView; it is removed and cleared in
    // hideCustomView.
    private var fullscreenContainer: FrameLayout? = null
    // Callback from WebChromeClient, kept so hideCustomView can tell the WebView that full screen
    // has ended.
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    val KEY_SHARE_TYPE = "key_share_type"

    val SHARE_CLIENT = 1

    val SHARE_ALL_IN_ONE = 2

    // Created on first use; attached in initView, detached in onDestroy, and all of its results
    // arrive through the View methods below.
    private val mPresenter by lazy { EventDetailPresenter() }

    private var itemList: ArrayList<Zhuli> = ArrayList()
    // The adapter holds itemList at first; setEventZhuliList later swaps its data with
    // replaceData.
    private val mAdapter by lazy { ZhuliListAdapter(this, itemList, R.layout.layout_zhuli_item) }

    internal var flag: Int = 0
    private var imageUrl: String? = null
    var banner: BannerBean? = null
    private var loadingMore: Boolean = false

    // Row of the last helper item voted on, stored before the request so setEventAddTuiJianZhiShu
    // knows which row to update when the reply arrives.
    private var dqposition: Int? = null

    override fun layoutId() = R.layout.activity_event_detail


    override fun initData() {
        // The cast throws if the extra is missing or is not an EventBean, so the caller must
        // always put one under this key.
        event = intent.getSerializableExtra(AppConstants.ExtraKeys.event) as EventBean

        id = event.id

        uid = 1
        appData = application as MyApplication
        val userinfo = appData.userInfo
        // The !! throws when MyApplication has no userInfo, so this screen expects a user object
        // to exist before it opens; the 1 set above is always overwritten.
        uid = userinfo!!.uid

    }

    // Order here matters: views that read event are filled first, the WebViews get their settings
    // before any HTML arrives, and the presenter is attached before loadEventDetail so its replies
    // have a view to land on.
    @SuppressLint("SetTextI18n")
    override fun initView() {

        initxinxiview()
        initWebView()
        initbmxzwebview()
        initbannerwebview()
        initbaoming()

        mPresenter.attachView(this)

//        加载数据
        mPresenter.loadEventDetail(id, uid)

//        设置刷新布局
        setMLayoutStatusView(multipleStatusView)



//        沉浸状态栏,setPaddingSmart修复padding
        StatusBarUtil.darkMode(this)
        // Adds status bar height as top padding to the toolbar, so it is not drawn under the
        // status bar in immersive mode.
        StatusBarUtil.setPaddingSmart(this, toolbar)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        btnShare.setOnClickListener { share() }

//        报名人员列表
        recyclerView_joinlist.layoutManager = LinearLayoutManager(this)
        recyclerView_joinlist.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : ZhuliListAdapter.ZhuliItemClickListener {
            override fun onItemLongClick(view: View, item: Zhuli, position: Int) {
            }

            // Clicking a helper row casts a vote for that helper; login is checked first and a
            // missing login opens LoginActivity instead.
            override fun onItemClick(view: View, item: Zhuli, position: Int) {
                println("点击了" + item.name)
                val loginType = appData.loginType
                // A null or empty loginType counts as not logged in.
                if (loginType.isNullOrEmpty() || appData.loginType == "") {
                    showContextToast(this@EventDetailActivity, "还没有登录,或登录超时，请重新登录！")
//                    登录
                    startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
                } else {
                    // A stored password equal to the fixed string is handled the same as no login;
                    // any other value sends the vote with that password, after saving the row
                    // position for the reply.
                    if (appData.userInfo!!.password != "zhuixingzu") {
                        dqposition = position
                        mPresenter.submitEventAddTuiJianZhiShu(item.id, uid, appData.userInfo!!.password)
                    } else {
                        showContextToast(this@EventDetailActivity, "还没有登录,或登录超时，请重新登录！")
//                        登录
                        startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
                    }
                }
            }
        })
        setMLayoutStatusView(multipleStatusView)
    }

    // Fills the header straight from the intent's event, so title, dates, city, host and pictures
    // show before the network detail arrives.
    fun initxinxiview(){
        GlideApp.with(this)
                .load(event.pic)
                .apply(RequestOptions().centerCrop().placeholder(R.mipmap.default_img))
                .transition(DrawableTransitionOptions().crossFade())
                .into(imageView_pic)
        imageUrl = event.pic

        title = event!!.title
        // Times are seconds, turned into milliseconds; start_date is made Long before multiplying
        // so 1500000000 becomes 1500000000000 instead of overflowing Int, and joinend_date * 1000L
        // is promoted the same way. This text is the WeChat share description.
        description = "开始时间：" + Tools.getDateToString(event!!.start_date.toLong() * 1000) + "\n结束时间：" + Tools.getDateToString(event!!.joinend_date * 1000L) + "\n活动地点：" + event?.city

//        活动信息（无banner图）
        tv_title.text = event!!.title
        tv_start_date.text = "开始时间：" + Tools.getDatetimeToString(event!!.start_date * 1000L)
        tv_joinend_date.text = "截止时间：" + Tools.getDatetimeToString(event!!.joinend_date * 1000L)
        tv_city.text = "活动地点：" + event!!.city
        tv_feiyong.text = "活动费用：免费"
        tv_zhubanfang.text = "主办方：" + event!!.host
        // The host's avatar is loaded by the event's uid; the placeholder stays when the image
        // cannot be loaded.
        GlideApp.with(this).
                load("http://app.eventsite.example/avatar.php?uid=" + event!!.uid + "&size=middle").
                apply(RequestOptions().centerCrop().placeholder(R.mipmap.touxiangweikong)).
                transition(DrawableTransitionOptions().crossFade()).
                into(img_ava)
        tv_zhubangongsi.text=event!!.duty_name
    }
    // Settings for the introduction WebView, the only one whose chrome client supports full-screen
    // video.
    fun initWebView(){
        // 开启硬件加速，由GPU执行
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        // 获取WebSettings类实例
        val localWebSettings = eventjieshao_webView.settings
        // https和http混合时，允许加载HTTP资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            localWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // 是否允许加载 Local Storage
        localWebSettings.domStorageEnabled = true
        // 是否允许加载 Plugins
        localWebSettings.pluginState = WebSettings.PluginState.ON
        // 是否允许JS
        localWebSettings.javaScriptEnabled = true
        // 是否允许本地文件访问
        localWebSettings.allowFileAccess = true
        // 是否使用内置缩放控件
        localWebSettings.builtInZoomControls = false
        // 是否支持缩放
        localWebSettings.setSupportZoom(true)
        // 是否启用 JavaScript 打开window
        localWebSettings.javaScriptCanOpenWindowsAutomatically = true
        // 网页渲染算法
        localWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // 网页编码格式
        localWebSettings.defaultTextEncodingName = "UTF-8"
        localWebSettings.setAppCacheEnabled(true)
        //不使用缓存
        localWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 缩放至屏幕大小
        localWebSettings.loadWithOverviewMode = true
        // 默认宽视图端口屏幕
        localWebSettings.useWideViewPort = true
        // Enable database	// 开启 database storage API 功能
        localWebSettings.databaseEnabled = true

        eventjieshao_webView.webViewClient = MyWebViewClient()
        // Full-screen requests from page video go through showCustomView and hideCustomView, which
        // swap the video view in and out of the decor view.
        eventjieshao_webView.webChromeClient = object : WebChromeClient() {

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                showCustomView(view, callback)
            }

            // 视频加载时显示的视图
            override fun getVideoLoadingProgressView(): View? {
                // Shown while a video loads: an empty frame filling the parent.
                val frameLayout = FrameLayout(this@EventDetailActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return frameLayout
            }

            override fun onHideCustomView() {
                hideCustomView()
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    jiazaizixunwebwancheng
                }
            }
        }
        // 清除缓存
        eventjieshao_webView.clearCache(true)
        eventjieshao_webView.reload()
        eventjieshao_webView.loadUrl("")
    }
    // Sign-up notes WebView; it shows a short loading text until setEventDetail loads the notes or
    // hides the view when there are none.
    fun initbmxzwebview(){
        // 开启硬件加速，由GPU执行
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        // 获取WebSettings类实例
        val localWebSettings = eventbmxz_webView.settings
        // https和http混合时，允许加载HTTP资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            localWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // 是否允许加载 Local Storage
        localWebSettings.domStorageEnabled = true
        // 是否允许加载 Plugins
        localWebSettings.pluginState = WebSettings.PluginState.ON
        // 是否允许JS
        localWebSettings.javaScriptEnabled = true
        // 是否允许本地文件访问
        localWebSettings.allowFileAccess = true
        // 是否支持缩放
        localWebSettings.setSupportZoom(true)
        // 缩放至屏幕大小
        localWebSettings.loadWithOverviewMode = true
        // 默认宽视图端口屏幕
        localWebSettings.useWideViewPort = true
        // Enable database	// 开启 database storage API 功能
        localWebSettings.databaseEnabled = true
        localWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        localWebSettings.defaultTextEncodingName = "UTF-8"
        eventbmxz_webView.webChromeClient = WebChromeClient()
        eventbmxz_webView.webViewClient = MyWebViewClient()

        eventbmxz_webView.loadData("报名须知在加载中...", "text/html; charset=UTF-8", "")
    }
    // Banner text WebView; it starts empty and is filled only when the event has a banner with a
    // description.
    fun initbannerwebview(){
        // 开启硬件加速，由GPU执行
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        // 获取WebSettings类实例
        val localWebSettings = eventbanner_webView.settings
        // https和http混合时，允许加载HTTP资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            localWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        localWebSettings.javaScriptEnabled = true
        // 是否允许加载 Local Storage
        localWebSettings.domStorageEnabled = true
        // 是否支持缩放
        localWebSettings.setSupportZoom(true)
        // 是否允许加载 Plugins
        localWebSettings.pluginState = WebSettings.PluginState.ON
        // 是否允许本地文件访问
        localWebSettings.allowFileAccess = true
        // 缩放至屏幕大小
        localWebSettings.loadWithOverviewMode = true
        // 默认宽视图端口屏幕
        localWebSettings.useWideViewPort = true
        // 开启 database storage API 功能
        localWebSettings.databaseEnabled = true

        // 整体渲染
        localWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        localWebSettings.defaultTextEncodingName = "UTF-8"

        eventbanner_webView.webChromeClient = WebChromeClient()
        eventbanner_webView.webViewClient = MyWebViewClient()
        eventbanner_webView.loadData("", "text/html; charset=UTF-8", "")
    }

    // Prefills the sign-up form and wires the action buttons; the icon and the count for likes
    // both send "like_num", and both for follows send "follow", the same type strings setEventDian
    // uses to choose which views to update.
    private fun initbaoming() {

        setbaomingxinxi()

        btnLike.setOnClickListener {
            // Here only an empty loginType counts as logged out; a null value does not equal ""
            // and goes on to the request.
            if (appData.loginType.equals("")) {
                showContextToast(this@EventDetailActivity, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {
                this.mPresenter.submitEventDian(this.event.id, this.uid, "like_num")
            }
        }

        btnShoucang.setOnClickListener {
            if (appData.loginType.equals("")) {
                showContextToast(this@EventDetailActivity, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {
                this.mPresenter.submitEventDian(this.event.id, this.uid, "follow")
            }
        }

        like_num.setOnClickListener {
            if (appData.loginType.equals("")) {
                showContextToast(this@EventDetailActivity, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {
                this.mPresenter.submitEventDian(this.event.id, this.uid, "like_num")
            }
        }

        follow.setOnClickListener {
            if (appData.loginType.equals("")) {
                showContextToast(this@EventDetailActivity, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {
                this.mPresenter.submitEventDian(this.event.id, this.uid, "follow")
            }
        }

        // Sign-up opens the form panel after the login check; btnCancel below hides it again
        // without sending.
        btnBaoming.setOnClickListener {
            if (appData.loginType.equals("")) {
                showContextToast(this@EventDetailActivity, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {
                scrollViewBaomingFrom.visibility = View.VISIBLE
                linearLayoutBaomingFrom.visibility = View.VISIBLE
            }
        }

        btnCancel.setOnClickListener {
            scrollViewBaomingFrom.visibility = View.GONE
            linearLayoutBaomingFrom.visibility = View.GONE
        }
        // Fields are checked in form order and the first empty one shows its own message and
        // stops; only when all six are filled is submitEventJoin sent, and its result comes back
        // in setEventJoin.
        btnSure.setOnClickListener {
            if (appData.loginType.equals("")) {
                showContextToast(this@EventDetailActivity, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {
                if (editTextName.text.toString().isEmpty() || editTextName.text.toString() == "") {
                    Toast.makeText(this@EventDetailActivity, "姓名输入不能为空", Toast.LENGTH_SHORT).show()
                } else if (editTextMobile.text.toString().isEmpty() || editTextMobile.text.toString() == "") {
                    Toast.makeText(this@EventDetailActivity, "联系电话不能为空！", Toast.LENGTH_SHORT).show()
                } else if (editTextEmail.text.toString().isEmpty() || editTextEmail.text.toString() == "") {
                    Toast.makeText(this@EventDetailActivity, "Email不能为空", Toast.LENGTH_SHORT).show()
                } else if (editTextCity.text.toString().isEmpty() || editTextCity.text.toString() == "") {
                    Toast.makeText(this@EventDetailActivity, "所在城市不能为空", Toast.LENGTH_SHORT).show()
                } else if (editTextCompanny.text.toString().isEmpty() || editTextCompanny.text.toString() == "") {
                    Toast.makeText(this@EventDetailActivity, "公司名称不能为空，如果是学生请填学校名称，如自由职业者或暂无公司请填写无。", Toast.LENGTH_SHORT).show()
                } else if (editTextPosition.text.toString().isEmpty() || editTextPosition.text.toString() == "") {
                    Toast.makeText(this@EventDetailActivity, "职位名称不能为空，如果是学生请填学生，如暂无公司职位请填写无。", Toast.LENGTH_SHORT).show()
                } else {
                    mPresenter.submitEventJoin(
                            this.event.id,
                            this.uid,
                            editTextName.text.toString(),
                            editTextMobile.text.toString(),
                            editTextEmail.text.toString(),
                            editTextCity.text.toString(),
                            editTextCompanny.text.toString(),
                            editTextPosition.text.toString())
                }
            }
        }


    }

    // Prefills the form from the stored profile; a null userInfo or field leaves that box empty.
    // It also runs from onStart, so anything typed is replaced by the profile values when the
    // screen returns.
    private fun setbaomingxinxi() {
        editTextName.setText(appData.userInfo?.realname)
        editTextMobile.setText(appData.userInfo?.mobile)
        editTextEmail.setText(appData.userInfo?.email)
        editTextCity.setText(appData.userInfo?.residecity)
        editTextCompanny.setText(appData.userInfo?.company)
        editTextPosition.setText(appData.userInfo?.position)
    }

    override fun start() {
    }

    // Main callback for loadEventDetail: sets the share link, sign-up state, counters, the three
    // HTML views and the banner, then starts the helper list load.
    override fun setEventDetail(eventDetail: EventDetail) {
        shareurl = eventDetail.share_url

        println("是否结束：" + eventDetail.isend)
        // An ended event wins over joined: with isend 1 and isjoin 1 the label reads ended and the
        // sign-up button is hidden; only an open, not-joined event shows the button.
        if (eventDetail.isend == 1) {
            btn_woyaobaoming.text = "已结束"
            btnBaoming.visibility = View.GONE

        } else {
            if (eventDetail.isjoin == 1) {
                btn_woyaobaoming.text = "已报名"
                btnBaoming.visibility = View.GONE
            } else {
                btnBaoming.visibility = View.VISIBLE
                btn_woyaobaoming.text = "未报名"
            }
        }

        follow.text = eventDetail.follow.toString()
        like_num.text = eventDetail.like_num.toString()
        join_num.text = eventDetail.join_num.toString()

        // A flag of 1 picks the highlighted icon; setEventDian switches between the same two
        // resources after a tap.
        if (eventDetail.is_like_num == 1) {
            btnLike.setBackgroundResource(R.mipmap.aixinh)
        } else {
            btnLike.setBackgroundResource(R.mipmap.aixin)
        }


        if (eventDetail.is_follow == 1) {
            btnShoucang.setBackgroundResource(R.mipmap.shoucangh)
        } else {
            btnShoucang.setBackgroundResource(R.mipmap.shoucang)
        }

        jiazaizixunwebwancheng = true
        // HtmlUtils.structHtml wraps the introduction with the event's css and js before loading,
        // with no base URL.
        eventjieshao_webView.loadDataWithBaseURL(null, HtmlUtils.structHtml(eventDetail.introduction,
                eventDetail.css,
                eventDetail.js, "utf-8"),
                "text/html", "UTF-8", null)


        // Events without sign-up notes hide that WebView instead of leaving the loading text.
        if (null != eventDetail.bmxz) {
            eventbmxz_webView.loadDataWithBaseURL(null, HtmlUtils.structHtml(eventDetail.bmxz,
                    eventDetail.css,
                    eventDetail.js,
                    "utf-8"),
                    "text/html", "UTF-8", null);
        } else {
            eventbmxz_webView.visibility = View.GONE
        }


        // The banner appears only for a positive banner_id with status 0; && skips the banner
        // check when banner_id is 0 or less, but a positive id with a null banner makes !! throw.
        if (eventDetail.banner_id > 0 && eventDetail.banner!!.status == 0) {
            banner_LinearLayout_fg.visibility = View.VISIBLE
            banner_LinearLayout.visibility = View.VISIBLE
            banner = eventDetail.banner
            println("bannerpic:" + banner?.pic)
            GlideApp.with(this)
                    .load(banner?.pic)
                    .apply(RequestOptions().placeholder(R.mipmap.default_img))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(banner_pic)

            bannerZan.text = banner?.zan.toString()
            bannerFanZan.text = banner?.fanzan.toString()
            btn_banner_title.text = banner?.title

            // An empty description hides the banner WebView; a null one is not equal to "" and is
            // passed to structHtml.
            if (banner?.description == "") {
                eventbanner_webView.visibility = View.GONE
            } else {
                eventbanner_webView.loadDataWithBaseURL(null, HtmlUtils.structHtml(banner?.description,
                        eventDetail.css,
                        eventDetail.js, "UTF-8"),
                        "text/html", "UTF-8", null)
            }

            // Title and picture open the banner link only when the url is neither "" nor "#";
            // otherwise they get no click listener here.
            if (banner?.url != "" && banner?.url != "#") {
                btn_banner_title.setOnClickListener {
                    startActivity(Intent(this@EventDetailActivity, WebLiuLanActivity::class.java)
                            .putExtra("url", banner?.url)
                            .putExtra("title", banner?.title))
                }
                banner_pic.setOnClickListener {
                    startActivity(Intent(this@EventDetailActivity, WebLiuLanActivity::class.java)
                            .putExtra("url", banner?.url)
                            .putExtra("title", banner?.title))
                }
            }

            // Up and down votes for the banner send its id; replies arrive in setEventBannerzan
            // and setEventBannerfanzan.
            imageBtnZan.setOnClickListener {
                mPresenter.submitEventBannerzan(banner?.id!!, uid)
            }
            imageBtnFanZan.setOnClickListener {
                mPresenter.submitEventBannerfanzan(banner?.id!!, uid)
            }
        } else {
            banner_LinearLayout_fg.visibility = View.GONE
            banner_LinearLayout.visibility = View.GONE
        }

        // Loads the helper list from page 0 with a fixed string argument; results arrive in
        // setEventZhuliList.
        mPresenter.loadEventJoinData(eventDetail.event_id, uid, 0, "zhuixingzu")
        tv_joinckgd.setOnClickListener({
            // From Lollipop on, the join list opens with a shared-element transition on
            // tv_joinckgd using its transitionName; older versions start it plainly with the same
            // extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this@EventDetailActivity, tv_joinckgd, tv_joinckgd.transitionName)
                startActivity(Intent(this@EventDetailActivity, EventJoinListActivity::class.java).putExtra("id", id).putExtra("event", event), compat.toBundle())
            } else {
                startActivity(Intent(this@EventDetailActivity, EventJoinListActivity::class.java).putExtra("id", id).putExtra("event", event))
            }
        })

    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    // The message is always toasted; a network error shows the no-network state and every other
    // code shows the generic error state.
    override fun showError(errorMsg: String, errorCode: Int) {
        showContextToast(this, errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError() }
    }


    // setFlags with FLAG_FULLSCREEN as the mask: passing 0 clears the flag and shows the status
    // bar, passing the flag hides it.
    private fun setStatusBarVisibility(isVisible: Boolean) {
        val flag = if (isVisible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    //    分享按钮
    fun share() {
        popupMenu = PopupMenu(this@EventDetailActivity, btnShare)
        menu = popupMenu.menu
        menuInflater.inflate(R.menu.share_wechat_menu, menu)
        popupMenu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.share_wexin_haoyou -> {
                    Toast.makeText(this@EventDetailActivity, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = shareurl//分享的链接
                    val msg = WXMediaMessage(webpage)//创建消息
                    msg.title = title//分享标题
                    msg.description = description//分享描述
                    val thumb: Bitmap?
                    imageView_pic.isDrawingCacheEnabled = true
                    imageView_pic.buildDrawingCache()
                    val bmp: Bitmap? = imageView_pic.drawingCache
                    // The cached picture is scaled to a 60x60 thumbnail; when the view has no
                    // drawing cache, default_avatar is decoded below instead.
                    thumb = if (bmp != null) Bitmap.createScaledBitmap(bmp, 60, 60, true) else null
                    bmp?.recycle()
                    val thumbBmp: Bitmap
                    if (thumb == null) {
                        thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    } else {
                        thumbBmp = thumb
                    }
                    imageView_pic.destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)
                    req = SendMessageToWX.Req()
                    // Transaction id is the type plus the current millis, for example
                    // "webpage1500000000000".
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    // WXSceneSession sends to a single chat; the other item uses WXSceneTimeline
                    // for moments.
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    appData.wxApi!!.sendReq(req)
                }
                R.id.share_wexin_pyq -> {
                    Toast.makeText(this@EventDetailActivity, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                    val webpage1 = WXWebpageObject()
                    webpage1.webpageUrl = shareurl//分享到微信的链接
                    val msg1 = WXMediaMessage(webpage1)
                    msg1.title = title//分享标题
                    msg1.description = description//分享描述
//                图片
                    val thumb1: Bitmap?
                    imageView_pic.isDrawingCacheEnabled = true
                    imageView_pic.buildDrawingCache()
                    val bmp1: Bitmap? = imageView_pic.drawingCache
                    // Same 60x60 thumbnail steps as the chat case.
                    thumb1 = if (bmp1 != null) Bitmap.createScaledBitmap(bmp1, 60, 60, true) else null
                    bmp1?.recycle()
                    val thumbBmp1: Bitmap
                    if (thumb1 == null) {
                        thumbBmp1 = BitmapFactory.decodeResource(resources, R.mipmap.default_avatar)
                    } else {
                        thumbBmp1 = thumb1
                    }
                    imageView_pic.destroyDrawingCache()
                    msg1.setThumbImage(thumbBmp1)
                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg1
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                    appData.wxApi!!.sendReq(req)
                }
            }
            // Returning false reports the menu click as not consumed.
            false
        })
        popupMenu.show()
    }

    // Gives each WeChat request a transaction string; a null type gives just the millis, such as
    // "1500000000000".
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    // Runs on every return to the screen, reloading uid and the form from MyApplication;
    // userinfo?.uid!! throws if no user is stored.
    override fun onStart() {
        super.onStart()
        appData = application as MyApplication
        val userinfo = appData.userInfo
        uid = userinfo?.uid!!
        setbaomingxinxi()
    }

    override fun onPause() {
        eventjieshao_webView.reload()
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy so later presenter results have no view to reach.
        mPresenter.detachView()
    }

    /************************** Web视图  */

    //    处理网页内的链接跳转
    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.contains("eventsite.example")) {
                view.loadUrl(url)
            } else {
                startActivity(Intent(this@EventDetailActivity, WebLiuLanActivity::class.java)
                        .putExtra("url", url)
                        .putExtra("title", view.title)
                )
            }
            return true
        }
    }

    //    全屏下的视图容器
    internal class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        init {
            this.setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    // Only one full-screen view at a time: a second request is ended at once through its own
    // callback. Otherwise the screen turns landscape, the video is wrapped in the holder and added
    // over the decor view, and the status bar is hidden.
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val decor = window.decorView
        fullscreenContainer = FullscreenHolder(this)
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        (decor as FrameLayout).addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback
    }

    // One layout params object reused for both addView calls, filling the parent in both
    // directions.
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    // Undoes showCustomView: portrait again, status bar shown, holder removed and both fields
    // cleared before the WebView is told, so a repeated call returns early.
    private fun hideCustomView() {
        if (customView == null) {
            return
        }
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setStatusBarVisibility(true)
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        if(customViewCallback !=null)
        customViewCallback!!.onCustomViewHidden()
        // Show the content view.
        eventjieshao_webView.visibility = View.VISIBLE
    }

    // Back while a video is full screen only leaves full screen; otherwise it finishes the
    // activity. Either way the back key is consumed.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView()
            } else {
                finish()
                return true
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    // The server message is always shown; the helper's score is updated only for status 1 and when
    // a row position was saved.
    override fun setEventAddTuiJianZhiShu(addTuiJianZhiShu: AddTuiJianZhiShu) {
        showContextToast(this@EventDetailActivity, addTuiJianZhiShu.tishi)
        if (addTuiJianZhiShu.status == 1 && dqposition != null) {
            mAdapter.updateZhishu(addTuiJianZhiShu.zhishu, dqposition!!)
        }
    }

    // On success the form and button are hidden and the count becomes the intent event's join_num
    // plus one, so 12 shows as 13.
    override fun setEventJoin(resBean: ApiResult) {
        showContextToast(this@EventDetailActivity, resBean.tishi)
        if (resBean.status == 1) {
            btn_woyaobaoming.text = "已报名"
            btnBaoming.visibility = View.GONE
            scrollViewBaomingFrom.visibility = View.GONE
            linearLayoutBaomingFrom.visibility = View.GONE
            join_num.text = (event!!.join_num + 1).toString()
        }
    }

    // type selects the like or follow views; status 1 sets the highlighted icon, status 2 the
    // plain one, any other status only updates the count and shows the message.
    override fun setEventDian(eventDian: EventDian) {
        val num = eventDian.num
        if (eventDian.type == "like_num") {
            like_num.text = num.toString()
            if (eventDian.status == 1) {
                btnLike.setBackgroundResource(R.mipmap.aixinh)
                Toast.makeText(this, eventDian.tishi, Toast.LENGTH_SHORT).show()

            } else if (eventDian.status == 2) {
                btnLike.setBackgroundResource(R.mipmap.aixin)
                Toast.makeText(this, eventDian.tishi, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, eventDian.tishi, Toast.LENGTH_SHORT).show()
            }
        }

        if (eventDian.type == "follow") {
            follow.text = num.toString()
            if (eventDian.status == 1) {
                btnShoucang.setBackgroundResource(R.mipmap.shoucangh)
                Toast.makeText(this, eventDian.tishi, Toast.LENGTH_SHORT).show()

            } else if (eventDian.status == 2) {
                btnShoucang.setBackgroundResource(R.mipmap.shoucang)
                Toast.makeText(this, eventDian.tishi, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, eventDian.tishi, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Status 1 updates the banner up-vote count; every reply shows the server message.
    override fun setEventBannerzan(res: BannerZan) {
        if (res.status == 1) {
            bannerZan.text = res.zan.toString()
            Toast.makeText(this, res.tishi, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, res.tishi, Toast.LENGTH_SHORT).show()
        }
    }

    // Status 1 updates the banner down-vote count; every reply shows the server message.
    override fun setEventBannerfanzan(res: BannerFanZan) {
        if (res.status == 1) {
            bannerFanZan.text = res.fanzan.toString()
            Toast.makeText(this, res.tishi, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, res.tishi, Toast.LENGTH_SHORT).show()
        }
    }

    // Replaces the adapter data with the loaded helper list.
    override fun setEventZhuliList(zhuliList: ArrayList<Zhuli>) {
        mAdapter.replaceData(zhuliList)
    }
}
