/*
 * Shows ZhuanjiBean items in a RecyclerView with pull-to-refresh and load-more, as the view side
 * of ZhuanjiContract. initView, lazyLoad and each pull ask ZhuanjiPresenter for the first page,
 * and reaching the last row asks for the next one. Results return through setZhuanjilistData,
 * which replaces the rows, and setMoreData, which appends them, while showError reports failures.
 * The scroll listener sets loadingMore, and only these three callbacks clear it.
 */
package com.zendefen.zendefen.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.ZhuanjiContract
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import com.zendefen.zendefen.mvp.presenter.ZhuanjiPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.activity.ZhuanjiYinyueListActivity
import com.zendefen.zendefen.ui.adapter.ZhuanjilistAdapter
import kotlinx.android.synthetic.main.fragment_zhuanjilist.*

class ZhuanjilistFragment  : BaseFragment(),ZhuanjiContract.View{
    // Clearing loadingMore and ending the refresh lets a failed page or pull be retried;
    // NETWORK_ERROR picks the no-network view, any other code the generic error view.
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(this@ZhuanjilistFragment,errorMsg)
        loadingMore = false
        mRefreshLayout.finishRefresh()
        if (errorCode==ErrorStatus. NETWORK_ERROR){
            multipleStatusView.showNoNetwork()
        }else{
            multipleStatusView.showError()
        }

    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_zhuanjilist
    }

    private val mPresenter: ZhuanjiPresenter by lazy { ZhuanjiPresenter() }
    private var mTitle: String? = null
    // Set true by a pull or by the first setZhuanjilistData and never reset, so after that
    // showLoading no longer shows the loading state.
    private var isRefresh = false //控制刷新（是否是刷新）
    var mapMutable = HashMap<Int, Int>()
    private var pageNumber=0
    private var itemList=ArrayList<ZhuanjiBean>()
    // Set before loadMoreData so repeated scroll-state changes at the bottom send no duplicate
    // request until a result or error clears it.
    private var loadingMore = false//是否加载更多
    private var jinxingjieshu = ""
    private var mMaterialHeader: MaterialHeader? = null
    init {
        // Runs at construction, before any view exists; onDestroy detaches it.
        mPresenter.attachView(this@ZhuanjilistFragment)
    }
    // Built on first use in initView, so the fragment must already be attached to an activity.
    private val mAdapter by lazy { ZhuanjilistAdapter(activity!!, itemList,R.layout.item_zhuanji_layout) }
    companion object {
        /**
         * The title is kept only in mTitle; the arguments bundle stays empty.
         */
        fun getInstance(title: String): ZhuanjilistFragment {
            val fragment = ZhuanjilistFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }
    override fun initView() {
        mPresenter.requestZhuanjilistData()
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
               isRefresh = true
                   mPresenter.requestZhuanjilistData()
            }
        })
        mMaterialHeader = mRefreshLayout.getRefreshHeader() as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.pink, R.color.purple)
        mAdapter.setOnItemClickListener(object :
            ZhuanjilistAdapter.ZhuanjiItemClickListener {
            override fun onItemLongClick(view: View, item: ZhuanjiBean, position: Int) {
            }

            override fun onItemClick(view: View, item: ZhuanjiBean, position: Int) {
                val st="点击了"+item.name
                println(st)
                var intent=Intent(getActivity(),ZhuanjiYinyueListActivity::class.java)
                intent.putExtra("zhuanji",item)
                    .putExtra("id",item.id)
                activity!!.startActivity(intent)
            }

        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = mRecyclerView.layoutManager!!.itemCount
                //当前显示的最后一个item的position
                val lastPosition =
                    (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // With 20 rows, a last visible position of 19 equals 20 - 1 and triggers one
                // request. On an empty list the position is RecyclerView.NO_POSITION (-1), which
                // also equals 0 - 1.
                if (!loadingMore && lastPosition == itemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })
        multipleStatusView.run {
            // Until this runs, the safe calls on mLayoutStatusView in showLoading and
            // setZhuanjilistData do nothing.
            mLayoutStatusView = multipleStatusView
        }
    }
    override fun lazyLoad() {
        mPresenter.requestZhuanjilistData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showLoading() {
        if(!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun setZhuanjilistData(zhuanjilist: ZhuanjilistBean) {
        mLayoutStatusView?.showContent()
        if(zhuanjilist.data.size<1){
            showFragmentToast(this,"暂时没有数据")
        }
        // A new LinearLayoutManager is set on every full load.
        mRecyclerView.layoutManager=LinearLayoutManager(getActivity())
        mRecyclerView.adapter = mAdapter

        loadingMore = false
        mAdapter.replaceData(zhuanjilist.data)
        mRefreshLayout.finishRefresh()
        isRefresh=true
    }

    override fun setMoreData(itemList: ArrayList<ZhuanjiBean>) {
        // Cleared in both branches, so after an empty page another bottom scroll asks again.
        loadingMore = false

        if (itemList.size > 0) {
            this@ZhuanjilistFragment.itemList=itemList
            mAdapter.addData(itemList)
        } else {
            showFragmentToast(this,"没有更多数据！")

        }
    }
}
