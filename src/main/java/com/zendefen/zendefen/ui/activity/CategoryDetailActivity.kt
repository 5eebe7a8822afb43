/*
 * Shows one video category: a header image, a description and a title in a collapsing toolbar,
 * with the category's items in a list below. initData takes the CategoryBean from the Intent.
 * start asks the presenter for the first page by category id, and scrolling to the last row asks
 * for more. Every page, first or later, arrives through setCateDetailList and is appended.
 * loadingMore is raised by a load-more request and cleared by either a page or an error.
 */
package com.zendefen.zendefen.ui.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.CategoryDetailContract
import com.zendefen.zendefen.mvp.model.bean.CategoryBean
import com.zendefen.zendefen.mvp.model.bean.HomeBean
import com.zendefen.zendefen.mvp.presenter.CategoryDetailPresenter
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.ui.adapter.CategoryDetailAdapter
import com.zendefen.zendefen.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_star_leibie.*

/**
 * 视频分类详情：头图和介绍，下面是这个分类的视频
 */
class CategoryDetailActivity : BaseActivity(), CategoryDetailContract.View {

    private val mPresenter by lazy { CategoryDetailPresenter() }
    private var categoryData: CategoryBean? = null
    private var itemList = ArrayList<HomeBean.Issue.Item>()
    private val mAdapter by lazy { CategoryDetailAdapter(this, itemList, R.layout.item_category_detail) }
    // Stops repeated load-more requests while one is in flight.
    private var loadingMore = false

    override fun layoutId(): Int = R.layout.activity_star_leibie

    override fun initData() {
        // Null if the extra is missing; start then requests nothing.
        categoryData = intent.getSerializableExtra(AppConstants.ExtraKeys.getCategory()) as CategoryBean?
    }

    override fun initView() {
        mPresenter.attachView(this)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        GlideApp.with(this).load(categoryData?.headerImage).placeholder(R.color.placeholder_grey).into(imageView)
        tv_category_desc.text = "#${categoryData?.description}#"
        collapsing_toolbar_layout.title = categoryData?.name
        collapsing_toolbar_layout.setExpandedTitleColor(Color.WHITE)
        collapsing_toolbar_layout.setCollapsedTitleTextColor(Color.BLACK)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This check runs whenever the scroll state changes with the last row visible; for
                // example, with 10 rows and row 9 showing, it requests more, and the flag keeps it
                // to one request.
                val itemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        mLayoutStatusView = multipleStatusView
    }

    override fun start() {
        // No request is made without a category.
        categoryData?.let { mPresenter.getCategoryDetailList(it.id) }
    }

    //第一页和后面各页都接在列表后面
    override fun setCateDetailList(categories: ArrayList<HomeBean.Issue.Item>) {
        loadingMore = false
        mAdapter.appendData(categories)
    }

    override fun showError(msg: String) {
        loadingMore = false
        showContextToast(this, msg)
        //已有内容时只提示，不用错误页盖住列表
        if (mAdapter.itemCount == 0) multipleStatusView.showError()
    }

    override fun showLoading() {
        multipleStatusView.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy, pairing the attachView in initView.
        mPresenter.detachView()
    }
}
