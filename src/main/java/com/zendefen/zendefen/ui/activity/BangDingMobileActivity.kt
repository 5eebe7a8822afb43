/*
 * Runs the phone-binding screen in three presenter round trips. When the view is set up, it sends
 * the uid and password from the intent to the presenter. If that bind reply has status 1, the
 * layout switches to the number form; any other status closes the screen. The send-code button
 * checks the number, asks for a code and shows the code field. The next-step button sends the
 * typed code with the stored code id, and on success opens WanShanXinxiActivity. A code should be
 * sent before the next step, since until then the id is still 0.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.model.tip.ActionResponse
import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.contract.BangDingMobileContract
import com.zendefen.zendefen.mvp.presenter.BangDingMobilePresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.net.exception.ExceptionHandle
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.utils.CountDownTimerUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.utils.Tools
import kotlinx.android.synthetic.main.activity_bang_ding_mobile.*

class BangDingMobileActivity : BaseActivity(),BangDingMobileContract.View {
    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_bang_ding_mobile
    }

    lateinit var appData: MyApplication
    // Stays 0 when the intent has no "uid" extra, and is passed as is to every presenter request.
    private var uid: Long = 0
    // Set only by a successful send-code reply; verifying before that sends 0.
    var yzmid: Int =0

    var password = "zhuixingzu"

    var mobile = ""

    var yzm = ""

    // Created on first use; attached in initData and detached in onDestroy, so the view gets
    // callbacks only between those two calls.
    private val mPresenter by lazy { BangDingMobilePresenter() }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun showError(msg: String, errorCode: Int) {
        // Shows ExceptionHandle.errorMsg rather than the msg argument, while errorCode picks which
        // status page appears.
        showContextToast(this,ExceptionHandle.errorMsg )
        when(errorCode){
            ErrorStatus.NETWORK_ERROR ->
                multipleStatusView?.showNoNetwork()
            else ->
                multipleStatusView?.showError()
        }
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }


    override fun initData() {
        mPresenter.attachView(this)
        appData = application as MyApplication
        // The extra is cast straight to Long, so a "uid" of any other type throws instead of being
        // skipped.
        if(intent.getSerializableExtra("uid") !=null){
            uid = intent.getSerializableExtra("uid") as Long
        }
        if(intent.getSerializableExtra("password") !=null){
            password = intent.getSerializableExtra("password") as String
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this,toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        //请求绑定手机
        mPresenter.requestBangDingMobileRes(uid,password)

        rst_next_step.setOnClickListener {
            yzm = rst_verify_code.text.toString().trim()
            if(yzm!=""){
                var s:String = "uid:"+uid+","+yzmid+","+yzm
                println(s)
                mPresenter.requestYanZhengyzmRes(uid,password,yzm,yzmid)
            }
            else{
                showContextToast(this,"验证码不能为空！")
            }
        }

        rst_send_code.setOnClickListener {
            mobile = rst_phone_number.text.toString().trim()
            // A number that fails the check stops here, so the code field only appears after a
            // number that passes.
            if (Tools.isMobileNO(mobile).not()){
                showContextToast(this,"输入的手机号不正确，请检查重新输入！")
            }else{
                mPresenter.requestFaSongYanZhengMaRes(uid,password,mobile)
                rst_verify_code.visibility = View.VISIBLE
            }
        }

    }



    override fun onDestroy() {
        super.onDestroy()
        //P销毁
        mPresenter.detachView()
        System.gc()

    }

    override fun onStart() {
        super.onStart()
    }

    override fun setBangDingMobileRes(resBean: ApiResult) {
        // Status 1 swaps the login layout for the number form; any other status closes the
        // activity.
        if(resBean.status==1){
            fl_wxlogin.visibility=View.GONE
            fl_bangdingnumber.visibility=View.VISIBLE
        }
        else{
            finish()
        }
    }



    override fun setFaSongYanZhengMaRes(yzmResBean: ActionResponse) {
        showContextToast(this,yzmResBean.tishi)
        if(yzmResBean.status==1){
            // Kept so the next step and the following screen can refer to this code request.
            this.yzmid= yzmResBean!!.id

            // 60000 ms in 1000 ms steps gives 60 ticks on the send button.
            var localCountDownTimer =
                CountDownTimerUtils(
                    rst_send_code,
                    60000,
                    1000
                )
            localCountDownTimer.start()
        }
    }

    override fun setWanShanXinxiRes(yzmResBean: ActionResponse) {
        TODO("not implemented")
    }



    override fun setYanZhengyzmRes(yzmResBean: ActionResponse) {
        showContextToast(this,yzmResBean.tishi)
        //验证码正确，进入完善信息页
        if(yzmResBean.status==1){
            // This activity closes first; the next screen gets uid, mobile, password, the code id
            // and the typed code.
            finish()
            startActivity(
                Intent(this, WanShanXinxiActivity::class.java)
                    .putExtra("uid", uid)
                    .putExtra("mobile", mobile)
                    .putExtra("password", password)
                    .putExtra("yzmid",yzmid)
                    .putExtra("yzm",yzm)
            )
        }

    }


}
