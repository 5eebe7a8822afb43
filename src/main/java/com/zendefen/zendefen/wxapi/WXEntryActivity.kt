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
import com.zendefen.zendefen.showContextToast

/**
 * 微信回调页：登录页发出的授权（SendAuth）和各页面的分享，结果都由微信回到这里
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        const val TAG = "WXEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //不是微信带回来的结果就直接关掉
        if ((application as MyApplication).wxApi?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        (application as MyApplication).wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        Log.d(TAG, "onResp: type=" + resp.type + " errCode=" + resp.errCode)
        val tishi = when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> if (resp is SendAuth.Resp) "微信授权成功" else "分享成功"
            BaseResp.ErrCode.ERR_USER_CANCEL -> "已取消"
            BaseResp.ErrCode.ERR_AUTH_DENIED -> "授权被拒绝"
            else -> "微信返回错误：" + resp.errStr
        }
        showContextToast(tishi)
        finish()
    }
}
