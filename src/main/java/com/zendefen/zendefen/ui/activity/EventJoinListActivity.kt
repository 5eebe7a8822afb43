/*
 * Shows a searchable, paged list of support entries for one event and lets a logged-in user vote
 * for an entry, updating that row's count in place. On Lollipop and later the content appears
 * after a shared-element arc transition and a circular reveal, and back navigation plays the
 * reveal in reverse. `mPresenter` loads page 0 for the current event, user id and keyword, and the
 * refresh, scroll and search listeners call it again. It reports back through `setEventZhuliList`,
 * `setEventZhuliListMore` and `setEventAddTuiJianZhiShu`. The `isRefresh` and `loadingMore` flags
 * are shared between those callbacks and the listeners.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import com.scwang.smartrefresh.header.MaterialHeader
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.mvp.contract.EventJoinListContract
import com.zendefen.zendefen.mvp.model.bean.event.AddTuiJianZhiShu
import com.zendefen.zendefen.mvp.model.bean.event.EventBean
import com.zendefen.zendefen.mvp.model.bean.event.Zhuli
import com.zendefen.zendefen.mvp.presenter.EventJoinListPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.ZhuliListAdapter
import com.zendefen.zendefen.utils.CleanLeakUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.view.RevealAnimator
import com.zendefen.zendefen.showContextToast
import kotlinx.android.synthetic.main.activity_yyq_zhuli_event.*

/**
 * 活动助力列表，展示助力投票列表
 */
class EventJoinListActivity :BaseActivity(), EventJoinListContract.View {

    // Attached in `init` so the presenter can call back into this view, and detached in
    // `onDestroy`.
    private val mPresenter : EventJoinListPresenter by lazy { EventJoinListPresenter() }

    lateinit var event:EventBean

    // Guard that stops the scroll listener from asking for another page until
    // `setEventZhuliListMore` delivers the current one.
    private var loadingMore: Boolean = false

    // Once true, `showLoading` skips the full-screen loading state, so pull-to-refresh and later
    // reloads keep the list visible.
    private var isRefresh:Boolean = false

    private var eventId:Int = 0

    private var uid:Long = 0

    lateinit var appData:MyApplication

    private var mMaterialHeader: MaterialHeader? = null

    // Built from the initial empty `itemList`; later results reach the adapter through
    // `replaceData` and `addData`, not through this field.
    private val mResultAdapter by lazy { ZhuliListAdapter(this, itemList, R.layout.item_yyq_zhuli_event_card) }
    private var itemList: ArrayList<Zhuli> = ArrayList()

    // Sentinel keyword sent when the search box is empty; the same literal is compared against the
    // stored password in the click handler.
    private var keyWords: String = "zhuixingzu"

    // Position of the row whose vote was last submitted; null until the first vote.
    private var dqposition :Int?= null

    private var mTextTypeface: Typeface? = null


    override fun layoutId(): Int = R.layout.activity_yyq_zhuli_event


    // Runs at construction, before `onCreate`, so the presenter is attached before `initView`
    // starts the first load.
    init {
        mPresenter.attachView(this)
        mTextTypeface = Typeface.createFromAsset(MyApplication.contextHolder.context.assets, "fonts/FZLanTingHeiS-L-GB-Regular.TTF")


    }

    // The casts throw if the starting intent lacks the "id" or "event" extras, and `userInfo!!`
    // throws when no user info is stored.
    override fun initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setUpEnterAnimation()
            setUpExitAnimation()
        } else {
            setUpView()
        }
        eventId = intent.getSerializableExtra("id") as Int
        event = intent.getSerializableExtra("event") as EventBean

        appData = application as MyApplication
        val userInfoComm = appData.userInfo!!
        uid = userInfoComm.uid

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setUpEnterAnimation() {
        // The listener removes itself on end, so the reveal runs only once per entry transition.
        val transition = TransitionInflater.from(this@EventJoinListActivity).inflateTransition(R.transition.arc_motion)
        window.sharedElementEnterTransition = transition
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                transition.removeListener(this)
                animateRevealShow()
            }
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {}
        })
    }

    // Reached directly below Lollipop, or from the reveal callback above it; it fades the
    // container in and opens the keyboard on the search box.
    private fun setUpView() {
        val animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)
        animation.duration = 300
        rel_container.startAnimation(animation)
        rel_container.visibility = View.VISIBLE

        openKeyBord(et_search_view, applicationContext)

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setUpExitAnimation() {
        val fade = Fade()
        window.returnTransition = fade
        fade.duration = 300
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun animateRevealShow() {
        // The reveal is sized from half of `fab_circle`'s width; `onBackPressed` uses the same
        // value for the hide.
        RevealAnimator.show(this, rel_frame, fab_circle.width / 2, R.color.colorPrimary, object : RevealAnimator.RevealListener {
            override fun onRevealShow() {
                setUpView()
            }

            override fun onRevealHide() {}
        })
    }

    override fun initView() {

        // First request is page 0 with the default keyword.
        mPresenter.loadEventJoinData(eventId,uid,0, keyWords)

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        // Setting `isRefresh` first keeps `showLoading` from covering the list while the reload
        // runs.
        mRefreshLayout.setOnRefreshListener { refreshlayout ->
            isRefresh = true
            mPresenter.loadEventJoinData(eventId,uid,0, keyWords)


        }

        //加载动画效果
        this.mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        this.mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.color_yyq_light_blue, R.color.toolbar_bg)

        mResultAdapter.setOnItemClickListener(object : ZhuliListAdapter.ZhuliItemClickListener {
            override fun onItemClick(itemView: View, item: Zhuli, pos: Int) {

                println("点击了"+pos+"名字为： "+item.name)
                // An empty login type counts as logged out and sends the user to the login screen
                // instead of voting.
                if (appData.loginType.isNullOrEmpty() || appData.loginType == ""){
                    showContextToast(this@EventJoinListActivity, "还没有登录,或登录超时，请重新登录！")
                    startActivity(Intent(this@EventJoinListActivity, LoginActivity::class.java))
                }else{
                    // A password equal to the sentinel keyword is also treated as not logged in.
                    if(appData.userInfo!!.password != "zhuixingzu"){
                        //提交助力票，刷新投票数字
                        dqposition = pos
                        mPresenter.submitEventAddTuiJianZhiShu(item.id,uid,appData.userInfo!!.password)
                    }else{
                        showContextToast(this@EventJoinListActivity, "还没有登录,或登录超时，请重新登录！")
                        startActivity(Intent(this@EventJoinListActivity, LoginActivity::class.java))
                    }
                }
            }

            override fun onItemLongClick(itemView: View, item: Zhuli, pos: Int) {
            }
        })

        mRecyclerView_result.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires when scrolling stops with the last item visible. For example, with 20
                // items and last visible index 19, the next page is requested.
                val totalItemCount = mRecyclerView_result.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView_result.layoutManager as LinearLayoutManager)
                        .findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == totalItemCount - 1 ) {
                    loadingMore = true
                    mPresenter.loadZhuliListMoreData()
                }
            }
        })

        tv_cancel.setOnClickListener {
            onBackPressed()
        }

        ///搜索功能
        et_search_view.setOnEditorActionListener { v, actionId, event ->
            //判断是否是搜索键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard is hidden before reading the query, and surrounding spaces are
                // trimmed.
                closeSoftKeyboard()
                keyWords = et_search_view.text.toString().trim()


                // A blank query falls back to the sentinel, so clearing the search reloads the
                // unfiltered list; both branches restart from page 0.
                if (keyWords.isNullOrEmpty()){
                    keyWords = "zhuixingzu"
                        mPresenter.loadEventJoinData(eventId,uid,0, keyWords)

                }else{
                        mPresenter.loadEventJoinData(eventId,uid,0, keyWords)
                }
            }
            // Returning false leaves the editor's default handling of the action in place.
            false
        }

        //多种状态的 View 的切换
        mLayoutStatusView = multipleStatusView
        StatusBarUtil.darkMode(this)

        StatusBarUtil.setPaddingSmart(this, toolbar)
    }

    override fun closeSoftKeyboard() {
        closeKeyBord(et_search_view, applicationContext)        //关闭键盘
    }
    // 动画结束后，调用默认的回退方法
    private fun defaultBackPressed() {
        closeSoftKeyboard()
        super.onBackPressed()
    }
    // On Lollipop and later the default back handling waits until the reverse reveal finishes;
    // otherwise it runs at once.
    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RevealAnimator.hide(this, rel_frame, fab_circle.getWidth() / 2, R.color.colorPrimary, object : RevealAnimator.RevealListener {
                override fun onRevealShow() {}
                override fun onRevealHide() { defaultBackPressed() }
            })
        } else {
            defaultBackPressed()
        }
    }
    // An empty result shows the empty state, but the adapter is still replaced with the empty
    // list. The layout manager and adapter are reassigned on every call.
    override fun setEventZhuliList(zhuliList: ArrayList<Zhuli>) {
        if (zhuliList.size < 1){
            setEmptyView()
        }

        mRecyclerView_result.layoutManager = LinearLayoutManager(this@EventJoinListActivity)
        mRecyclerView_result.adapter = mResultAdapter
        this.itemList = zhuliList
        mResultAdapter.replaceData(zhuliList)

        //停止刷新
        mRefreshLayout.finishRefresh()
        // From here on, `showLoading` no longer shows the full loading state.
        isRefresh = true
    }

    override fun setEventZhuliListMore(zhuliList: ArrayList<Zhuli>) {

            // Clearing the guard lets the next scroll-to-bottom request another page.
            loadingMore = false

        this.itemList = zhuliList
            mResultAdapter.addData(zhuliList)

    }

    override fun setEventAddTuiJianZhiShu(addTuiJianZhiShu: AddTuiJianZhiShu) {
        //发票成功。刷新投票。并非重新加载数据
        showContextToast(this@EventJoinListActivity,addTuiJianZhiShu.tishi)
        // The row count changes only when status is 1 and a vote position was recorded; the toast
        // shows in every case.
        if (addTuiJianZhiShu.status ==1 && dqposition!=null){
            mResultAdapter.updateZhishu(addTuiJianZhiShu.zhishu, dqposition!!)
        }




    }
    // Shows the loading state only before the first list arrives or a refresh has started.
    override fun showLoading() {
        if (!isRefresh){
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }

    }
    override fun showError(errorMsg: String ,errorStatus: Int) {
        showContextToast(this@EventJoinListActivity,errorMsg)
        // Network errors get their own status view; every other status shows the generic error
        // view.
        when(errorStatus){
            ErrorStatus.NETWORK_ERROR ->//网络加载出错类型
                mLayoutStatusView?.showNoNetwork()
            else ->{
                mLayoutStatusView?.showError()
            }
        }

    }
    override fun setEmptyView() {
        showContextToast(this@EventJoinListActivity,"抱歉，没有找到相匹配的内容")
        mLayoutStatusView?.showEmpty()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }

    override fun start() {

    }
    // The input-method leak cleanup runs before `super.onDestroy()`, and the presenter is detached
    // afterwards.
    override fun onDestroy() {
        CleanLeakUtils.fixInputMethodManagerLeak(this)
        super.onDestroy()
        mPresenter.detachView()
        mTextTypeface = null
    }

    // Re-reads the user id each time the screen becomes visible, so returning from the login
    // screen picks up the new user.
    override fun onStart() {
        super.onStart()
        appData = application as MyApplication
        val userInfoComm = appData.userInfo!!
        uid = userInfoComm.uid
    }
}
