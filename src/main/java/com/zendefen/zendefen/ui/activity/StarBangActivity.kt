/*
 * Shows a star ranking screen as tabs over a ViewPager of StarlistFragment pages. initView builds
 * one fixed first tab and wires up the pager, toolbar and search icon. When the presenter delivers
 * categories through showStarLeibie, one page per category is appended and the pager adapter is
 * rebuilt from the same two lists. tabList and fragments stay index-aligned, because the adapter
 * pairs each title with the fragment at the same position.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment

import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.base.BaseFragmentAdapter
import com.zendefen.zendefen.mvp.contract.StarLeibieContract
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean
import com.zendefen.zendefen.mvp.presenter.StarLeibiePresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.fragment.StarlistFragment
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.view.TabLayoutHelper
import kotlinx.android.synthetic.main.activity_star_bang.*

import java.util.ArrayList

class StarBangActivity : BaseActivity(),StarLeibieContract.View{
    private var mTitle:String? = null
    private val mPresenter by lazy { StarLeibiePresenter() }
    private var mStarLeibieList = ArrayList<StarLeibieBean>()  //总分类
    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Read once when the activity object is constructed, and reused for every adapter built here.
     */
    val pagerFragmentManager = supportFragmentManager


    override fun layoutId(): Int = R.layout.activity_star_bang

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mPresenter.attachView(this)

        tabList.add("粉丝榜")
        // Fixed first page with id "0". It stays at index 0 because category pages are only ever
        // appended after it.
        fragments.add(StarlistFragment.getInstance("粉丝榜","0","","starbang"))
        mViewPager.adapter = BaseFragmentAdapter(pagerFragmentManager,fragments,tabList)
        // Deferred with post so the tabs are linked after the current UI pass; setupWithViewPager
        // recreates the tabs from the adapter's titles.
        mTabLayout.post { mTabLayout.setupWithViewPager(mViewPager) }
        TabLayoutHelper.setup(mTabLayout)

        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this,toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_header_title.text = "星榜"


        iv_search.setOnClickListener {
            openSearchActivity()
        }
    }

    override fun initData() {

    }


    override fun start() {
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private  fun openSearchActivity() {
        // The shared-element transition on the search icon needs Lollipop or later; older devices
        // get a plain activity start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, iv_search, iv_search.transitionName)
            startActivity(
                    Intent(this@StarBangActivity, StarSearchActivity::class.java),
                    transitionActivityOptions.toBundle())
        } else {
            startActivity(Intent(this, StarSearchActivity::class.java))
        }
    }





    override fun showError(errorMsg: String, errorCode: Int) {
        showContextToast(this@StarBangActivity, errorMsg)
        // A network failure shows the no-network page and any other code shows the generic error
        // page; the toast appears in both cases.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError()
        }
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun showStarLeibie(starleibieList: ArrayList<StarLeibieBean>) {
        println("shu:"+starleibieList.size)
        mStarLeibieList = starleibieList
        println("shu2:"+mStarLeibieList.size)
        println("shu3:"+mStarLeibieList.size)
            // New pages are appended after the existing entries, so two categories give three tabs
            // with the fixed tab first.
            for (x in mStarLeibieList) {
                tabList.add(x.name)
                fragments.add(StarlistFragment.getInstance(x.name, x.id.toString(),"","starbang"))
            }
            // A new adapter is set instead of notifying the old one, so the pager picks up the
            // enlarged lists.
            mViewPager.adapter = BaseFragmentAdapter(pagerFragmentManager,fragments,tabList)

            mTabLayout.post { mTabLayout.setupWithViewPager(mViewPager) }
            TabLayoutHelper.setup(mTabLayout)

    }
}
