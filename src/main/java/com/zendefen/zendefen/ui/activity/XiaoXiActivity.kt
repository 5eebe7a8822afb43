/*
 * Shows the signed-in user's message list: the presenter fetches the first page, then more pages
 * when the list is scrolled to the bottom, and hands results back through the View callbacks,
 * which update the adapter and a status view for loading, empty, error and no-network states. On
 * API 21 and above, unless the intent carries a "push" extra, the content appears only after a
 * shared-element transition and a circular reveal finish, and Back plays the reveal in reverse
 * before finishing. appData and uid must be set by initData or onStart before initView runs, or
 * the lateinit access throws.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.mvp.contract.XiaoxiDataContract
import com.zendefen.zendefen.mvp.model.bean.event.EventBean
import com.zendefen.zendefen.mvp.model.bean.event.Zhuli
import com.zendefen.zendefen.mvp.model.bean.xiaoxi.Xiaoxi
import com.zendefen.zendefen.mvp.presenter.XiaoxiDataPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.XiaoxiListAdapter
import com.zendefen.zendefen.utils.CleanLeakUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.view.RevealAnimator
import com.zendefen.zendefen.showContextToast

import java.util.ArrayList

/**
 * 功能描述:消息
 */
class XiaoXiActivity : BaseActivity(), XiaoxiDataContract.View  {

    /**
     * The presenter is created the first time it is used, which is in the init block, so the view
     * is attached when the activity is constructed.
     */
    private val mPresenter by lazy { XiaoxiDataPresenter() }
    /**
     * The adapter reads itemList at first use; later pages reach it only through replaceData and
     * addData.
     */
    private val mResultAdapter by lazy { XiaoxiListAdapter(this, itemList, R.layout.item_xiaoxi_list) }
    private var itemList = ArrayList<Xiaoxi>()

    private var id = 0
    private var uid: Long = 0
    private var keyWords: String = "zendefen"
    /**
     * Stays true while a next-page request is in flight, so scroll events do not start duplicate
     * requests; setXiaoxiListMore and showError reset it.
     */
    private var loadingMore: Boolean = false
    private var dqposition: Int? = null
    /**
     * False until the first list arrives; once true, showLoading leaves the list on screen instead
     * of covering it with the loading state.
     */
    private var isRefresh: Boolean = false
    private var mMaterialHeader: MaterialHeader? = null
    private var mTextTypeface: Typeface? = null
    lateinit var appData: MyApplication
    lateinit var event: EventBean

    /**
     * Runs at construction, before onCreate, so the font is loaded through the application's
     * context rather than this activity's.
     */
    init {
        this.mPresenter.attachView(this)
        this.mTextTypeface = Typeface.createFromAsset(MyApplication.contextHolder.getContext().assets, "fonts/FZLanTingHeiS-L-GB-Regular.TTF")
    }

    /**
     * 设置入场动画
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setUpEnterAnimation() {
        // The listener removes itself when the transition ends, so the reveal runs only once per
        // entry.
        val transition = TransitionInflater.from(this).inflateTransition(R.transition.activity_circle_visible)
        window.sharedElementEnterTransition = transition
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                transition.removeListener(this)
                animateRevealShow()
            }

            override fun onTransitionStart(transition: Transition) {

            }

            override fun onTransitionCancel(transition: Transition) {

            }

            override fun onTransitionPause(transition: Transition) {

            }

            override fun onTransitionResume(transition: Transition) {

            }
        })
    }

    /**
     * 设置退出动画
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setUpExitAnimation() {
        // The 300 ms fade is used when the activity returns to the screen that opened it.
        val fade = Fade()
        window.returnTransition = fade
        fade.duration = 300
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun animateRevealShow() {
        // Reveals rel_frame using half the button's width, and shows the content only after the
        // reveal has finished.
        RevealAnimator.show(this, findViewById<RelativeLayout>(R.id.rel_frame), findViewById<FloatingActionButton>(R.id.fab_circle).width / 2, R.color.reveal_background, object : RevealAnimator.RevealListener {
            override fun onRevealHide() {

            }

            override fun onRevealShow() {
                setUpView()
            }
        })
    }

    /**
     * 展示view
     */
    private fun setUpView() {
        // The fade-in starts on rel_container as it is made visible, so the content does not just
        // pop into view.
        val animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)
        animation.duration = 300
        findViewById<LinearLayout>(R.id.rel_container).startAnimation(animation)
        findViewById<LinearLayout>(R.id.rel_container).visibility = View.VISIBLE
    }

    /**
     * The full-screen loading state appears only before the first list arrives, because isRefresh
     * is true after that.
     */
    override fun showLoading() {
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }


    /**
     * A toast is shown along with the empty state.
     */
    override fun setEmptyView() {
        showContextToast("抱歉，没有找到相匹配的内容")
        mLayoutStatusView?.showEmpty()
    }


    /**
     * NETWORK_ERROR selects the no-network screen; any other code shows the generic error screen.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        //加载更多失败，下次滚到底还能再加载
        loadingMore = false
        showContextToast(errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            mLayoutStatusView?.showError()
        }
    }

    /**
     * An empty first page still goes through the rest of this method, so the adapter is cleared
     * and the refresh header stops.
     */
    override fun setXiaoxiList(itemList: ArrayList<Xiaoxi>) {
        if (itemList.isEmpty() || itemList.size < 1) {
            setEmptyView()
        }
        findViewById<RecyclerView>(R.id.mRecyclerView_result).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView_result).adapter = mResultAdapter
        this.itemList = itemList
        mResultAdapter.replaceData(itemList)
        // Stops the pull-to-refresh header started by onRefresh.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        isRefresh = true
    }

    /**
     * Appends the page to the adapter and clears loadingMore so the next scroll to the bottom can
     * load again.
     */
    override fun setXiaoxiListMore(itemList: ArrayList<Xiaoxi>) {
        this.loadingMore = false
        this.itemList = itemList
        mResultAdapter.addData(itemList)
    }


    override fun onBackPressed() {
        // The reverse reveal exists only on API 21 and above; older versions go straight to the
        // normal back handling.
        if (Build.VERSION.SDK_INT >= 21) {
            RevealAnimator.hide(this, findViewById<RelativeLayout>(R.id.rel_frame), findViewById<FloatingActionButton>(R.id.fab_circle).width / 2, R.color.reveal_background, object : RevealAnimator.RevealListener {
                override fun onRevealHide() {
                    // The activity finishes only once the hide animation is over.
                    defaultBackPressed()
                }

                override fun onRevealShow() {

                }
            })
        } else {
            defaultBackPressed()
        }
    }

    /**
     * Gives the reveal listener a way to reach the superclass back handling.
     */
    private fun defaultBackPressed() {
        super.onBackPressed()
    }

    /**
     * Detaching stops later presenter callbacks from updating a destroyed view.
     */
    override fun onDestroy() {
        CleanLeakUtils.fixInputMethodManagerLeak(this)
        super.onDestroy()
        mPresenter.detachView()
        mTextTypeface = null
    }

    override fun layoutId(): Int {
        return R.layout.activity_xiaoxi
    }

    override fun initData() {
        // Opening from a push skips the enter animations and shows the content at once, as does
        // API below 21, where these transitions are unavailable.
        if (intent.getSerializableExtra("push") == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                setUpEnterAnimation()
                setUpExitAnimation()
            } else {
                setUpView()
            }
        } else {
            setUpView()
        }

        appData = application as MyApplication
        val user = appData.getUserInfo()
        // Throws if no user info is stored, so a signed-in user is a precondition.
        uid = user?.uid!!
    }

    override fun initView() {
        // Loads page 0 with the stored password, which also throws if user info is missing.
        mPresenter?.requestXiaoxiData(uid, appData.getUserInfo()?.password!!, 0)

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableHeaderTranslationContent(true)

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Setting isRefresh first keeps showLoading from hiding the current list during a
                // pull-to-refresh.
                isRefresh = true
                mPresenter?.requestXiaoxiData(uid, appData.getUserInfo()?.password!!, 0)
            }
        })

        // The cast fails if the layout's header is some other non-null type; it is null-safe only
        // when no header is set.
        mMaterialHeader = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).refreshHeader as MaterialHeader?
        if (mMaterialHeader != null) {
            mMaterialHeader!!.setShowBezierWave(true)
        }
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)
        mResultAdapter.setOnItemClickListener(object : XiaoxiListAdapter.XiaoxiItemClickListener {
            override fun onItemLongClick(view: View, item: Zhuli, position: Int) {
            }
            override fun onItemClick(view: View, item: Zhuli, position: Int) {
                println("点击了" + position + "名字为： " + item.name)
                // An empty login type, or the default password "zendefen", is treated as not
                // signed in and sends the user to LoginActivity.
                if (appData.getLoginType().isNullOrEmpty() || appData.getLoginType() == "" || appData.getUserInfo()!!.password == "zendefen") {
                    showContextToast("还没有登录,或登录超时，请重新登录！")
                    startActivity(Intent(this@XiaoXiActivity, LoginActivity::class.java))
                }
            }
        })
        //添加 滚动到底部 监听事件
        findViewById<RecyclerView>(R.id.mRecyclerView_result).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Example: with 20 items and the last visible position at 19, one loadMoreData
                // call is made, and no other until loadingMore is cleared.
                val totalItemCount = findViewById<RecyclerView>(R.id.mRecyclerView_result).layoutManager?.itemCount!!// 所有条目总数
                val lastVisibleItem = (findViewById<RecyclerView>(R.id.mRecyclerView_result).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()// 最后一个可见条目的位置

                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })

        // Until this assignment, callbacks that use mLayoutStatusView through ?. do nothing.
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.multipleStatusView)

        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener {
            finish()
        })

    }

    override fun start() {
    }

    /**
     * Reads uid again each time the activity becomes visible, such as after coming back from
     * LoginActivity.
     */
    override fun onStart() {
        super.onStart()
        appData = application as MyApplication
        val user = appData.getUserInfo()
        uid = user?.uid!!
    }


}
