/*
 * Completes an account setup step by reading uid, password, yzm, yzmid and mobile from the
 * launching intent, together with the two passwords typed on screen. These are sent through the
 * presenter's requestWanShanXinxiRes, and the reply comes back in setWanShanXinxiRes. On status 1
 * the stored user is updated with the new mobile and password and the screen closes. The other
 * contract callbacks are left empty.
 */
package com.zendefen.zendefen.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.model.tip.ActionResponse
import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.contract.BangDingMobileContract
import com.zendefen.zendefen.mvp.presenter.BangDingMobilePresenter
import com.zendefen.zendefen.showContextToast
import kotlinx.android.synthetic.main.activity_wanshanxinxi.*

class WanShanXinxiActivity:AppCompatActivity(), BangDingMobileContract.View {

    private val mPresenter by lazy { BangDingMobilePresenter() }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wanshanxinxi)
        mPresenter.attachView(this)
        //绑定手机号并设置密码，两次密码是否一致由后台判断
        btnWanShan.setOnClickListener {
            // Missing intent extras fall back to 0 or to an empty string rather than failing.
            mPresenter.requestWanShanXinxiRes(
                intent.getLongExtra("uid", 0),
                intent.getStringExtra("password") ?: "",
                intent.getStringExtra("yzm") ?: "",
                intent.getIntExtra("yzmid", 0),
                intent.getStringExtra("mobile") ?: "",
                etpassword.text.toString(),
                etrepassword.text.toString()
            )
        }
    }

    override fun setWanShanXinxiRes(result: ActionResponse) {
        showContextToast(this, result.tishi)
        // The toast shows whatever the status. If userInfo is null nothing is saved, but the
        // screen still finishes. A null loginType makes the save throw.
        if (result.status == 1) {
            //本地存的用户换上新手机号和新密码
            val appData = application as MyApplication
            appData.userInfo?.let {
                it.mobile = intent.getStringExtra("mobile") ?: ""
                it.password = etpassword.text.toString()
                appData.saveUserInfo(it, appData.loginType!!)
            }
            finish()
        }
    }

    override fun showError(msg: String, code: Int) {
        showContextToast(this, msg)
    }

    override fun setBangDingMobileRes(result: ApiResult) {
    }

    override fun setFaSongYanZhengMaRes(result: ActionResponse) {
    }

    override fun setYanZhengyzmRes(result: ActionResponse) {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onDestroy() {
        // Detaches the presenter so later replies do not reach a destroyed activity.
        super.onDestroy()
        mPresenter.detachView()
    }
}
