/*
 * Shows the user's followed stars as a horizontal list above a tabbed pager of star categories,
 * and lets the user unfollow stars and save the selection. initView attaches the presenter and
 * requests both lists, and the presenter answers through showStarLeibie, setStarGuanzhuList and
 * setUpdateGuanzhuRes. The followed list is shared through MyApplication.starList: taps on the
 * horizontal list edit it and the confirm button sends it. A successful save assigns it to
 * cachedStarList, which start loads back into the list when it is not empty.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager

import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.base.BaseFragmentAdapter
import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.contract.StarActivityContract
import com.zendefen.zendefen.mvp.model.bean.StarBean
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean
import com.zendefen.zendefen.mvp.presenter.StarActivityPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.StarlistHorizontalAdapter
import com.zendefen.zendefen.ui.fragment.StarlistFragment
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.view.TabLayoutHelper
import kotlinx.android.synthetic.main.activity_star.*

/*******
关注歌手页
 ******/
class StarActivity : BaseActivity(), StarActivityContract.View {


    private var mTitle: String? = null
    private var hitemList:ArrayList<StarBean> = ArrayList()// 横向列表
    private val mPresenter by lazy { StarActivityPresenter() }
    private var mStarLeibieList: ArrayList<StarLeibieBean> = ArrayList()// 滚动页标签
    // Built lazily from whatever hitemList holds at first access; later lists reach it only
    // through updateData.
    private val mStarlistHorizontalAdapter: StarlistHorizontalAdapter by lazy {
        StarlistHorizontalAdapter(this,hitemList,R.layout.starlist_horizontal_item)
    }// 横向列表适配器
    private val tabList = arrayListOf<String>()
    private val fragments = arrayListOf<Fragment>()
    lateinit var appData:MyApplication
    // True until the first followed list arrives; it guards the one-time RecyclerView setup and
    // click listener in setStarGuanzhuList.
    var isFirst = true
    private var uid = 0L
    val pagerFragmentManager = supportFragmentManager
    //去搜索页
    private fun openSearchActivity(){
        // The activity finishes before it starts search, so going back from search does not return
        // to this page.
        finish()
        // The shared-element transition on iv_search is used only on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, iv_search, iv_search.transitionName)
            startActivity(Intent(this, StarSearchActivity::class.java), options.toBundle())
        } else {
            startActivity(Intent(this, StarSearchActivity::class.java))
        }
    }





    override fun showStarLeibie(starleibieList: ArrayList<StarLeibieBean>) {
        println("shu:${starleibieList.size}")
        mStarLeibieList = starleibieList
        println("shu2:${mStarLeibieList.size}")
        println("shu3:${mStarLeibieList.size}")

        // Each category adds one tab title and one StarlistFragment built from its name and id,
        // which keeps tabList and fragments index-aligned for the adapter. A second call appends
        // to both lists instead of replacing them.
        mStarLeibieList.forEach {
            tabList.add(it.name)
            fragments.add(StarlistFragment.getInstance(it.name,"${it.id}","","star"))
        }
        mViewPager.adapter = BaseFragmentAdapter(pagerFragmentManager, fragments, tabList)


        // The link is posted, so setupWithViewPager runs after this method returns, which is after
        // applyTabStyle.
        mTabLayout.post { mTabLayout.setupWithViewPager(mViewPager) }

        TabLayoutHelper.applyTabStyle(mTabLayout)
    }

    override fun setStarGuanzhuList(itemList: ArrayList<StarBean>) {
        println("设置：hitemlist")
        hitemList = itemList
        println(itemList)
        println("设置结束")
        // appData.starList now points at the same list object as hitemList, so edits through
        // either one are shared.
        appData.starList = hitemList
        if (isFirst){
            fl_recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            fl_recyclerView.adapter = mStarlistHorizontalAdapter
            // A tap on a followed star removes it and refreshes the list. The last remaining star
            // cannot be removed, and a tap on a star that is not in the list does nothing.
            mStarlistHorizontalAdapter.setOnTagItemClickListener {
                    t->
                if (appData!!.starList.contains(t)){
                    if (appData!!.starList.size>1){
                        appData!!.starList.remove(t)
                        updatebottomview()
                    }else{
                        showContextToast(this, "至少要关注一个明星哦")
                    }
                }
            }
            isFirst = false
        }else{
            updatebottomview()
        }
    }

    override fun setUpdateGuanzhuRes(res: ApiResult) {
        // Status 1 means the save succeeded, and only then is the cache updated; the tishi message
        // is shown in both cases.
        if (res!!.status==1){
            showContextToast(this@StarActivity,res!!.tishi)
            // This is the same list object, so later edits to starList also show in
            // cachedStarList.
            appData.cachedStarList = appData.starList
        }else{
            showContextToast(this@StarActivity,res!!.tishi)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        appData = application as MyApplication
        uid = appData.userInfo!!.uid
        // The view is attached before the two requests below, because their results come back
        // through it.
        mPresenter.attachView(this)
        mPresenter.getStarLeibieData()
        //状态栏深色模式
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        tv_header_title.text = "明星"
        iv_search.setOnClickListener { openSearchActivity() }

        mPresenter.requestStarGuanzhuList(uid,appData.userInfo!!.password)

        // Joins the followed ids with the letter a between them. For example, ids 5, 22 and 12
        // give "5a22a12", and an empty list sends an empty string.
        queding.setOnClickListener {
            var list = ""
            //获取自己关注的明星的id存在list这个字符串中,,,按照id5a22a12a6这么拼接
            for (i in appData.starList){
                if(list == "") {
                    list = "${i.id}"
                }
                else {
                    list += "a${i.id}"
                }
            }
            mPresenter.updateGuanzhu(list,uid,appData.userInfo!!.password)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun showError(errorMsg: String, errorStatus: Int) {
        showContextToast(this@StarActivity,errorMsg)
        // A network failure shows the no-network state; any other status shows the generic error
        // state.
        if (errorStatus == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError()
        }
    }



    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun start() {
        appData = application as MyApplication
        // An empty loginType counts as logged out: only a toast is shown and nothing is restored.
        if (appData.loginType == "") {
            showContextToast(this, "您还没有登录哦！")
        } else {
            uid = appData!!.userInfo!!.uid
            // A non-empty cache replaces the adapter's data; an empty cache leaves the current
            // list unchanged.
            if (appData.cachedStarList.size > 0) {

                hitemList = appData.cachedStarList
                mStarlistHorizontalAdapter.updateData(hitemList)
                mStarlistHorizontalAdapter.notifyDataSetChanged()
                fl_recyclerView.adapter = mStarlistHorizontalAdapter
            }
        }
    }


    override fun layoutId(): Int {
        return R.layout.activity_star
    }
    override fun initData() {

    }

    //更新底部横线列表！！！！！！！
    fun updatebottomview(){
        // An empty starList is never passed to the adapter, so the list keeps showing its previous
        // items.
        if (appData.starList.size>0){
            hitemList = appData.starList
            mStarlistHorizontalAdapter.updateData(hitemList)
            mStarlistHorizontalAdapter.notifyDataSetChanged()
            fl_recyclerView.adapter = mStarlistHorizontalAdapter
        }
    }

}
