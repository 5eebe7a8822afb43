/*
 * Shows a pull-to-refresh, load-more list of Card_group items that WeiboHuaTiPresenter fetches and
 * hands back through the set and show callbacks. The presenter is attached when the object is
 * built and detached in onDestroy. lazyLoad and the refresh listener both request the first page
 * with the same fixed arguments and the q argument, and setWeiboHuaTiData replaces the adapter
 * contents. Reaching the last row asks for more, and setWeiboHuaTiDatamore appends. The
 * loadingMore flag blocks repeat requests until a data or error callback clears it.
 */
package com.zendefen.zendefen.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.header.MaterialHeader
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.WeiboHuaTiContract
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboHuaTiBean
import com.zendefen.zendefen.mvp.presenter.WeiboHuaTiPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.adapter.WeiboHuaTiAdapter
import kotlinx.android.synthetic.main.mrecycleview_list.*

class WeiboHuaTiFragment : BaseFragment(), WeiboHuaTiContract.View {
    private var mMaterialHeader: MaterialHeader? = null
    private var loadingMore = false
    override fun getLayoutId(): Int {
        return R.layout.mrecycleview_list
    }

    // Read from arguments on every access, so it is null when there is no Bundle or no "title"
    // key.
    private val mTitle: String? get() = arguments?.getString("title")
    private var page = 0
    private var jinxingjieshu = ""
    var mapMutable = HashMap<Int, Int>()
    private var itemList = ArrayList<WeiboHuaTiBean.Data.Cards.Card_group>()
    private val mPresenter by lazy { WeiboHuaTiPresenter() }
    // Built on first use, which needs the fragment attached, since activity!! throws otherwise.
    private val mAdapter by lazy { WeiboHuaTiAdapter(activity!!, itemList, R.layout.item_weibo_hua_ti) }
    private var isRefresh = false
    // Falls back to an empty query when the key is missing.
    private val q get() = arguments?.getString("q") ?: ""

    init {
        // Binding in init means the presenter can call back as soon as any request starts, and
        // onDestroy undoes it.
        mPresenter.attachView(this)
    }

    companion object {
        fun getInstance(title: String, q: String): WeiboHuaTiFragment {
            val fragment = WeiboHuaTiFragment()
            //参数放进 arguments，页面被系统重建时还在
            fragment.arguments = Bundle().apply { putString("title", title); putString("q", q) }
            return fragment
        }

    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun initView() {

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener { refreshLayout ->
            isRefresh = true
            mPresenter.requestWeiboHuaTiData("100103type=38", q, 0, 1)
        }
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        //刷新头部颜色
        mRefreshLayout.setPrimaryColorsId(R.color.mainColor, R.color.darkMainColor)

        mAdapter.setOnItemClickListener(object : WeiboHuaTiAdapter.OnItemClickListener {
            override fun onItemClick(view: View, museum: WeiboHuaTiBean.Data.Cards.Card_group, position: Int) {
                println("点击了${museum.title_sub}")

            }


            override fun onItemLongClick(view: View, museum: WeiboHuaTiBean.Data.Cards.Card_group, position: Int) {


            }
        })

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load-more fires when the last visible position is the final index, for example
                // position 19 of 20 rows, on any scroll-state change. With an empty list both
                // sides are -1, so that also matches.
                val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager)
                    .findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                    mPresenter.requestWeiboHuaTiDatamore()
                }
            }
        })
        // mLayoutStatusView is assigned only here, so the safe calls through it do nothing until
        // initView has run.
        mLayoutStatusView = multipleStatusView

    }


    override fun setWeiboHuaTiData(itemList: ArrayList<WeiboHuaTiBean.Data.Cards.Card_group>) {
        mLayoutStatusView?.showContent()
        // An empty first page still shows the content view and only adds a toast.
        if (itemList.size < 1) {
            showFragmentToast("暂时没有数据")
        }
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        loadingMore = false
        // Replaces the rows, while addData in the load-more path appends to them.
        mAdapter.setData(itemList)
        // Stops the refresh header whether the load came from lazyLoad or a pull.
        mRefreshLayout.finishRefresh()
        isRefresh = true


    }

    override fun setWeiboHuaTiDatamore(itemList: ArrayList<WeiboHuaTiBean.Data.Cards.Card_group>) {
        // Cleared before appending so the next bottom reach can request again.
        loadingMore = false
        this.itemList = itemList
        mAdapter.addData(itemList)
    }

    override fun lazyLoad() {
        mPresenter.requestWeiboHuaTiData("100103type=38", q, 0, 1)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        // Resetting both loadingMore and the refresh header keeps a failed request from blocking
        // later loads or leaving the spinner running.
        loadingMore = false
        mRefreshLayout.finishRefresh()
        // The error code chooses between the no-network view and the generic error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }


    override fun showLoading() {
        // Shows the full-screen loading state only while isRefresh is false. The refresh listener
        // and setWeiboHuaTiData both set it to true.
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()

        }
    }

    override fun setEmptyView() {
        mLayoutStatusView?.showEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
