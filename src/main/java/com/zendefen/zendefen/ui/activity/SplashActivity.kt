/*
 * Runs the splash screen. It fits the window to display cutouts behind transparent system bars,
 * asks for storage and camera permissions, and asks the presenter for a banner. Until the user
 * agrees, it keeps a privacy panel on screen. The carouselEnabled value read at startup picks one
 * of two modes: a two-layer guide carousel whose enter or skip view leads to MainActivity, or a
 * single banner image with a countdown ring and a five-second delayed jump to MainActivity. The
 * banner click, the skip handler and the delayed runnable share hasRedirected, so only the first
 * of them to act starts another screen.
 */
package com.zendefen.zendefen.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.RequestBuilder

import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.BGABannerUtil

import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.chongxie.CircleTextProgressbar
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.SplashContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.presenter.SplashPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.utils.GoToUtils
import com.zendefen.zendefen.utils.ScreenUtil
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.utils.liuhai.HwNotchUtils
import com.zendefen.zendefen.utils.liuhai.RomUtils
import com.zendefen.zendefen.utils.liuhai.XiaomiNotchUtils

import me.weyye.hipermission.HiPermission
import me.weyye.hipermission.PermissionCallback
import me.weyye.hipermission.PermissionItem

class SplashActivity : BaseActivity(), SplashContract.View{

    /**
     * Set to true by the banner click and by onTiaoguoClick before they leave, so the delayed
     * runnable in initView does not start MainActivity a second time.
     */
    private var hasRedirected: Boolean? = false
    /**
     * In carousel mode these two containers are hidden; in banner mode they are shown.
     */
    lateinit var linearLayout01: LinearLayout
    lateinit var linearLayout02: FrameLayout

    /**
     * Each banner is filled with three full-screen pages in processLogic, in carousel mode only;
     * the foreground banner also holds the enter and skip views.
     */
    private var mBackgroundBanner: BGABanner? = null
    private var mForegroundBanner: BGABanner? = null

    private var context:Context? = null

    /**
     * Attached in initData and detached in onDestroy; results come back through setBannerData and
     * showError.
     */
    private val mPresenter: SplashPresenter by lazy(SplashPresenterProvider)
    /**
     * URL of the first banner's image; it stays empty until setBannerData gets a non-empty list.
     */
    private var pic = ""

    /**
     * Loaded from the app's assets when the activity is constructed, so MyApplication.context must
     * already be set by then.
     */
    private var textTypeface: Typeface? = Typeface.createFromAsset(MyApplication.context.assets, "fonts/Lobster-1.4.otf")

    private var descTypeFace: Typeface? = Typeface.createFromAsset(MyApplication.context.assets, "fonts/FZLanTingHeiS-L-GB-Regular.TTF")

    /**
     * The countdown ring, assigned only in banner mode.
     */
    lateinit var mTvDefault: CircleTextProgressbar
    /**
     * Built in initView and started on layout_splash when the permission dialog reports onFinish.
     */
    private var alphaAnimation: AlphaAnimation? =null

    lateinit var appData:MyApplication

    /**
     * Copy of appData.carouselEnabled; "no" selects carousel mode and any other value selects
     * banner mode.
     */
    lateinit var islunbo:String

    /**
     * "no" shows the privacy panel; any other value hides it.
     */
    lateinit var isyinsizhengce:String

    lateinit var wordpress_logo: ImageView

    /**
     * First item from setBannerData, read when the logo is clicked; null until data arrives.
     */
    private var bannerBean: BannerBean? =null

    //倒计时跳转主界面，离开闪屏时取消
    private val mHandler = Handler()

    /**
     * Shows one HiPermission dialog covering storage write and camera. Only onFinish runs the
     * fade-in; onClose just logs and shows a toast, and the per-permission callbacks only log.
     */
    private fun checkPermission() {
        val permissions = ArrayList<PermissionItem>()
        permissions.add(
            PermissionItem(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "存储空间",
                R.drawable.permission_ic_write
            )
        )
        permissions.add(PermissionItem(Manifest.permission.CAMERA, "相机拍照功能", R.drawable.permission_ic_camera))
        val permissionRequest = HiPermission.create(this)
        permissionRequest.title("亲爱的上帝")
        permissionRequest.msg("为了能够正常使用，请开启这些权限吧！")
        permissionRequest.permissions(permissions)
        permissionRequest.style(R.style.PermissionBlueStyle)
        permissionRequest.animStyle(R.style.PermissionAnimModal)
        permissionRequest.checkMutiPermission(object : PermissionCallback {
                override fun onClose() {
                    com.orhanobut.logger.Logger.d("permission_onClose")
                    showContextToast(this@SplashActivity,"用户关闭了权限")
                }

                override fun onFinish() {

                    findViewById<FrameLayout>(R.id.layout_splash).startAnimation(alphaAnimation)
                }

                override fun onDeny(permission: String, position: Int) {
                    com.orhanobut.logger.Logger.d("permission_onDeny")
                }
                override fun onGuarantee(permission: String, position: Int) {

                    com.orhanobut.logger.Logger.d("permission_onGuarantee")
                }
            })
    }


    /**
     * Builds three background and three foreground image views, all center-cropped and decoded
     * with the screen width and total screen height as their size, then hands them to the two
     * banners. Both lists keep the same count and order.
     */
    private fun processLogic() {
        val bannerConfig = cn.bingoogolapple.bgabanner.BGALocalImageSize(Tools.getScreenWidth(this), Tools.getTotalScreenHeight(this), 0F, 0F)

        val models = ArrayList<View>()
        models.add(
            BGABannerUtil.getItemImageView(
                this,
                R.drawable.bga_banner_guide_background_0,
                bannerConfig,
                ImageView.ScaleType.CENTER_CROP
            )
        )
        models.add(
            BGABannerUtil.getItemImageView(
                this,
                R.drawable.bga_banner_guide_background_1,
                bannerConfig,
                ImageView.ScaleType.CENTER_CROP
            )
        )
        models.add(
            BGABannerUtil.getItemImageView(
                this,
                R.drawable.bga_banner_guide_background_2,
                bannerConfig,
                ImageView.ScaleType.CENTER_CROP
            )
        )


        val foregroundModes = ArrayList<View>()

        foregroundModes.add(
            BGABannerUtil.getItemImageView(
                this,
                R.drawable.bga_banner_guide_foreground_0,
                bannerConfig,
                ImageView.ScaleType.CENTER_CROP
            )
        )
        foregroundModes.add(
            BGABannerUtil.getItemImageView(
                this,
                R.drawable.bga_banner_guide_foreground_1,
                bannerConfig,
                ImageView.ScaleType.CENTER_CROP
            )
        )
        foregroundModes.add(
            BGABannerUtil.getItemImageView(
                this,
                R.drawable.bga_banner_guide_foreground_2,
                bannerConfig,
                ImageView.ScaleType.CENTER_CROP
            )
        )
        mBackgroundBanner?.setData(models)

        mForegroundBanner!!.setData(foregroundModes)

    }

    /**
     * Sets carouselEnabled to "yes" in memory right away, while the preference is written only
     * when enter or skip is clicked, just before MainActivity opens and this activity finishes.
     */
    private fun setListener() {
        appData.carouselEnabled="yes"
        mForegroundBanner!!.setEnterSkipViewIdAndDelegate(R.id.tv_guide_enter, R.id.tv_guide_skip, object :
            BGABanner.GuideDelegate {
            override fun onClickEnterOrSkip() {
                shezheislunbo()
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }


    /**
     * commit writes synchronously, so "islunbo" = "yes" is stored in "shoucilunbotu" before finish
     * runs.
     */
    private fun shezheislunbo(){
        val mEditor = getSharedPreferences(
           "shoucilunbotu",
            Context.MODE_PRIVATE
        ).edit()
        mEditor.putString(
            "islunbo",
            "yes"
        )
        mEditor.commit()
    }

    /**
     * Stores the given value under "istanchuyinsizhengce"; called with "no" on refusal and "yes"
     * on agreement.
     */
    private fun shezheistanchuyinsizhengce(istan:String){
        val mEditor = getSharedPreferences(
            "shoucitanchuyinsizhengce",
            Context.MODE_PRIVATE
        ).edit()
        mEditor.putString(
            "istanchuyinsizhengce",
            istan
        )
        mEditor.commit()
    }

    /**
     * Posting to the decor view defers NotchParamsLogger until the UI thread's queue reaches it,
     * after the current layout work.
     */
    @TargetApi(Build.VERSION_CODES.P)
    fun getNotchParams() {
        val decorView = window.decorView
        decorView?.post(NotchParamsLogger(decorView))
    }
    /**
     * The banner request takes the screen size plus three fixed leading values passed through
     * unchanged; its result arrives in setBannerData.
     */
    override fun initData() {
        mPresenter.attachView(this)
        val screenWidth = ScreenUtil.getScreenWidth(this)
        val screenHeight = ScreenUtil.getScreenHeight(this)
        mPresenter.requestBannerData(888, 0, 1, screenWidth, screenHeight)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // From Android P onward the platform short-edges cutout mode is used. Older Huawei or
        // Xiaomi devices with a notch use vendor helpers, and all other devices keep the default
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        } else if (RomUtils.isHuawei() && HwNotchUtils.hasNotch(this)) {
            HwNotchUtils.setFullScreenWindowLayoutInDisplayCutout(window)
        } else if (RomUtils.isXiaomi() && XiaomiNotchUtils.hasNotch(this)) {
            XiaomiNotchUtils.setFullScreenWindowLayoutInDisplayCutout(window)
        }
        // These flags let the content draw under the status and navigation bars, which are made
        // transparent so the splash fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            window.navigationBarColor = Color.TRANSPARENT
            window.statusBarColor = Color.TRANSPARENT
        }

        val actionBar = supportActionBar
        actionBar?.hide()
        context = this
        appData = application as MyApplication
        // Fades the splash layout from 30% to full opacity over 100 ms.
        alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        alphaAnimation!!.duration = 100
        alphaAnimation!!.setAnimationListener(EmptyAnimationListener())

        checkPermission()

        mBackgroundBanner = findViewById<View>(R.id.banner_guide_background) as BGABanner


        mForegroundBanner = findViewById<View>(R.id.banner_guide_foreground) as BGABanner
        // Read before setListener can set carouselEnabled to "yes", so the mode is chosen from the
        // value the application held at startup.
        islunbo = appData.carouselEnabled
        //点击图片跳转网页
        wordpress_logo = findViewById(R.id.wordpress_logo)
        // Only a bannerBean with an empty urltype supplies a link. Example: urltype "" with murl
        // set to a page address opens that page, while a non-empty urltype leaves murl as "" and
        // the click only prints.
        wordpress_logo.setOnClickListener(View.OnClickListener {
            var murl = ""
            if(bannerBean!=null){
                if(bannerBean!!.urltype==""){
                    murl = bannerBean?.murl ?: ""
                }
            }

            val i = 0
            System.out.println("i" + i)

            System.out.println("跳转" + murl)
            // An empty link, "#" or the bare site root is ignored. Otherwise hasRedirected is set
            // first, so the pending five-second runnable does nothing after this activity
            // finishes.
            if (murl != ""&&murl!="#"&&murl!="http://www.appsite.example") {
                hasRedirected = true
                val intent = Intent(this, WebLiuLanActivity::class.java)
                val bundle = Bundle()
                // The web screen receives the banner's urltype, a true "qdtz" flag, the link, and
                // the banner's image, title and description.
                bundle.putString("qdad", bannerBean?.urltype)
                bundle.putBoolean("qdtz", true)
                bundle.putString(AppConstants.ExtraKeys.urlKey, murl)
                bundle.putString("imageUrl", bannerBean?.pic)
                bundle.putString("title", bannerBean?.title)
                bundle.putString("description", bannerBean?.description)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()
            } else {
                print(murl)
            }
        })

        linearLayout01 = findViewById(R.id.linearLayout01)
        linearLayout02 = findViewById(R.id.linearLayout02)


        isyinsizhengce = appData.privacyPolicyAgreed

        println(" istanchuyinsizhengce的："+appData.privacyPolicyAgreed)
        // While the panel is visible, refusing stores "no" and closes the app screen, so the panel
        // returns on the next launch. Agreeing hides the panel and records "yes" both in appData
        // and in preferences.
        if(isyinsizhengce=="no"){

            val yinsizhengce = findViewById<FrameLayout>(R.id.yinsizhengce)
            yinsizhengce.setVisibility(View.VISIBLE)

            findViewById<Button>(R.id.butongyi).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    shezheistanchuyinsizhengce("no")
                    finish()

                }
            })

            findViewById<Button>(R.id.tongyi).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val yinsizhengce = findViewById<FrameLayout>(R.id.yinsizhengce)
                    yinsizhengce.setVisibility(View.GONE)
                    //用户同意后才记下
                    appData.privacyPolicyAgreed="yes"
                    shezheistanchuyinsizhengce("yes")
                }
            })

            // The two text links open different pages on the same site with the same logo and
            // title.
            findViewById<TextView>(R.id.yonhuxieyi).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    GoToUtils.goToWebLiuLanActivity(
                        this@SplashActivity,
                        "http://www.appsite.example/index/about/about/aid/12/app/android.html",
                        "http://www.appsite.example/uploads/logo/logo.png",
                        "隐私声明",
                        "隐私声明"
                    )
                }
            })
            findViewById<TextView>(R.id.yinsishengming).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    GoToUtils.goToWebLiuLanActivity(
                        this@SplashActivity,
                        "http://www.appsite.example/index/about/about/aid/13/app/android.html",
                        "http://www.appsite.example/uploads/logo/logo.png",
                        "隐私声明",
                        "隐私声明"
                    )
                }
            })

        }else{
            val yinsizhengce = findViewById<FrameLayout>(R.id.yinsizhengce)
            yinsizhengce.setVisibility(View.GONE)

        }

        println(" no的："+islunbo)

        // Carousel mode wires the enter/skip delegate and fills the banners. Banner mode shows the
        // logo, the countdown and the timed jump instead.
        if(islunbo=="no") {
            setListener()
            processLogic()
            linearLayout01.setVisibility(View.GONE)
            linearLayout02.setVisibility(View.GONE)
        }else {
            linearLayout01.setVisibility(View.VISIBLE)
            linearLayout02.setVisibility(View.VISIBLE)

            val tv_guide_skip = findViewById<TextView>(R.id.tv_guide_skip)
            // In banner mode the guide skip view is hidden.
            tv_guide_skip.setVisibility(View.GONE)
            println("不等于no的："+islunbo)

            // pic is usually still empty here, so the logo drawable set as placeholder and error
            // shows until setBannerData loads the real image.
            val requestBuilder: RequestBuilder<*> = GlideApp.with(this)
                .load(pic)
                .apply(com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.zendefen_logo).error(R.drawable.zendefen_logo))


           requestBuilder .into(wordpress_logo)


            mTvDefault = findViewById<View>(R.id.RainbowProgressBar) as CircleTextProgressbar

            mTvDefault.setOutLineColor(Color.TRANSPARENT)
            mTvDefault.setInCircleColor(Color.parseColor("#AAC6C6C6"))
            mTvDefault.setProgressColor(Color.DKGRAY)
            mTvDefault.setProgressLineWidth(5)

            mTvDefault.reStart()

            // Cleared in onDestroy by removeCallbacksAndMessages(null), so a finished splash never
            // launches MainActivity from here.
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    if (!hasRedirected!!) {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        finish()
                    }
                }
            }, 5000) // 5 seconds delay
        }
    }


    /**
     * The view contract's start hook does nothing on this screen.
     */
    override fun start() {

    }

    /**
     * Detaches the presenter attached in initData, drops the pending countdown jump, releases the
     * logo bitmap and banner pages, then asks the VM to collect garbage.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        mHandler.removeCallbacksAndMessages(null)

        wordpress_logo.setImageBitmap(null)
        mBackgroundBanner?.removeAllViews()
        mForegroundBanner?.removeAllViews()
        System.gc()
    }

    /**
     * Only requests a garbage collection; no cached state is released here.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        System.gc()

    }

    /**
     * Its public (View) signature matches what an android:onClick attribute expects. Setting
     * hasRedirected first keeps the delayed runnable from opening MainActivity again.
     */
    fun onTiaoguoClick(view: View) {
        hasRedirected = true
        // 跳转到主活动的逻辑
        startActivity(Intent(this, MainActivity::class.java))
        finish()

    }


    /**
     * Unlike onTiaoguoClick, this does not set hasRedirected, so a still-pending delayed runnable
     * would run its check as before.
     */
    fun redirectTo(){
        startActivity(Intent(this,MainActivity::class.java))
        finish()
    }

    /**
     * Loading state is not shown on this screen.
     */
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    /**
     * Only the first item is used. An empty list leaves pic and bannerBean unchanged, and an empty
     * pic skips reloading, so the logo keeps whatever image it already shows.
     */
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {

        if(bannerlist.size>0) {

            pic = bannerlist[0].pic
            bannerBean = bannerlist[0]

            if (pic != "") {
                val requestBuilder: RequestBuilder<*> = GlideApp.with(this)
                    .load(pic)
                    .apply(com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.zendefen_logo).error(R.drawable.zendefen_logo))
                requestBuilder .into(wordpress_logo)
            }
        }
    }

    /**
     * Both branches leave the screen unchanged; the logo keeps its placeholder, and with
     * bannerBean still null a click does nothing.
     */
    override fun showError(msg: String, errorCode: Int) {

        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> {
            }
            else -> {
            }
        }
    }

    /**
     * Supplies the layout for the base activity to inflate.
     */
    override fun layoutId(): Int {
        return R.layout.activity_splash
    }
}
