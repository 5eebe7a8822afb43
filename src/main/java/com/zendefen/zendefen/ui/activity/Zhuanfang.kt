/*
 * Lists interview articles for one category, with pull-to-refresh and load-more on scroll. The
 * presenter is attached at construction and detached in onDestroy. initData takes catid and title
 * from the intent, and initView uses catid for the first request. Results come back through the
 * ZhuanfangContract.View callbacks. setZhuanfangData sets up or replaces the list, setMoreData
 * appends, and showError shows a toast or a status page. isShouci, isRefresh and loadingMore
 * together decide which of these paths runs and whether the full-page loading view appears.
 */
package com.zendefen.zendefen.ui.activity

import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.mvp.contract.ZhuanfangContract
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.presenter.ZhuanfangPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.ZhuanfangAdapter
import com.zendefen.zendefen.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_bankuailiebiao.*

/**
 * 专访
 */
class Zhuanfang : BaseActivity(), ZhuanfangContract.View{

    // Created on first access from the init block, so it exists and holds this view from
    // construction onward.
    private val mPresenter: ZhuanfangPresenter by lazy{ZhuanfangPresenter()}
    private var catid :Int=0
    // False until the first data arrives. It selects between the one-time list setup and a plain
    // data replace in setZhuanfangData.
    private var isShouci =false
    private var isRefresh=false
    // Keeps only one load-more request in flight. It is cleared by setMoreData or showError so the
    // next scroll to the end can request again.
    private var loadingMore=false
    private var mMaterialHeader:MaterialHeader?=null//下拉刷新组件
    private var mTitle: String? = null
    private var itemList=arrayListOf<XingwenBean.Data>()
    private val mAdapter : ZhuanfangAdapter by lazy { ZhuanfangAdapter(this,itemList ,R.layout.recycle_item_empty) }

    init {
        mPresenter.attachView(this)
    }

    private var mTextTypeface: Typeface = Typeface.createFromAsset(MyApplication.getInstance().assets,"fonts/FZLanTingHeiS-L-GB-Regular.TTF")
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this, OrientationHelper.VERTICAL,false) }


    override fun initView() {

        // Uses catid as initData left it.
        mPresenter.requestZhuanfangData(catid)

        mRefreshLayout.setEnableHeaderTranslationContent(true)

        // Pull-to-refresh sets isRefresh so showLoading skips the full-page loading view, then
        // re-requests the same category.
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh=true
                mPresenter.requestZhuanfangData(catid)
            }

        })
        mMaterialHeader = mRefreshLayout.getRefreshHeader() as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.primary, R.color.toolbar_bg)


        //点击事件
        mAdapter.setOnItemClickListener(object : ZhuanfangAdapter.ZhuanfangItemClickListener {
            override fun onItemClick(view: View, item: XingwenBean.Data, pos: Int) {
                println("点击了"+item.title)
            }

            fun onItemLongClick(view: View, item: XingwenBean.Data, pos: Int) {
            }
        })


        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load-more fires when the last visible position is the final index, e.g. 20 items
                // and position 19. With no items, findLastVisibleItemPosition gives -1, which
                // equals 0 - 1, so it fires then too.
                val itemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItemPosition = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // 滑到最后一项时加载更多
                if (!loadingMore && lastVisibleItemPosition == itemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()

                }
            }
            }

            )



        // Gives the base class the status view that showLoading and dismissLoading switch between.
        mLayoutStatusView = multipleStatusView
        // 设置状态栏颜色
        StatusBarUtil.darkMode(this)

        //顶部样式
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // 沉浸式状态栏
        StatusBarUtil.setPaddingSmart(this, toolbar)

        //返回按钮
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        val titleView = findViewById<TextView>(R.id.tv_header_title)
        titleView.setText(mTitle)//设置标题文本

    }

    override fun initData() {

        // Both extras are required; the casts throw if "catid" or "title" is missing or of another
        // type.
        catid =intent.getSerializableExtra("catid")as Int
        mTitle=intent.getSerializableExtra("title")as String

    }


    override fun start() {
    }
    override fun layoutId(): Int {
        return R.layout.activity_bankuailiebiao
    }

    // The first result installs a layout manager and the adapter, then fills it. Later results,
    // such as from pull-to-refresh, only replace the adapter data. Setting isRefresh at the end
    // means later showLoading calls never show the loading view again.
    override fun setZhuanfangData(xingwenBean:XingwenBean) {
        if (isShouci) {
            mAdapter?.replaceData(xingwenBean.data)
        } else {
            itemList=xingwenBean.data
            mRecyclerView.layoutManager = LinearLayoutManager(this)

            mRecyclerView.adapter = mAdapter
            itemList=itemList



            mAdapter.replaceData(itemList)

            isShouci =true
        }
        mRefreshLayout.finishRefresh()
        isRefresh=true
    }


    // Appends the page to the adapter and reopens load-more; the itemList field now refers only to
    // this latest page.
    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        loadingMore=false
        this.itemList=itemList
        mAdapter.addData(itemList)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Clears loadingMore so a failed load-more can be retried by scrolling to the end again.
        loadingMore = false
        showContextToast(this, errorMsg)
        //已有内容时只提示，不用错误页盖住列表
        if (mAdapter.itemCount > 0) return
        // Only reached with an empty list. A network error shows the no-network page, and any
        // other code shows the generic error page.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        // The loading view shows only while isRefresh is false, i.e. before the first result and
        // not during a pull-to-refresh.
        if (isRefresh==false) {
            isRefresh=false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        mLayoutStatusView?.showContent()
    }



    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super ends presenter callbacks to this view once the activity is
        // destroyed.
        mPresenter.detachView()
    }





}
