/*
 * Hosts the four bottom tabs, swapping their fragments in one container, shows a home ad from the
 * presenter, and handles launches from push notifications. For a push, onCreate opens a news item
 * directly, or fetches an album or singer with Volley before opening its list. initView builds the
 * tabs, takes back tagged fragments the FragmentManager kept, and calls switchFragment.
 * switchFragment hides every known fragment and shows or adds the chosen one. mIndex holds the
 * selected tab; onSaveInstanceState saves it and onCreate reads it back on recreation.
 */
package com.zendefen.zendefen.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.View
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.model.tip.MainTabEntity
import com.zendefen.zendefen.mvp.contract.MainContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.ui.fragment.DiscoveryFragment
import com.zendefen.zendefen.ui.fragment.MineFragment
import com.zendefen.zendefen.ui.fragment.ShouyeFragment
import com.zendefen.zendefen.ui.fragment.WelfareFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONObject

class MainActivity : BaseActivity(), MainContract.View {

    /**
     * The order of these titles fixes positions 0 to 3, which switchFragment handles.
     */
    private val mTitles = arrayOf("首页", "音乐", "发现", "我的")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Current tab position, kept across recreation under currTabIndex.
     */
    private var mIndex = 0

    private var mShouyeFragment: ShouyeFragment? = null
    private var mWelfareFragment: WelfareFragment? = null
    private var mDiscoveryFragment: DiscoveryFragment? = null
    private var mMineFragment: MineFragment? = null

    private val mPresenter by lazy(MainPresenterProvider)
    //推送打开专辑或歌手的请求队列，界面销毁时停掉
    private var pushQueue: RequestQueue? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Read before super.onCreate so any setup that runs inside it sees the saved tab.
            mIndex = savedInstanceState.getInt("currTabIndex")
        }
        super.onCreate(savedInstanceState)
        //从推送通知进来：打开推送的资讯、专辑或歌手
        if (intent.getIntExtra("push", 0) == 1) {
            val aid = intent.getLongExtra("aid", 0)
            val zhuanjiId = intent.getLongExtra("zhuanji_id", 0)
            val geshouId = intent.getLongExtra("geshou_id", 0)
            val queue = Volley.newRequestQueue(this)
            pushQueue = queue
            // Only one target is opened: aid wins over zhuanji_id, which wins over geshou_id. An
            // id of 0 or a missing id is skipped; for example, aid 0 and zhuanji_id 42 fetches
            // album 42.
            if (aid > 0) {
                startActivity(Intent(this, XingwenViewActivity::class.java).putExtra("aid", aid))
            } else if (zhuanjiId > 0) {
                val url = "http://www.musicapp.example/app/shiting/getzhuanji/"
                queue.add(GetZhuanjiRequest(this, zhuanjiId, url, Request.Method.POST, url, { response ->
                    val data = JSONObject(response)
                    // Status 1 parses data into a ZhuanjiBean and opens its song list; any other
                    // status shows tishi as a toast.
                    if (data.getInt("status") == 1) {
                        val bb = Gson().fromJson(data.getString("data"), ZhuanjiBean::class.java)
                        startActivity(Intent(this, ZhuanjiYinyueListActivity::class.java).putExtra("zhuanji", bb).putExtra("id", bb.id))
                    } else {
                        showContextToast(this, data.getString("tishi"))
                    }
                }, GetZhuanjiErrorListener))
            } else if (geshouId > 0) {
                val url = "http://www.musicapp.example/app/shiting/getgeshou/"
                queue.add(GetGeshouRequest(this, geshouId, url, Request.Method.POST, url, { response ->
                    val data = JSONObject(response)
                    // Same handling for a singer, with data parsed as a GeshouBean.
                    if (data.getInt("status") == 1) {
                        val bb = Gson().fromJson(data.getString("data"), GeshouBean::class.java)
                        startActivity(Intent(this, GeshouYinyueListActivity::class.java).putExtra("geshou", bb).putExtra("id", bb.id))
                    } else {
                        showContextToast(this, data.getString("tishi"))
                    }
                }, GetGeshouErrorListener))
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_main

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        (0 until mTitles.size).mapTo(mTabEntities) { MainTabEntity(mTitles[it], R.drawable.ic_tab_selected, R.drawable.ic_tab_normal) }
        // The tabs come from one entity per title, and all of them share the same selected and
        // normal icons.
        tab_layout.setTabData(mTabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
            }

            override fun onTabReselect(position: Int) {}
        })
        tab_layout.setCurrentTab(mIndex)
        //重建时 FragmentManager 已恢复原来的页面，取回来，不再新加
        mShouyeFragment = supportFragmentManager.findFragmentByTag("shouye") as ShouyeFragment?
        mWelfareFragment = supportFragmentManager.findFragmentByTag("welfare") as WelfareFragment?
        mDiscoveryFragment = supportFragmentManager.findFragmentByTag("discovery") as DiscoveryFragment?
        mMineFragment = supportFragmentManager.findFragmentByTag("mine") as MineFragment?
        switchFragment(mIndex)
        iv_main_ad_close.setOnClickListener { fl_main_ad.visibility = View.GONE }
    }

    /**
     * Asks the presenter for the home ad with fixed arguments; the result comes back through
     * setBannerData.
     */
    override fun start() {
        //首页广告
        mPresenter.requestBannerData(3, 0, 1)
    }

    /** 切换底部标签对应的页面 */
    private fun switchFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding everything first leaves only the chosen fragment visible.
        hideFragments(transaction)
        when (position) {
            // An existing fragment is shown. Otherwise one is created, kept in its field and added
            // with a tag, so findFragmentByTag in initView can recover it after recreation.
            0 -> mShouyeFragment?.let { transaction.show(it) } ?: ShouyeFragment.getInstance(mTitles[position]).let {
                mShouyeFragment = it
                transaction.add(R.id.fl_container, it, "shouye")
            }
            1 -> mWelfareFragment?.let { transaction.show(it) } ?: WelfareFragment.getInstance(mTitles[position]).let {
                mWelfareFragment = it
                transaction.add(R.id.fl_container, it, "welfare")
            }
            2 -> mDiscoveryFragment?.let { transaction.show(it) } ?: DiscoveryFragment.getInstance(mTitles[position]).let {
                mDiscoveryFragment = it
                transaction.add(R.id.fl_container, it, "discovery")
            }
            3 -> mMineFragment?.let { transaction.show(it) } ?: MineFragment.getInstance(mTitles[position]).let {
                mMineFragment = it
                transaction.add(R.id.fl_container, it, "mine")
            }
        }
        mIndex = position
        tab_layout.setCurrentTab(mIndex)
        // Allows the commit even after state has been saved, at the cost of that change being lost
        // on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        // Null fields are fragments not yet created and are skipped.
        listOf<Fragment?>(mShouyeFragment, mWelfareFragment, mDiscoveryFragment, mMineFragment).forEach { it?.let { transaction.hide(it) } }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("currTabIndex", mIndex)
        super.onSaveInstanceState(outState)
    }

    override fun setBannerData(banners: ArrayList<BannerBean>) {
        // Only the first banner is shown, though the click listener gets the whole list; an empty
        // list leaves the ad container unchanged.
        if (banners.size > 0) {
            fl_main_ad.visibility = View.VISIBLE
            GlideApp.with(this).load(banners[0].pic).into(iv_main_ad)
            iv_main_ad.setOnClickListener(BannerClickListener(this, banners))
        }
    }

    /**
     * Errors only show a toast; no error page is shown here.
     */
    override fun showError(msg: String, code: Int) {
        showContextToast(this, msg)
    }

    override fun showLoading() {}

    override fun dismissLoading() {}

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Stops the push request queue so queued Volley requests are not dispatched after destroy.
        pushQueue?.stop()
    }
}
