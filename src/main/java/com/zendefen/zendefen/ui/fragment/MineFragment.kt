/*
 * Runs the user's profile page: login state, avatar and nickname at the top, a list of song lists
 * below it, and many entries that open other screens, start barcode scanning, check for updates,
 * clear the image cache or log out. initView attaches the click listeners, reads login state
 * through checklogin and asks GedanPresenter for the first page. The presenter answers through
 * showLoading, setGedanlistData, setMoreData and showError. The loadingMore and isRefresh flags
 * carry state between the scroll and refresh listeners and those callbacks. appData is only usable
 * after checklogin has run, and both initView and onStart call it.
 */
package com.zendefen.zendefen.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Patterns
import android.view.View

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.zxing.integration.android.IntentIntegrator
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.chongxie.version.core.AllenChecker
import com.zendefen.zendefen.chongxie.version.core.VersionDialogActivity
import com.zendefen.zendefen.chongxie.version.core.VersionParams
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.GedanContract
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.mvp.model.bean.user.UserInfo
import com.zendefen.zendefen.mvp.presenter.GedanPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.service.VersionService
import com.zendefen.zendefen.ui.activity.AboutActivity
import com.zendefen.zendefen.ui.activity.CustomScanAct
import com.zendefen.zendefen.ui.activity.CustomVersionDialogActivity
import com.zendefen.zendefen.ui.activity.GedanYinyueListActivity
import com.zendefen.zendefen.ui.activity.GrxxActivity
import com.zendefen.zendefen.ui.activity.LocalMusicActivity
import com.zendefen.zendefen.ui.activity.LoginActivity
import com.zendefen.zendefen.ui.activity.StarActivity
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.ui.activity.WodeShoucangActivity
import com.zendefen.zendefen.ui.activity.WodeliulanjiluActivity
import com.zendefen.zendefen.ui.activity.XiaoXiActivity
import com.zendefen.zendefen.ui.adapter.GedanlistAdapter
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.utils.GlideCacheUtil
import com.zendefen.zendefen.utils.GoToUtils
import com.zendefen.zendefen.utils.StatusBarUtil

import kotlinx.android.synthetic.main.fragment_mine.*

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Serves as the view for GedanPresenter and as the single click listener for every tappable entry;
 * onClick picks the action from the clicked view's id.
 */
class MineFragment : BaseFragment(), GedanContract.View, View.OnClickListener {

    /**
     * Assigned only in checklogin; onClick and loginout read it, so calling them before checklogin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var appData: MyApplication

    /**
     * Stops scroll events from firing loadMoreData again while a request is pending; it is set
     * when a load starts and cleared by setGedanlistData, or by setMoreData when that page has
     * items.
     */
    private var loadingMore: Boolean = false
    /**
     * Set by pull-to-refresh and after each first-page load; while it is true, showLoading leaves
     * the list visible instead of showing the full-page loading view.
     */
    private var isRefresh: Boolean = false
    private var mMaterialHeader: MaterialHeader? = null

    private var mTitle: String? = null

    var uid: Long = 0
    var  mapMutable : HashMap<Int, Int> = HashMap()
    private var pageIndex: Int = 0
    /**
     * Passed to the adapter when the adapter is built; setMoreData later points this field at each
     * new page it receives.
     */
    private var itemList = ArrayList<GedanBean>()
    private val mPresenter by lazy { GedanPresenter() }
    /**
     * Built on first access, which is the setOnItemClickListener call in initView, so activity
     * must be attached by then or activity!! throws.
     */
    private val mAdapter by lazy { GedanlistAdapter(activity!!,itemList,R.layout.work_gedan_item) }
    /**
     * Location of a locally saved avatar; when this file exists, checklogin shows it instead of
     * the remote header URL.
     */
    private val uploadFile: String = Environment.getExternalStorageDirectory().toString()+"/zendefen/headimg.jpg" //本地头像文件
    var glideCacheUtil: GlideCacheUtil = GlideCacheUtil() //获取缓存图片大小

    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * The presenter is created and given this view at construction and keeps it until onDestroy
     * detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    companion object {
        /**
         * The title goes into a field only and the arguments Bundle stays empty, so mTitle is not
         * kept if the system recreates the fragment.
         */
        fun getInstance(title: String):MineFragment{
            val fragment = MineFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    /**
     * An empty loginType means logged out and shows placeholder texts; any other value loads the
     * avatar and nickname. The !! on userInfo throws if the application holds no user object.
     */
    fun checklogin(){
        appData = activity!!.getApplication() as MyApplication //获取Application
        uid = appData.userInfo!!.uid

        if (appData.loginType == ""){
            tv_nickname.setText("未登录")
            tv_loginout.setText("点此登录")
        }else{
            tv_loginout.setText("退出登录")
            val file = File(uploadFile)
            // With no local file the remote header URL is used, and an empty string stands in when
            // it is null, leaving the placeholder drawable shown.
            if (!file.exists()){
                GlideApp.with(this).load(appData.userInfo?.headerurl ?: "").apply(RequestOptions().circleCrop().placeholder(R.drawable.head_img)).transition(
                    DrawableTransitionOptions().crossFade()).into(iv_avatar)
            }else{
                // The local file is loaded with skipMemoryCache(true), so an avatar replaced on
                // disk is not served from Glide's memory cache.
                GlideApp.with(this).load(file).apply(RequestOptions().circleCrop().placeholder(R.drawable.head_img).diskCacheStrategy(
                    DiskCacheStrategy.ALL).skipMemoryCache(true)).transition(
                    DrawableTransitionOptions().crossFade()).into(iv_avatar)
            }
            // A null nickname falls back to a fixed default name.
            tv_nickname.setText(appData.userInfo?.nickname ?: "星星")
            tv_loginout.visibility = View.VISIBLE
        }
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    /**
     * The initial list request goes out before mLayoutStatusView is assigned at the end; the
     * callbacks reach it through ?., so one that arrives earlier leaves the status view alone.
     */
    override fun initView() {
        //沉浸状态栏
        StatusBarUtil.darkMode(activity!!)
        StatusBarUtil.setPaddingSmart(activity!!, toolbar)
        iv_avatar.setOnClickListener(this)
        iv_about.setOnClickListener(this)

        imageBtnEwm.setOnClickListener(this)
        ewmLinearLayout.setOnClickListener(this)

        tv_mine_message.setOnClickListener(this)

        tv_mine_set.setOnClickListener(this)
        tv_mine_attention.setOnClickListener(this)
        tv_saoyisao.setOnClickListener(this)
        ll_saoyisao.setOnClickListener(this)
        tv_xbjiance.setOnClickListener(this)
        tv_qingkonghuancun.setOnClickListener(this)
        ll_bendi.setOnClickListener(this)
        ll_shoucang.setOnClickListener(this)
        ll_jilu.setOnClickListener(this)
        ll_xiaoxi.setOnClickListener(this)
        ll_ziliao.setOnClickListener(this)//完善个人资料
        yonhuxieyi.setOnClickListener(this)
        yinsishengming.setOnClickListener(this)
        // The cache size label is computed once here and updated again only after the cache is
        // cleared in onClick.
        tv_qingkonghuancun.text = "清空缓存 :   "+glideCacheUtil.getCacheSize(activity)


        tv_loginout.setOnClickListener(this)
        checklogin()
        mPresenter.requestGedanlistData()
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Setting the flag before the request makes showLoading keep the list on screen
                // under the refresh header.
                isRefresh = true
                mPresenter.requestGedanlistData()
            }
        })
        // The "as MaterialHeader?" cast still throws ClassCastException if the layout's header is
        // a different non-null type.
        mMaterialHeader = mRefreshLayout.getRefreshHeader() as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)

        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.colorRed)
        mAdapter.setOnItemClickListener(object : GedanlistAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View, item: GedanBean, position: Int) {
            }

            // Opens the song list screen with the whole GedanBean and its id as extras.
            override fun onItemClick(view: View, item: GedanBean, position: Int) {
                System.out.println("点击了${item.name}")
                val intent = Intent(activity,GedanYinyueListActivity::class.java)
                intent.putExtra("gedan",item).putExtra("id",item.id)
                activity!!.startActivity(intent)
            }
        })
        // Fires on any scroll state change once the last item is visible. For example, with 20
        // items and position 19 visible, loadMoreData is called once, and later events do nothing
        // until loadingMore is cleared.
        mRecyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val totalItemCount = mRecyclerView.getLayoutManager()!!.getItemCount()
                // This cast relies on the LinearLayoutManager that setGedanlistData installs.
                val  lastVisibleItem =  (mRecyclerView.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == totalItemCount - 1 ) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })
        mLayoutStatusView = multipleStatusView


    }

    /**
     * Requests the first page again, on top of the request already made in initView.
     */
    override fun lazyLoad() {
        mPresenter.requestGedanlistData()
    }
    /**
     * Replaces the user with a blank UserInfo (uid 0, empty strings), clears loginType and saves
     * both. After that, checklogin and onClick treat the user as logged out. Only the two text
     * views are reset here.
     */
    public fun loginout(){
        //重置infoBean
        appData.setUserInfo(UserInfo(0, "", "", "", "", "",
            "", "", "", "",
            "", "", "", "", "",
            "", "", "", ""))
        appData.setLoginType("")
        //获取datainfo
        val datainfo = appData.userInfo
        //保存用户信息
        appData.saveUserInfo(datainfo!!,appData.loginType!!)
        showFragmentToast("退出登录成功！")
        tv_nickname.setText("未登录")
        tv_loginout.setText("点此登录")
        tv_loginout.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for request codes that are not scans, and those go to
        // super. A cancelled scan gives null contents, so nothing happens.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            val content = result.getContents()
            if (content != null) {
                // A scanned web address opens in WebLiuLanActivity with a slide-in animation; any
                // other text, such as a plain product barcode number, is shown as a toast.
                if ( Patterns.WEB_URL.matcher(content).matches() ){
                    val intent:Intent = Intent(activity,WebLiuLanActivity::class.java);
                    intent.putExtra("url",content); //添加url属性
                    activity!!.startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.bottom_in, R.anim.text_out)
                }else{
                    showFragmentToast(content)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Several ids share one behaviour: the avatar, ll_ziliao and tv_mine_set go to login or the
     * profile screen, four entries start the same scan, and two open messages.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.ll_shoucang){
            startActivity(Intent(activity, WodeShoucangActivity::class.java))
        }else if (v?.id == R.id.ll_jilu){
            startActivity(Intent(activity, WodeliulanjiluActivity::class.java))
        }else if(v?.id == R.id.ll_bendi){
            startActivity(Intent(activity, LocalMusicActivity::class.java))
        }else if (v?.id == R.id.iv_avatar){
            // An empty loginType is the logged-out marker that checklogin and loginout also use.
            if (appData.loginType ==""){
                showFragmentToast("未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            }else{
                showFragmentToast("已经登录")
                startActivity(Intent(activity, GrxxActivity::class.java))
            }

        }else if (v?.id == R.id.ll_ziliao){
            if (appData.loginType ==""){
                showFragmentToast("未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            }else{
                showFragmentToast("已经登录")
                startActivity(Intent(activity, GrxxActivity::class.java))
            }
        }else if (v?.id == R.id.ll_saoyisao){
            // forSupportFragment sends the scan result back to this fragment's onActivityResult
            // rather than to the activity's.
            IntentIntegrator.forSupportFragment(this@MineFragment).setCaptureActivity(CustomScanAct::class.java)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")
                .setOrientationLocked(false).initiateScan()
        }else if (v?.id == R.id.ewmLinearLayout){
            IntentIntegrator.forSupportFragment(this@MineFragment).setCaptureActivity(CustomScanAct::class.java)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")
                .setOrientationLocked(false).initiateScan()
        }else if (v?.id == R.id.imageBtnEwm){
            IntentIntegrator.forSupportFragment(this@MineFragment).setCaptureActivity(CustomScanAct::class.java)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")
                .setOrientationLocked(false).initiateScan()
        }else if (v?.id == R.id.tv_saoyisao){
            IntentIntegrator.forSupportFragment(this@MineFragment).setCaptureActivity(CustomScanAct::class.java)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")
                .setOrientationLocked(false).initiateScan()
        }else if (v?.id == R.id.tv_xbjiance){
            val builder = VersionParams.Builder()
                .setRequestUrl("http://www.music-portal.example/version.xml")
                .setService(VersionService::class.java)
            // Stops any running VersionService before a new check starts, so two checks never run
            // at once.
            activity!!.stopService(Intent(activity,VersionService::class.java)) //防止重复

            try {
                // The parsed value goes to setPauseRequestTime; a parse failure is only logged and
                // the builder keeps its default.
                var pauseRequestTime = "30".toLong()
                builder.setPauseRequestTime(pauseRequestTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            CustomVersionDialogActivity.setCustomVersionDialogIndex(2) //指定使用的更新提示框
            builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)


            CustomVersionDialogActivity.setCustomDownloading(true)
            builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)

            //设置强制更新(不会出现取消按钮)
            CustomVersionDialogActivity.setForceUpdate(false)
            builder.setCustomDownloadActivityClass(CustomVersionDialogActivity::class.java)

            builder.setSilentDownload(false) //设置 在后台静默下载
            builder.setForceRedownload(false) //设置是否强制重新下载

            // The check runs with the parameters built above: a non-forced, non-silent update that
            // does not force a re-download.
            AllenChecker.startVersionCheck(activity,builder.build())

        }else if(v?.id == R.id.tv_qingkonghuancun){
            // Measures the cache before and after clearing so the toast can report both sizes; the
            // label then shows the new size.
            val cacheSize = glideCacheUtil.getCacheSize(activity)
            showFragmentToast("开始清除缓存。。。")
            glideCacheUtil.clearImageAllCache(activity)
            val newCacheSize = glideCacheUtil.getCacheSize(activity)
            showFragmentToast("清除了"+cacheSize+"缓存,现在缓存为"+newCacheSize)
            tv_qingkonghuancun.text = "清空缓存 :   "+newCacheSize
        }else if (v?.id == R.id.iv_about) {
            startActivity(Intent(activity, AboutActivity::class.java))
        }else if (v?.id == R.id.tv_mine_set){
            if (appData.loginType =="" ){
                showFragmentToast("未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            }else{
                showFragmentToast("已经登录")
                startActivity(Intent(activity, GrxxActivity::class.java))
            }
        }else if (v?.id == R.id.ll_xiaoxi){
            openXiaoxi()
        }else if (v?.id == R.id.tv_mine_message){
            openXiaoxi()
        }else if (v?.id == R.id.tv_mine_attention){
            startActivity(Intent(activity, StarActivity::class.java))
        }else if (v?.id == R.id.yonhuxieyi){
            // Both agreement entries open an in-app web page through GoToUtils with a page URL, a
            // logo URL and titles.
            GoToUtils.goToWebLiuLanActivity(activity as Activity,"http://www.music-portal.example/index/about/about/aid/12/app/android.html","http://www.music-portal.example/uploads/logo/logo.png","隐私声明","隐私声明")
        }else if (v?.id == R.id.yinsishengming){
            GoToUtils.goToWebLiuLanActivity(activity as Activity,"http://www.music-portal.example/index/about/about/aid/13/app/android.html","http://www.music-portal.example/uploads/logo/logo.png","隐私声明","隐私声明")
        }else if (v?.id == R.id.tv_loginout){
            // The same view serves as the login button when logged out and as the logout button
            // otherwise.
            if (appData.loginType =="" ){
                showFragmentToast("未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            }else{
                loginout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * A NETWORK_ERROR code shows the no-network state; every other code shows the generic error
     * state. Both cases show the message as a toast first.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR){
            multipleStatusView.showNoNetwork()
        }else{
            multipleStatusView.showError()
        }
    }

    /**
     * Running checklogin again here updates the name and avatar when the user comes back from the
     * login or profile screens.
     */
    override fun onStart() {
        super.onStart()
        checklogin()
    }

    fun openXiaoxi(){
        // On API 21 and higher the message screen opens with a shared-element transition keyed on
        // tv_mine_message's transitionName; older versions start it plainly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!,
                tv_mine_message, tv_mine_message.transitionName)
            startActivity(Intent(activity, XiaoXiActivity::class.java), compat.toBundle())
        }else{
            startActivity(Intent(activity, XiaoXiActivity::class.java))
        }
    }

    /**
     * Handles a first page. An empty page only adds a toast and is still applied, so the list
     * becomes empty. Each call sets the layout manager and adapter again, replaces the adapter
     * data, clears loadingMore and ends the refresh animation.
     */
    override fun setGedanlistData(gedanlist: GedanlistBean) {
        mLayoutStatusView?.showContent()
        if (gedanlist.data.size < 1){
            showFragmentToast("暂时没有数据")
        }
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        loadingMore = false
        mAdapter.replaceData(gedanlist.data)
        mRefreshLayout.finishRefresh()
        isRefresh = true
    }

    /**
     * Appends a later page. On an empty page loadingMore stays true, so scrolling to the end
     * requests nothing more until setGedanlistData clears it.
     */
    override fun setMoreData(itemList: ArrayList<GedanBean>) {
        if (itemList.size < 1){
            showFragmentToast("暂时没有更多数据")
        }else{
            //还有数据
            loadingMore = false
            this.itemList = itemList
            mAdapter.addData(this.itemList)
        }

    }

    /**
     * The full-page loading view appears only when no refresh or earlier first-page load has set
     * isRefresh.
     */
    override fun showLoading() {
        if (!isRefresh){
            isRefresh =false
            mLayoutStatusView?.showLoading()
        }
    }
}
