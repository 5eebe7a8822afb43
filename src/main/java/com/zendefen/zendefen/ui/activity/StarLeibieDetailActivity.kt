/*
 * Shows one category's detail screen: a collapsing header with the image and name of the
 * StarLeibieBean passed in the intent, above a list of FollowBean rows shown by FollowAdapter.
 * initData reads the category and asks the presenter for its list. A scroll listener asks for more
 * rows when the last row is reached, and loadingMore allows only one such request until
 * setStarLeibieDetailList or showError clears it.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.StarLeibieDetailContract
import com.zendefen.zendefen.mvp.model.bean.FollowBean
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean
import com.zendefen.zendefen.mvp.presenter.StarLeibieDetailPresenter
import com.zendefen.zendefen.ui.adapter.FollowAdapter
import com.zendefen.zendefen.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_star_leibie.*

import java.util.ArrayList

class StarLeibieDetailActivity: BaseActivity(),StarLeibieDetailContract.View{

    override fun layoutId(): Int = R.layout.activity_star_leibie

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    /**
     * Set when a load-more request is sent and cleared on both success and error, so repeated
     * scrolling cannot send overlapping requests.
     */
    private var loadingMore = false

    private var starLeibieData: StarLeibieBean? = null
    private var itemList = java.util.ArrayList<FollowBean>()
    private val mPresenter by lazy { StarLeibieDetailPresenter() }
    private val mAdapter by lazy { FollowAdapter(this@StarLeibieDetailActivity,itemList) }

    // Runs after the delegates above are set up
    init {
        // Reading mPresenter here creates it during construction, so attachView runs before any
        // lifecycle callback.
        mPresenter.attachView(this)
    }

    override fun initData() {
        // A missing or null extra leaves starLeibieData null, and the id!! on the next line then
        // throws.
        starLeibieData = intent.getSerializableExtra(AppConstants.ExtraKeys.starLeibieKey()) as StarLeibieBean?
        mPresenter.getStarLeibieDetailList(starLeibieData?.id!!)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        // With no category, the id appears as "null" in the path. The placeholder shows until the
        // image loads.
        val url = "http://images.example/static/images/leibie/${this.starLeibieData?.id}.jpg"
        GlideApp.with(this).load(url).placeholder(R.drawable.app_title).into(imageView)
        tv_category_desc.setText(this.starLeibieData?.name.toString())
        collapsing_toolbar_layout.title = this.starLeibieData?.name
        collapsing_toolbar_layout?.apply {
            setExpandedTitleColor(Color.WHITE)
            setCollapsedTitleTextColor(Color.BLACK)
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this@StarLeibieDetailActivity)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val totalItemCount = mRecyclerView.layoutManager?.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Fires only when the last visible position is the final index, e.g. position 19
                // of 20 rows. On an empty list both sides are -1, so it also fires.
                if (!loadingMore && (lastVisibleItem == totalItemCount!!.minus(1))) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })

        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        setMLayoutStatusView(multipleStatusView)
    }

    override fun start(){

    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setStarLeibieDetailList(itemList: ArrayList<FollowBean>) {
        // Clearing the flag lets the next scroll to the end request another page.
        loadingMore = false
        mAdapter.replaceData(itemList)
    }

    override fun showError(msg: String, errorCode: Int) {
        // Clearing the flag here lets a failed load-more be retried by scrolling again.
        loadingMore = false
        //已有内容时不用错误页盖住列表
        if (mAdapter.itemCount == 0) multipleStatusView.showError()
    }

    override fun showLoading() {
        multipleStatusView.showLoading()
    }

}
