/*
 * About screen that shows the app version and Glide cache size and wires each row to an action.
 * The rows open web pages, log out, open feedback, clear the cache, start a barcode scan, or start
 * a version check. The scan result comes back through onActivityResult, which opens URLs in
 * WebLiuLanActivity and shows any other text as a toast. The version check builds VersionParams
 * around VersionService and hands them to AllenChecker. appData is assigned in initView, and the
 * logout and login checks rely on it afterwards.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Patterns
import com.google.zxing.integration.android.IntentIntegrator
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.chongxie.version.core.AllenChecker
import com.zendefen.zendefen.chongxie.version.core.VersionDialogActivity
import com.zendefen.zendefen.chongxie.version.core.VersionParams
import com.zendefen.zendefen.mvp.model.bean.user.UserInfo
import com.zendefen.zendefen.service.VersionService
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.utils.AppUtils
import com.zendefen.zendefen.utils.GlideCacheUtil
import com.zendefen.zendefen.utils.GoToUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {

    // Copied from the logged-in user's info when initView runs.
    var uid: Long = 0
    // Assigned at the start of initView; click handlers and loginout read it only after that.
    lateinit var appData: MyApplication
    // One instance is shared by the initial label and the clear-cache row, so both measure the
    // same cache.
    var glideCacheUtil: GlideCacheUtil = GlideCacheUtil()

    override fun layoutId(): Int {
        return R.layout.activity_about
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        appData = application as MyApplication
        // Requires userInfo to already be set; otherwise the !! throws.
        uid = appData.userInfo!!.uid

        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)

        tv_version_name.text = "v" + AppUtils.getVerName(MyApplication.context)

        toolbar.setNavigationOnClickListener { finish() }
        // Shows the size measured when the screen opens; only the clear-cache row refreshes it.
        tvCacheSize.text = "清空缓存 :   " + glideCacheUtil.getCacheSize(this)
       // 用户协议
        rl_yonhuxieyi.setOnClickListener {
            GoToUtils.goToWebLiuLanActivity(this, "http://www.appsite.example/index/about/about/aid/12/app/android.html", "http://www.appsite.example/uploads/logo/logo.png", "隐私声明", "隐私声明")
        }
        rl_yinsishengming.setOnClickListener {
            GoToUtils.goToWebLiuLanActivity(this, "http://www.appsite.example/index/about/about/aid/13/app/android.html", "http://www.appsite.example/uploads/logo/logo.png", "隐私声明", "隐私声明")
        }

        //  退出登录
        rl_loginout.setOnClickListener {
            // An empty loginType means not logged in, because loginout sets it to "".
            if (appData.loginType == "") {
                showContextToast(this, "未登录")
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            } else {
                loginout()
            }
        }

        //意见反馈
        rl_feedback.setOnClickListener {
            val intent = Intent(this, FanKuiActivity::class.java)
            startActivity(intent)
        }
        //扫一扫
        rl_saoyisao.setOnClickListener {
            // The scan accepts all code types in any orientation. Its result is delivered to
            // onActivityResult.
            IntentIntegrator(this).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")
                .setOrientationLocked(false)
                .setCaptureActivity(CustomScanAct::class.java) // 设置自定义的扫描界面
                .initiateScan() // 初始化扫描
        }
        /**
         * 清除缓存
         */
        rl_qingkonghuancun.setOnClickListener {
            // The size is read before and after clearing so the toast can report both values.
            val CacheSize = glideCacheUtil.getCacheSize(this)
            showContextToast(this, "开始清除缓存。。。")
            glideCacheUtil.clearImageAllCache(this)
            val CacheSizeNew = glideCacheUtil.getCacheSize(this)
            showContextToast(this, "清除了" + CacheSize + "缓存,现在缓存为" + CacheSizeNew)
            tvCacheSize.text = "清空缓存 :   $CacheSizeNew"
        }

        /**
         * 检测版本更新
         */
        rl_xbjiance.setOnClickListener {
            // VersionService.onResponses parses the XML fetched from this address.
            val url = "http://www.appsite.example/version.xml"
            val builder = VersionParams.Builder()
                .setRequestUrl(url)
                .setService(VersionService::class.java)
            // Stops any running VersionService so the check started below begins with a new
            // instance.
            stopService(Intent(this, VersionService::class.java))
            //设置轮询间隔
            try {
                // The literal is parsed to a Long of 30 and passed as the polling pause. The try
                // block only logs a parse failure.
                val pauseTime = "30".toLong()
                builder.setPauseRequestTime(pauseTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //两种dialog风格
            CustomVersionDialogActivity.setCustomVersionDialogIndex(2)
            // Each of these calls sets the download activity class. The call with
            // CustomVersionDialogActivity comes last.
            builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)
            //下载中是否静默
            CustomVersionDialogActivity.setCustomDownloading(true)
            //两种风格的api统一，此处改用VD
            builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)
            //是否强制更新
            CustomVersionDialogActivity.setForceUpdate(false)
            builder.setCustomDownloadActivityClass(CustomVersionDialogActivity::class.java)
            // Downloads are not silent, so the user sees progress.
            builder.setSilentDownload(false)
            builder.setForceRedownload(false)
            // Starts the check with the built parameters. The response ends up in
            // VersionService.onResponses.
            AllenChecker.startVersionCheck(this, builder.build())
        }
    }

    /**
     * 退出登录
     */
    fun loginout() {
        // Replaces the user with a blank one: uid 0 and every text field empty.
        appData.userInfo = UserInfo(0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
        appData.loginType = ""
        // The !! cannot throw here, because userInfo was assigned two lines above.
        appData.saveUserInfo(appData.userInfo!!, appData.loginType!!)
        showContextToast(this, "退出登录成功！")
    }

    /**
     * 获取Zxing的二维码扫描的内容
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns null for results that did not come from the scanner; those go to super below.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            // A null content means the scan produced nothing, for example when it was cancelled.
            if (result.contents == null) {
                // 扫描结果为空，不做处理
            } else {
                // ScanResult 为 获取到的字符串
                val ScanResult = result.contents
                // Text matching the web URL pattern opens in the in-app browser under the "url"
                // extra. Any other text is shown as a toast.
                if (Patterns.WEB_URL.matcher(ScanResult).matches()) {
                    val intent = Intent(this, WebLiuLanActivity::class.java).putExtra("url", ScanResult)
                    startActivity(intent)
                } else {
                    showContextToast(this, ScanResult)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }


    // All setup happens in initView, so this hook does nothing.
    override fun initData() {

    }

    // Nothing is loaded at start.
    override fun start() {

    }
}
