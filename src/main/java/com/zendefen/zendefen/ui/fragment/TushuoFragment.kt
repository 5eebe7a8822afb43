/*
 * Shows one category's item list in a pull-to-refresh RecyclerView, driven by ZixunlistPresenter
 * through the ZixunlistContract.View callbacks. initView attaches the presenter and requests the
 * first list. The presenter answers through setZixunlistData for a full list, setMoreData for an
 * appended page, or showError. Two flags tie these paths together: loadingMore blocks repeat page
 * requests until a page or an error arrives, and isRefresh stops the full-screen loading view once
 * a list has been shown or a refresh has started. The adapter is built on the first full list and
 * reused after that.
 */
package com.zendefen.zendefen.ui.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.ZixunlistContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.presenter.ZixunlistPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.activity.SearchActivity
import com.zendefen.zendefen.ui.adapter.TushuoAdapter
import com.zendefen.zendefen.utils.StatusBarUtil

import kotlinx.android.synthetic.main.fragment_tushuo.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Expects to be created through getInstance so that its arguments carry the title and the category
 * id.
 */
class TushuoFragment : BaseFragment(), ZixunlistContract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_tushuo
    }

    /**
     * Created on first use, attached in initView and detached in onDestroy.
     */
    private val mPresenter by lazy{ ZixunlistPresenter() }
    //是否加载更多
    private var loadingMore = false
    /**
     * Read from arguments on each access, and 0 when there are no arguments or the key was never
     * set.
     */
    private val category_id: Int get() = arguments?.getInt("category_id") ?: 0
    /**
     * Becomes true after the first list arrives or when a pull-to-refresh starts, so a refresh
     * shows only the header animation and not the full-screen loading view.
     */
    private var isRefresh = false
    /**
     * False until the first full list has built the adapter, then true so that later lists replace
     * the adapter's data instead.
     */
    private var isShouci = false

    private var mMaterialHeader: MaterialHeader? = null
    private val mTitle: String? get() = arguments?.getString("title")
    private var mTushuoAdapter: TushuoAdapter? = null
    lateinit var mBanner: BGABanner
    private val linearLayoutManager by lazy { LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) }
    private val simpleDateFormat by lazy { SimpleDateFormat("- MMM. dd, 'Brunch' -", Locale.ENGLISH)
    }


    companion object {

        //创建fragment对象，并设置标题和分类id
        fun getInstance(title: String, category_id: Int): TushuoFragment {
            val fragment = TushuoFragment()
            //参数放进 arguments，页面被系统重建时还在
            fragment.arguments = Bundle().apply { putString("title", title); putInt("category_id", category_id) }
            return fragment
        }
    }

    private fun openSearchActivity() {
        // Shared-element scene transitions from the search icon need Lollipop or later, so older
        // devices open SearchActivity without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity!!,
                iv_search,
                iv_search.transitionName
            )
            startActivity(Intent(activity, SearchActivity::class.java), options.toBundle())
        } else {
            startActivity(Intent(activity, SearchActivity::class.java))
        }
    }

    /**
     * Shows the status view's loading state only while isRefresh is false, that is, before any
     * list has arrived and before any refresh has begun.
     */
    override fun showLoading() {
        if (!isRefresh) {
            isRefresh = false
            getMLayoutStatusView()?.showLoading()
        }
    }
    /**
     * Only ends the pull-to-refresh animation, because setZixunlistData and showError switch the
     * status view.
     */
    override fun dismissLoading() {
        mRefreshLayout.finishRefresh()
    }

    fun getColor(colorRes: Int): Int {
        return resources.getColor(colorRes)
    }


    override fun lazyLoad() {

    }

    override fun initView() {
        //状态栏透明和间距处理
        StatusBarUtil.darkMode(activity!!)
        StatusBarUtil.setPaddingSmart(activity!!, toolbar)
        tv_header_title.text = "音有趣"
        // The presenter is attached before the first request so that its reply has a view to
        // reach.
        mPresenter.attachView(this)

        mPresenter.requestZixunlistData(category_id)

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Marks a refresh so that showLoading leaves the current list visible while the
                // same category is fetched again.
                isRefresh = true
                mPresenter.requestZixunlistData(category_id)

            }
        })
        // The nullable cast leaves mMaterialHeader null when there is no header, instead of
        // throwing.
        mMaterialHeader = mRefreshLayout.getRefreshHeader() as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)

        mRefreshLayout.setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)


        //主要的recyclerView的设置
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //当停止滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //得到当前显示的item数量
                    val visibleItemCount = mRecyclerView.childCount
                    //得到整个数据的数量
                    val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                    //得到当前显示item的first item的positiom值
                    val firstVisibleItemPosition = (mRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    //判断当前的状态是否为 不在加载更多数据状态下并且 滑动到底部,若滑动到底部则更新状态为 正在加载更多数据 状态下并且加载数据
                    if ((visibleItemCount + firstVisibleItemPosition) == totalItemCount && !loadingMore) {
                        // For example, 5 visible rows starting at position 15 of 20 give 5 + 15 =
                        // 20, so the next page is requested once. The flag stays set until
                        // setMoreData or showError clears it.
                        loadingMore = true
                        mPresenter.loadMoreData()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //第一个可见项不是第0项时读取列表大小
                if (linearLayoutManager.findFirstVisibleItemPosition() != 0) {
                    val size = mTushuoAdapter?.getDataList()!!.size

                }
            }

        })
        iv_search.setOnClickListener {
            openSearchActivity()
        }

        // Registers the status view that showLoading, setZixunlistData and showError switch
        // between states.
        setMLayoutStatusView(multipleStatusView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops presenter replies from reaching the destroyed fragment.
        mPresenter.detachView()
    }

    /**
     * Clears loadingMore so that a later scroll to the bottom can request another page.
     */
    override fun setMoreData(itemList: ArrayList<XingwenBean.Data>) {
        loadingMore = false
        mTushuoAdapter?.addData(itemList)
    }

    override fun setZixunlistData(zixunlistBean: XingwenBean) {
        getMLayoutStatusView()?.showContent()

        // The first list creates the adapter and wires up the RecyclerView, while later lists,
        // such as one from a refresh, only replace the adapter's data.
        if (isShouci) {
            mTushuoAdapter?.setData(zixunlistBean.data)
        } else {
            mTushuoAdapter = TushuoAdapter(activity!!, zixunlistBean.data)
            mRecyclerView.adapter = mTushuoAdapter
            mRecyclerView.layoutManager = linearLayoutManager
            mRecyclerView.itemAnimator = DefaultItemAnimator()
            isShouci = true
        }

        // Also set here so that any later showLoading call keeps the list visible, not only a call
        // after a refresh.
        isRefresh = true
    }

    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {

    }

    /**
     * Clears loadingMore and stops the refresh animation so that both paths can be retried. It
     * then shows the no-network view for ErrorStatus.NETWORK_ERROR and the generic error view for
     * any other code.
     */
    override fun showError(msg: String, errorCode: Int) {
        showFragmentToast(this,msg)
        loadingMore = false
        mRefreshLayout.finishRefresh()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            getMLayoutStatusView()?.showNoNetwork()
        } else {
            getMLayoutStatusView()?.showError()
        }
    }
}
