/*
 * Shows one message passed in through the starting Intent and tells the server it has been read.
 * initData must run before initView: it attaches the presenter, reads the "id" extra and parses
 * the "xiaoxiJson" extra into the message that initView then draws. start sends the read request,
 * and the presenter answers through setXiaoxiViewRes or showError. A successful answer shows
 * nothing; only a failed status or an error shows a toast.
 */
package com.zendefen.zendefen.ui.activity

import com.google.gson.Gson
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.contract.XiaoxiViewContract
import com.zendefen.zendefen.mvp.model.bean.xiaoxi.Xiaoxi
import com.zendefen.zendefen.mvp.presenter.XiaoxiViewPresenter
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.utils.Tools
import kotlinx.android.synthetic.main.activity_xiaoxi_view.*

/**
 * 功能描述:消息详情，显示列表传来的消息（id、xiaoxiJson），并告诉服务器这条消息已读
 */
class XiaoxiViewActivity : BaseActivity(), XiaoxiViewContract.View {

    private val mPresenter by lazy { XiaoxiViewPresenter() }
    lateinit var appData: MyApplication
    lateinit var xiaoxi: Xiaoxi
    private var id = 0

    override fun layoutId(): Int = R.layout.activity_xiaoxi_view

    override fun initData() {
        mPresenter.attachView(this)
        appData = application as MyApplication
        id = intent.getIntExtra("id", 0)
        xiaoxi = Gson().fromJson(intent.getStringExtra("xiaoxiJson"), Xiaoxi::class.java)
    }

    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        tv_header_title.text = xiaoxi.typename ?: "消息"
        tv_title.text = xiaoxi.title
        // addtime holds seconds, and getDatetimeToString expects milliseconds, so it is multiplied
        // by 1000; for example 60 becomes 60000.
        tv_time.text = Tools.getDatetimeToString(xiaoxi.addtime.toLong() * 1000L)
        tv_content.text = xiaoxi.content
    }

    override fun start() {
        //标记已读：接口的 uid 是用户，id 是消息
        mPresenter.requestXiaoxiViewRes(appData.userInfo!!.uid, id, appData.userInfo!!.password)
    }

    // Only status 1 counts as success. Any other status shows the server's tishi text.
    override fun setXiaoxiViewRes(response: ApiResult) {
        if (response.status != 1) {
            showContextToast(response.tishi)
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showContextToast(errorMsg)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initData, so the presenter is released when the page goes away.
        mPresenter.detachView()
    }
}
