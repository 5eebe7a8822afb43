/*
 * Sets up the app process. It stores the application context for global access, initializes the
 * cache, settings, database and display helpers, starts the play and push services, and registers
 * WeChat and the activity logger. It then restores login state, the device id and two settings
 * flags from SharedPreferences into fields. The order matters because device registration needs
 * the uid that loadUserInfo has already set. checkAppVersion runs only when called.
 */
package com.zendefen.zendefen

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.multidex.MultiDex
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zendefen.zendefen.chongxie.version.core.AllenChecker
import com.zendefen.zendefen.chongxie.version.core.VersionDialogActivity
import com.zendefen.zendefen.chongxie.version.core.VersionParams
import com.zendefen.zendefen.music.cache.AppCache
import com.zendefen.zendefen.core.app.AppSettings
import com.zendefen.zendefen.music.service.PlayService
import com.zendefen.zendefen.music.storage.db.DBManager
import com.zendefen.zendefen.mvp.model.bean.StarBean
import com.zendefen.zendefen.mvp.model.bean.user.UserInfo
import com.zendefen.zendefen.service.PushService
import com.zendefen.zendefen.service.VersionMainService
import com.zendefen.zendefen.ui.activity.CustomVersionDialogActivity
import com.zendefen.zendefen.utils.DisplayManager
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import org.json.JSONObject
import java.util.Date
import kotlin.properties.Delegates

@SuppressLint("Registered")
public class MyApplication : Application() {

    @JvmField
    var wxApi: IWXAPI? = null
    var extraInfo: String? = null
    @JvmField
    var userInfo: UserInfo? = null
    @JvmField
    var loginType: String? = null
    var sessionToken: String? = null
    /**
     * Holds "no" until loadCarouselSetting replaces it with the saved islunbo value.
     */
    var carouselEnabled: String = "no"
    /**
     * Empty until initDeviceIdentity reads or builds the device id.
     */
    private var deviceId: String = ""
    var privacyPolicyAgreed: String = "no"

    var starList: ArrayList<StarBean> = arrayListOf()
    var cachedStarList: ArrayList<StarBean> = arrayListOf()

    override fun onCreate() {
        super.onCreate()

        // The context is assigned before the other initializers, so any of them that reads
        // MyApplication.context finds it set.
        context = applicationContext
        AppCache.getInstance().init(this)
        AppSettings.init(this)
        DBManager.get().init(this)
        // Both services are started from the application, so they come up on every process start,
        // before any activity.
        startService(Intent(this, PlayService::class.java))
        startService(Intent(this, PushService::class.java))
        initLibraryConfig()
        DisplayManager.init(this)
        //注册Activity生命周期监听
        registerActivityLifecycleCallbacks(activityCallbacks)
        //获取IWXAPI实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //注册到微信,注意这里填的是AppId
        wxApi!!.registerApp("YOUR_WECHAT_APP_ID")

        // Must run before initDeviceIdentity, which reads userInfo!!.uid.
        loadUserInfo()
        initDeviceIdentity()
        print("默认"+carouselEnabled)
        loadCarouselSetting()
        print("读取文件后"+carouselEnabled)
        print("用户隐私政策说明"+privacyPolicyAgreed)
        loadPrivacySetting()
        print("读取文件后"+privacyPolicyAgreed)
    }

    //配置并启动Logger库,日志交给SilentLogAdapter处理(不输出)
    private fun initLibraryConfig() {
        // methodCount 0 and no thread info mean each formatted log holds only the tag and the
        // message. The same config is passed for both arguments.
        val builder = PrettyFormatStrategy.newBuilder()
        builder.showThreadInfo(false)
        builder.methodCount(0)
        builder.methodOffset(7)
        builder.tag("hao_zz")
        val config = builder.build()
        Logger.addLogAdapter(SilentLogAdapter(config, config))
    }

    /**
     * This property is initialized when the object is constructed, so it already exists when
     * onCreate registers it.
     */
    private val activityCallbacks = ActivityLifecycleLogger()


    //检查更新
    public fun checkAppVersion(){
        // Builds the check parameters with VersionMainService as the service, then hands them to
        // AllenChecker.
        val builder = VersionParams.Builder()
                .setRequestUrl("http://www.musicsite.example/version.xml")
                .setService(VersionMainService::class.java)
        // Stops any running VersionMainService before the new check is started.
        stopService(Intent(this, VersionMainService::class.java))
        try {
            // "30" parses to 30; the catch runs only if the string is not numeric.
            builder.setPauseRequestTime(java.lang.Long.valueOf("30"))
        } catch(e: Exception) {
            e.printStackTrace()
        }

        // These calls set values on CustomVersionDialogActivity itself, not on the builder.
        CustomVersionDialogActivity.setCustomVersionDialogIndex(2)
        builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)
        CustomVersionDialogActivity.setCustomDownloading(true)

        builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)
        CustomVersionDialogActivity.setForceUpdate(false)
        builder.setCustomDownloadActivityClass(CustomVersionDialogActivity::class.java)

        //在通知栏中显示下载进度
        builder.setSilentDownload(false)
        //强制重新下载已下载好的新版本Apk
        builder.setForceRedownload(false)
        AllenChecker.startVersionCheck(this, builder.build())
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // before any initializer uses them.
        MultiDex.install(this)
    }
    companion object {
        /**
         * Shared with ActivityLifecycleLogger, so both classes log under one tag.
         */
        val logTag = "MyApplication"
        //全局Context
        @get:JvmName("context")
        var context: Context by Delegates.notNull()
            /**
             * Delegates.notNull throws IllegalStateException if the context is read before
             * onCreate sets it. The private setter means only this class can assign it.
             */
            private set

        //全局Context的几种取法
        fun getContext(): Context = context

        /**
         * getContext, appContext and getInstance all return the same stored context. The JvmName
         * on the property's getter keeps it from clashing with getContext on the JVM.
         */
        val appContext: Context
            get() = context

        /**
         * Returns the companion object, not a Context.
         */
        val contextHolder: Companion
            get() = this

        fun getInstance(): Context = context
    }

    fun getUserInfo(): UserInfo? = userInfo

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    fun getLoginType(): String? = loginType

    fun setLoginType(loginType: String?) {
        this.loginType = loginType
    }

    fun getWxApi(): IWXAPI? = wxApi

    fun setWxApi(wxApi: IWXAPI?) {
        this.wxApi = wxApi
    }

    //保存用户信息到本地
    fun saveUserInfo(userInfotmp:UserInfo,loginTypetmp:String){
        // Updates loginType in memory and writes the profile to the userinfo prefs. The userInfo
        // field is left unchanged.
        this.loginType = loginTypetmp
        val text_user = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
        val editor = text_user.edit()//获取编辑器
        // The uid is stored as text; loadUserInfo parses it back with toLong.
        editor.putString("uid",userInfotmp.uid.toString())
        editor.putString("logintype",loginTypetmp)
        editor.putString("username",userInfotmp.username)
        editor.putString("nickname",userInfotmp.nickname)
        editor.putString("resideprovince",userInfotmp.resideprovince)
        editor.putString("residecity",userInfotmp.residecity)
        editor.putString("bio",userInfotmp.bio)
        editor.putString("interest",userInfotmp.interest)
        editor.putString("gender",userInfotmp.gender)
        editor.putString("headerurl",userInfotmp.headerurl)
        editor.putString("qq",userInfotmp.qq)
        editor.putString("mobile",userInfotmp.mobile)
        editor.putString("email",userInfotmp.email)
        editor.putString("company",userInfotmp.company)
        editor.putString("position",userInfotmp.position)
        editor.putString("password",userInfotmp.password)
        editor.putString("realname",userInfotmp.realname)
        editor.putString("birthyear",userInfotmp.birthyear)
        editor.putString("birthmonth",userInfotmp.birthmonth)
        editor.putString("birthday",userInfotmp.birthday)
        // commit writes synchronously, so the data is on disk when this method returns.
        editor.commit()
    }
    //读取应用缓存信息到内存
    fun loadUserInfo(){
        val text_user = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
        if(text_user!=null){
            this.loginType = text_user.getString("logintype", "")
            // A missing uid gives 0. A stored value that is not a number makes toLong throw during
            // onCreate.
            val uid:Long = (text_user.getString("uid","0")).toLong()
            var resideprovince = text_user.getString("resideprovince","")
            var residecity = text_user.getString("residecity","")
            var username = text_user.getString("username","")
            var bio = text_user.getString("bio","")
            var nickname = text_user.getString("nickname","")
            var interest = text_user.getString("interest","")
            var gender = text_user.getString("gender","")
            var headerurl = text_user.getString("headerurl","")
            var qq = text_user.getString("qq","")
            var mobile = text_user.getString("mobile","")
            var email = text_user.getString("email","")
            var realname = text_user.getString("realname","")
            var company = text_user.getString("company","")
            var position = text_user.getString("position","")
            var password = text_user.getString("password","")
            var birthyear = text_user.getString("birthyear","")
            var birthmonth = text_user.getString("birthmonth","")
            var birthday = text_user.getString("birthday","")

            // Every missing field reads as empty. On a fresh install, userInfo therefore holds uid
            // 0 with empty fields rather than null, which the !! in initDeviceIdentity relies on.
            this.userInfo = UserInfo(uid = uid,resideprovince = resideprovince,
                    residecity = residecity,username = username,bio = bio,nickname = nickname,
                    interest = interest,gender = gender,headerurl = headerurl,qq = qq,mobile = mobile,
                    email = email,realname = realname,company = company,position = position,
                    password = password,birthyear = birthyear,birthmonth = birthmonth,birthday = birthday)
        }else{
            this.loginType = ""
            this.userInfo = UserInfo(uid = 0,resideprovince = "",
                    residecity = "",username = "",bio = "",nickname = "",
                    interest = "",gender = "",headerurl = "",qq = "",mobile = "",
                    email = "",realname = "",company = "",position = "",
                    password = "",birthyear = "",birthmonth = "",birthday = "")
        }
    }
    //生成设备表示
    fun initDeviceIdentity(){
        // Reuses the id stored under shebeizhuce_id, or builds and saves a new one. In both cases
        // it then registers the id with the server.
        val text_user = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE)
        if(text_user!=null){
            deviceId = text_user.getString("shebeizhuce_id", "")
            if(deviceId.isEmpty()){
                // The format is "android_", the current time in milliseconds, "_", then 13 digits.
                // Each digit is a Build string's length mod 10; for example, a length of 12 gives
                // 2.
                deviceId = "android_" +(Date()).getTime() + "_"+Build.BOARD.length % 10+ Build.BRAND.length % 10+
                        Build.CPU_ABI.length % 10+ Build.DEVICE.length % 10+Build.DISPLAY.length % 10+ Build.HOST.length % 10+
                        Build.ID.length % 10+ Build.MANUFACTURER.length % 10+Build.MODEL.length % 10+ Build.PRODUCT.length % 10+
                        Build.TAGS.length % 10+ Build.TYPE.length % 10+Build.USER.length % 10 ;//13 位
                println(deviceId)
                println(deviceId.length)
                println(deviceId.replace("-".toRegex(), ""))
                println(deviceId.replace("-".toRegex(), "").length)
                // Saving the id means later launches reuse it instead of building one with a new
                // timestamp.
                val device_text_user = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE)
                val device_editor = device_text_user.edit()//获取编辑器
                device_editor.putString("shebeizhuce_id",deviceId)
                device_editor.commit()
            }else{
                println("读取出来的文件的："+deviceId)
            }
        }else{
            deviceId = "android_" +(Date()).getTime() + "_"+Build.BOARD.length % 10+ Build.BRAND.length % 10+
                    Build.CPU_ABI.length % 10+ Build.DEVICE.length % 10+Build.DISPLAY.length % 10+ Build.HOST.length % 10+
                    Build.ID.length % 10+ Build.MANUFACTURER.length % 10+Build.MODEL.length % 10+ Build.PRODUCT.length % 10+
                    Build.TAGS.length % 10+ Build.TYPE.length % 10+Build.USER.length % 10 ;//13 位
            println(deviceId)
            println(deviceId.length)
            println(deviceId.replace("-".toRegex(), ""))
            println(deviceId.replace("-".toRegex(), "").length)
            val device_text_user = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE)
            val device_editor = device_text_user.edit()//获取编辑器
            device_editor.putString("shebeizhuce_id",deviceId)
            device_editor.commit()
        }

        // The device is registered on every launch, not only when a new id is made.
        registerDevice(deviceId,userInfo!!.uid)
    }
    //设备注册
    fun registerDevice(androidsbid:String, uid: Long) {
        println("更新设备id:"+deviceId)
        val mQueue: RequestQueue
        // A new Volley queue is created for each call. The id and uid travel as path segments of a
        // GET request.
        mQueue = Volley.newRequestQueue(applicationContext)
        val url = "http://www.musicsite.example/app/server/androidshebeizhuce/state/YOUR_STATE_SECRET/androidsbid/$androidsbid/dquid/${uid}"
        // Casting null to JSONObject? selects the JsonObjectRequest constructor that takes a JSON
        // body. Both listeners only print the outcome.
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null as JSONObject?,
                ResponseLogListener.instance,
                ErrorLogListener.instance)
        // add queues the request, and this method returns before any response arrives.
        mQueue.add(jsonObjectRequest)
        println("1111111111111111111")
    }
    //读取设备的设置信息到内存 是否开启轮播图
    fun loadCarouselSetting(){
        // An empty or missing islunbo value becomes "no" and is written back, so later launches
        // find a saved value.
        val text_user = getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE)
        if(text_user!=null){
            carouselEnabled = text_user.getString("islunbo", "")
            println("读取文件结果"+carouselEnabled)
            if(carouselEnabled.isEmpty()){
                carouselEnabled = "no"
                val device_text_user = getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE)
                val device_editor = device_text_user.edit()//获取编辑器
                device_editor.putString("islunbo",carouselEnabled)
                device_editor.commit()
            }else{
                println("读取出来的文件的："+carouselEnabled)
            }
        }else{
            // Saves the current in-memory value, which is "no" during onCreate.
            println("没有读取到文件："+carouselEnabled)
            val device_text_user = getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE)
            val device_editor = device_text_user.edit()//获取编辑器
            device_editor.putString("islunbo",carouselEnabled)
            device_editor.commit()
        }
    }
    //读取设备的设置信息到内存 隐私政策说明
    fun loadPrivacySetting(){
        // Follows the same pattern as loadCarouselSetting for the istanchuyinsizhengce key.
        // toString turns a stored null into the text "null", which is not empty, so it is kept.
        val text_user = getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE)
        if(text_user!=null){
            privacyPolicyAgreed = text_user.getString("istanchuyinsizhengce", "").toString()
            println("读取文件结果"+privacyPolicyAgreed)
            if(privacyPolicyAgreed.isEmpty()){
                privacyPolicyAgreed = "no"
                val device_text_user = getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE)
                val device_editor = device_text_user.edit()//获取编辑器
                device_editor.putString("istanchuyinsizhengce",privacyPolicyAgreed)
                device_editor.commit()
            }else{
                println("读取出来的文件的："+privacyPolicyAgreed)
            }
        }else{
            println("没有读取到文件："+privacyPolicyAgreed)
            val device_text_user = getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE)
            val device_editor = device_text_user.edit()//获取编辑器
            device_editor.putString("istanchuyinsizhengce",privacyPolicyAgreed)
            device_editor.commit()
        }
    }

    //这些设置方法不保存传入的值
    fun setSelectedIndex(index: Int) {}

    fun setTitle(title: String?) {}

    fun setMessage(message: String?) {}

    fun setPosition(position: Int) {}
}
