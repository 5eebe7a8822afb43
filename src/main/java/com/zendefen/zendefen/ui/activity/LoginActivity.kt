/*
 * Signs the user in either with a username and password sent through LoginPresenter or with a
 * WeChat authorization request, and both buttons first require the user-agreement and
 * privacy-statement boxes to be checked. The activity is the presenter's view: showLoading,
 * dismissLoading and showError switch multipleStatusView, and showLoginRes stores a successful
 * result in MyApplication and closes the screen. MyApplication holds the shared state: user info,
 * login type and the cached WeChat API object. The screen closes itself whenever it starts with a
 * login type already stored.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.mvp.contract.LoginContract
import com.zendefen.zendefen.mvp.model.bean.user.LoginRes
import com.zendefen.zendefen.mvp.presenter.LoginPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.utils.GoToUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginContract.View{
    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    // Assigned in initData; onStart and the WeChat click handler read it, so they must not run
    // before initData or the lateinit access throws.
    lateinit var appData: MyApplication
    private var loginRes: LoginRes? = null
    lateinit var txtusername : String
    lateinit var txtpassword : String

    private val mPresenter: LoginPresenter by lazy {
        LoginPresenter()
    }

    // Runs during construction, so the lazy presenter is created here and attached before any view
    // callback; onDestroy detaches it.
    init {
        mPresenter.attachView(this)
    }

    // Checks stop at the first empty field, so an empty username is reported even when the
    // password is also empty. Only length is tested, so a value made of spaces passes.
    private fun checklogin(){
        txtusername = userName.text.toString()
        if (txtusername.length == 0){
            Toast.makeText(this,"用户名输入不能为空",Toast.LENGTH_SHORT).show()
            return
        }
        txtpassword = passWord.text.toString()
        if (txtpassword.length == 0){
            Toast.makeText(this,"密码输入不能为空",Toast.LENGTH_SHORT).show()
            return
        }
        mPresenter.getLoginRes(txtusername, txtpassword)
    }

    override fun initData() {
        appData = application as MyApplication
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {view: View? -> finish() }
        val textTitle = findViewById<TextView>(R.id.tv_header_title)
        textTitle.text = "登录"
        btnLogin.setOnClickListener {
            if (!yonghuxieyi_check.isChecked) {
                showContextToast(this, "登录之前，请同意用户协议")
                return@setOnClickListener
            }
            if (!yinsishengming_check.isChecked) {
                showContextToast(this, "登录之前，请同意隐私声明")
                return@setOnClickListener
            }
            checklogin()
        }

        yonghuxieyi.setOnClickListener { v: View? ->
            GoToUtils.goToWebLiuLanActivity(this, "http://www.musicapp.example/index/about/about/aid/12/app/android.html", "http://www.musicapp.example/uploads/logo/logo.png", "用户协议", "用户协议");
        }

        yinsishengming.setOnClickListener { v: View? ->
            GoToUtils.goToWebLiuLanActivity(this, "http://www.musicapp.example/index/about/about/aid/13/app/android.html", "http://www.musicapp.example/uploads/logo/logo.png", "隐私声明", "隐私声明");
        }

        btnWxLogin.setOnClickListener { v: View? ->
            if (!yonghuxieyi_check.isChecked) {
                showContextToast(this, "登录之前，请同意用户协议")
                return@setOnClickListener
            }
            if (!yinsishengming_check.isChecked) {
                showContextToast(this, "登录之前，请同意隐私声明")
                return@setOnClickListener
            }

            Toast.makeText(this@LoginActivity, "正在启动微信登录授权界面请稍候...", Toast.LENGTH_LONG)
                .show()
            val APP_ID = "WX_APP_ID_PLACEHOLDER"
            // The WeChat API object is created once and cached in MyApplication, so later clicks
            // reuse it.
            if (appData.getWxApi() == null) {
                appData.setWxApi(WXAPIFactory.createWXAPI(this, APP_ID, true))
            }

            //判断设备中是否有微信client
            if (!appData.getWxApi()!!.isWXAppInstalled()) {
                Toast.makeText(
                    MyApplication.contextHolder.getContext(),
                    "您手机尚未安装微信，请安装后再登录",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            //将应用的appid注册到微信
            appData.getWxApi()!!.registerApp(APP_ID)

            //这里是登录授权的请求数据
            val req: SendAuth.Req = SendAuth.Req()
            // snsapi_userinfo requests access to the user's profile, and the fixed state string
            // comes back with the authorization reply so the two can be matched.
            req.scope = "snsapi_userinfo"
            req.state = "musicapp_wx_login"
            appData.getWxApi()!!.sendReq(req)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    // The toast always shows. NETWORK_ERROR picks the no-network view and every other status picks
    // the generic error view; the ?. skips both when multipleStatusView is null.
    override fun showError(errorMsg: String, status: Int) {
        showContextToast(this, errorMsg);
        if (status == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError()
        }
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    // The server tip is shown whatever the result. Only jg == 1 sets the login info in memory,
    // saves it through saveUserInfo with login type putong and closes the screen; other values
    // keep the form open.
    override fun showLoginRes(loginRes: LoginRes) {
        this.loginRes = loginRes
        showContextToast(this, loginRes.tishi)
        if (loginRes.jg==1){
            appData.setUserInfo(loginRes.logininfo)
            appData.setLoginType("putong")
            appData.saveUserInfo(loginRes.logininfo,"putong")
            finish()
        }
    }

    override fun start() {

    }
    override fun onStart() {
        super.onStart()
        // An empty login type means no login is stored, so the form stays. Any other value closes
        // the screen at once, so an already logged-in user never sees the form.
        if (appData.getLoginType().equals("")) {
            Toast.makeText(this,"您还没有登录，请登录！",Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(this,"您已经登录！",Toast.LENGTH_SHORT).show()
            finish()
        }
    }


}
