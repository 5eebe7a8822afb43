/*
 * Runs a search screen for stars and also lets the user edit the list of stars tied to their
 * account. On Lollipop and later, a shared-element enter transition is followed by a reveal
 * animation, and only then does the content fade in and the keyboard open. Submitting a keyword
 * puts a single StarlistFragment tab into the view pager. In parallel, the presenter loads the
 * user's star list into setStarGuanzhuList, which stores it in appData.starList and shows it in a
 * horizontal list. Tapping an item removes it, and queding sends the remaining ids back to the
 * presenter. appData must hold a non-null userInfo, or initView throws.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.TargetApi
import android.graphics.Typeface
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.base.BaseFragmentStateAdapter
import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.contract.StarActivityContract
import com.zendefen.zendefen.mvp.model.bean.StarBean
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean
import com.zendefen.zendefen.mvp.presenter.StarActivityPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.ui.adapter.StarlistHorizontalAdapter
import com.zendefen.zendefen.ui.fragment.StarlistFragment
import com.zendefen.zendefen.utils.CleanLeakUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.view.RevealAnimator
import kotlinx.android.synthetic.main.activity_star_search.*

class StarSearchActivity : BaseActivity(), StarActivityContract.View {
    override fun showStarLeibie(starleibieList: ArrayList<StarLeibieBean>) {
    }

    // Assigned in both initView and start. Because it is lateinit, any read before one of those
    // runs throws.
    lateinit var appData: MyApplication
    // Stays true until the first setStarGuanzhuList wires the recycler view and click listener.
    // After that, calls only refresh the data.
    var isFirst = true
    private var keyWords: String? = null
    private var uid: Long = 0
    private var hitemList: ArrayList<StarBean> = arrayListOf()
    private val mPresenter: StarActivityPresenter by lazy {
        StarActivityPresenter()
    }

    private var mStarLeibieList: ArrayList<StarLeibieBean> = arrayListOf()
    // Built on first access, which happens in setStarGuanzhuList or start. It captures whatever
    // hitemList holds at that moment, so later lists must reach it through updateData.
    private val mStarlistHorizontalAdapter by lazy {
        StarlistHorizontalAdapter(
            this,
            hitemList,
            R.layout.rv_item_star_horizontal
        )
    }
    private var mTextTypeface: Typeface? = null
    private var mTitle: String? = null
    private var mViewPageAdapter: BaseFragmentStateAdapter? = null
    private val tabList = arrayListOf<String>()
    private val fragments = arrayListOf<Fragment>()
    // Passed to BaseFragmentStateAdapter when the first search creates the pager adapter.
    val pagerFragmentManager = supportFragmentManager


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun animateRevealShow() {
        // setUpView is deferred to the reveal's show callback, so the content and keyboard appear
        // only after the reveal animation ends.
        RevealAnimator.show(this, rel_frame, fab_circle.width / 2, R.color.colorButtonNormal, object : RevealAnimator.RevealListener {
            override fun onRevealShow() {
                setUpView()
            }

            override fun onRevealHide() {

            }
        })
    }

    private fun defaultBackPressed() {
        closeSoftKeyboard()
        super.onBackPressed()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setUpEnterAnimation() {
        val transition = TransitionInflater.from(this).inflateTransition(R.transition.activity_circle_visible)
        window.sharedElementEnterTransition = transition
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                // The listener removes itself before starting the reveal, so the reveal is started
                // at most once per listener.
                transition.removeListener(this)
                animateRevealShow()
            }

            override fun onTransitionResume(transition: Transition) {

            }

            override fun onTransitionPause(transition: Transition) {

            }

            override fun onTransitionCancel(transition: Transition) {

            }

            override fun onTransitionStart(transition: Transition) {

            }
        })
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setUpExitAnimation() {
        val fade = Fade()
        // Used as the return transition when the activity finishes, running for 300 ms.
        window.returnTransition = fade
        fade.duration = 300
    }

    private fun setUpView() {
        // Fades rel_container in over 300 ms, makes it visible, then opens the keyboard on the
        // search field.
        val anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)
        anim.duration = 300

        rel_container.startAnimation(anim)
        rel_container.visibility = View.VISIBLE
        openKeyBord(et_search_view, applicationContext)
    }

    fun closeSoftKeyboard() {
        closeKeyBord(et_search_view, applicationContext)
    }


    /**
     * 隐藏loading
     */
    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun initData() {
        // Below Lollipop there are no transitions or reveal, so the content is shown at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setUpEnterAnimation()
            setUpExitAnimation()
        } else {
            setUpView()
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_star_search
    }

    override fun initView() {

        tv_title_tip.setTypeface(mTextTypeface)
        tv_hot_search_words.setTypeface(mTextTypeface)
        tv_cancel.setOnClickListener {
            onBackPressed()
        }

        et_search_view.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textview: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // Only the IME search action is handled. Whitespace-only input trims to empty and
                // shows a toast instead of searching. Returning false leaves the editor's default
                // action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeSoftKeyboard()
                    keyWords = et_search_view.text.toString().trim()
                    if (keyWords.isNullOrEmpty()) {
                        showContextToast(this@StarSearchActivity, "请输入你感兴趣的关键词")
                    } else
                        search(keyWords!!)
                }
                return false
            }
        })
        appData = application as MyApplication

        // userInfo is force-unwrapped here and again below, so a missing user crashes this screen.
        uid = appData.userInfo!!.uid
        mPresenter.attachView(this)
        mPresenter.getStarLeibieData()

        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        // The result arrives in setStarGuanzhuList.
        mPresenter.requestStarGuanzhuList(uid, appData.userInfo!!.password)

        queding.setOnClickListener {

            // Joins the ids in appData.starList with "a". For example, ids 3, 7 and 12 give
            // "3a7a12", and an empty list sends "".
            var starids: String = ""
            for (tl in appData.starList) {
                if (starids == "") {
                    starids = tl.id.toString()
                } else {
                    starids = starids + "a" + tl.id
                }
            }
            mPresenter.updateGuanzhu(starids, uid, appData.userInfo!!.password)
        }
    }

    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the reveal is hidden first and the real back press runs in
            // onRevealHide. Both branches close the keyboard through defaultBackPressed.
            RevealAnimator.hide(this, rel_frame, fab_circle.width / 2, R.color.colorButtonNormal, object : RevealAnimator.RevealListener {
                override fun onRevealShow() {
                }

                override fun onRevealHide() {
                    defaultBackPressed()
                }
            })
        } else {
            defaultBackPressed()
        }
    }

    override fun onDestroy() {
        CleanLeakUtils.fixInputMethodManagerLeak(this)
        super.onDestroy()
        // The presenter is detached after super.onDestroy, and the typeface reference is cleared.
        mPresenter.detachView()
        mTextTypeface = null
    }


    // Keeps exactly one tab, titled with the keyword. The first search creates the adapter. Later
    // searches clear both lists, rebuild the single fragment, push it through setData and jump
    // back to page 0.
    fun search(keywords: String) {
        showContextToast(this, keywords)

        if (fragments.size > 0) {
            fragments.clear()
            tabList.clear()
            mViewPager.removeAllViewsInLayout()
            tabList.add(keywords)
            fragments.add(StarlistFragment.getInstance(keywords, "0", keywords, "starsearch"))
            mViewPageAdapter!!.setData(fragments, tabList)
            mViewPager.currentItem = 0
        } else {
            tabList.add(keywords)
            fragments.add(StarlistFragment.getInstance(keywords, "0", keywords, "starsearch"))

            mViewPageAdapter = BaseFragmentStateAdapter(pagerFragmentManager, fragments, tabList)
            mViewPager.adapter = mViewPageAdapter
        }

        // Swaps the hot-words panel for the results panel once a search has run.
        layout_hot_words.visibility = View.GONE
        layout_content_result.visibility = View.VISIBLE

    }

    override fun setStarGuanzhuList(itemList: ArrayList<StarBean>) {
        println("设置：hitemlist")
        hitemList = itemList
        println(itemList)
        println("设置结束")
        // appData.starList becomes the list that the click listener edits and that queding sends.
        appData.starList = hitemList

        if (isFirst) {
            fl_recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            fl_recyclerView.adapter = mStarlistHorizontalAdapter
            // 点击已关注的明星取消关注，至少保留一个
            mStarlistHorizontalAdapter.setOnTagItemClickListener {
                if (appData.starList.contains(it)) {
                    if (appData.starList.size > 1) {
                        appData.starList.remove(it)
                        updatebottomview()

                    } else showContextToast(this, "至少要关注一个明星哦")
                }
            }
            isFirst = false
        } else {
            // On later calls the stored list is just redrawn.
            updatebottomview()
        }
    }

    override fun setUpdateGuanzhuRes(res: ApiResult) {
        // Both outcomes toast res.tishi. Only status 1 copies starList into cachedStarList, which
        // start later reloads into the horizontal list.
        if (res.status == 1) {
            showContextToast(this, res.tishi)
            appData.cachedStarList = appData.starList
        } else showContextToast(this, res.tishi)
    }

    /**
     * 显示错误信息
     *
     * @param errorMsg 错误信息
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        // A network error shows the no-network view. Any other code shows the generic error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError()
        }
    }

    /**
     * 显示loading
     */
    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun start() {
        appData = application as MyApplication
        // An empty loginType counts as not logged in and only shows a toast. Otherwise a non-empty
        // cachedStarList replaces the shown items.
        if (appData.loginType != "") {
            uid = appData.userInfo!!.uid

            if (appData.cachedStarList.size > 0) {
                hitemList = appData.cachedStarList
                mStarlistHorizontalAdapter.updateData(hitemList)
                mStarlistHorizontalAdapter.notifyDataSetChanged()
                fl_recyclerView.adapter = mStarlistHorizontalAdapter
            }
        } else showContextToast(this, "您还没有登录哦！")
    }

    fun updatebottomview() {
        // An empty starList leaves the adapter's current items unchanged. Otherwise the adapter
        // gets the new list, is notified, and is reassigned to the recycler view.
        if (appData.starList.size > 0) {
            hitemList = appData.starList
            mStarlistHorizontalAdapter.updateData(hitemList)
            mStarlistHorizontalAdapter.notifyDataSetChanged()
            fl_recyclerView.adapter = mStarlistHorizontalAdapter
        }
    }
}
