/*
 * Handles the results WeChat sends back through the application's wxApi. A successful SendAuth
 * response passes its code to LoginPresenter, and the activity stays open until showLoginRes or
 * showError shows a toast and finishes. Every other response is shown as a toast at once, and the
 * activity then finishes. After a successful login the user info is stored, and an account with no
 * mobile number is sent to BangDingMobileActivity with its uid and password.
 */
package com.zendefen.zendefen.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.mvp.contract.LoginContract
import com.zendefen.zendefen.mvp.model.bean.user.LoginRes
import com.zendefen.zendefen.mvp.presenter.LoginPresenter
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.ui.activity.BangDingMobileActivity

/**
 * 微信回调页：登录页发出的授权（SendAuth）和各页面的分享，结果都由微信回到这里
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler, LoginContract.View {

    companion object {
        const val TAG = "WXEntryActivity"
    }

    private val mPresenter: LoginPresenter by lazy { LoginPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached before wxApi handles the intent, so the view is in place
        // before any result reaches it; onDestroy detaches it.
        mPresenter.attachView(this)
        //不是微信带回来的结果就直接关掉
        if ((application as MyApplication).wxApi?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // This makes getIntent return the newest intent before it is handed to wxApi.
        setIntent(intent)
        (application as MyApplication).wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        Log.d(TAG, "onResp: type=" + resp.type + " errCode=" + resp.errCode)
        //授权成功：拿 code 到后台登录，回来再关掉
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The activity does not finish here; showLoginRes or showError closes it when the
            // server answers.
            mPresenter.getWxLoginRes(resp.code)
            return
        }
        // Share results and any SendAuth with an error code end up here; for example,
        // ERR_USER_CANCEL shows 已取消.
        val tishi = when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> "分享成功"
            BaseResp.ErrCode.ERR_USER_CANCEL -> "已取消"
            BaseResp.ErrCode.ERR_AUTH_DENIED -> "授权被拒绝"
            else -> "微信返回错误：" + resp.errStr
        }
        showContextToast(tishi)
        finish()
    }

    override fun showLoginRes(loginRes: LoginRes) {
        showContextToast(loginRes.tishi)
        // jg == 1 counts as success; any other value only shows the tip and finishes.
        if (loginRes.jg == 1) {
            val appData = application as MyApplication
            appData.setUserInfo(loginRes.logininfo)
            appData.saveUserInfo(loginRes.logininfo, "weixin")
            //还没有手机号的微信用户先去绑定手机
            if (loginRes.logininfo.mobile.isNullOrEmpty()) {
                // The binding screen is started before finish, so it takes this activity's place.
                startActivity(
                    Intent(this, BangDingMobileActivity::class.java)
                        .putExtra("uid", loginRes.logininfo.uid)
                        .putExtra("password", loginRes.logininfo.password)
                )
            }
        }
        finish()
    }

    override fun showError(msg: String, code: Int) {
        showContextToast(msg)
        finish()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
