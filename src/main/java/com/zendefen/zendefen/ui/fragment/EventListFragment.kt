/*
 * Shows a pull-to-refresh list of events filtered by jinxingjieshu, fed by EventListPresenter.
 * lazyLoad and pull-to-refresh call requestEventList, and the presenter answers with setEventList,
 * which replaces the rows, or with setEmptyView. Scrolling to the last row calls loadMoreData,
 * which is answered by setEventListMore, and that call appends rows. loadingMore blocks a second
 * load-more request until an answer arrives. isRefresh decides whether showLoading covers the
 * screen.
 */
package com.zendefen.zendefen.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.EventListContract
import com.zendefen.zendefen.mvp.model.bean.event.EventBean
import com.zendefen.zendefen.mvp.presenter.EventListPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.adapter.EventListAdapter
import kotlinx.android.synthetic.main.fragment_manage.*

class EventListFragment : BaseFragment(), EventListContract.View{
    companion object {
        /**
         * The title and the filter value go into fields, and the arguments Bundle stays empty.
         */
        fun getInstance(title: String,jinxingjieshu:String): EventListFragment {
            val fragment = EventListFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            fragment.jinxingjieshu = jinxingjieshu
            return fragment
        }
    }

    private var isRefresh = false
    private var loadingMore = false
    private var mMaterialHeader: MaterialHeader? = null

    private var mTitle: String? = null

    private var pageNumber = 0

    private var jinxingjieshu = ""
    var mapMutable = HashMap<Int, Int>()

    private val mPresenter: EventListPresenter by lazy {
        EventListPresenter()
    }

    private var itemList = ArrayList<EventBean>()
    private val mAdapter: EventListAdapter by lazy {
        EventListAdapter(activity!!, itemList, R.layout.item_event_list)
    }

    // The presenter is attached at construction, before lazyLoad can issue a request. It is
    // detached again in onDestroy.
    init {
        mPresenter.attachView(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_manage
    }

    override fun lazyLoad() {
        mPresenter.requestEventList(jinxingjieshu,pageNumber)
    }

    override fun initView() {

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        //调用此方法进行刷新操作。
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Setting isRefresh keeps showLoading from replacing the visible list with the
                // full-screen loading view.
                isRefresh = true
                // No code in this class changes pageNumber, so a refresh sends 0.
                mPresenter.requestEventList(jinxingjieshu,pageNumber)
            }

        })
        // The safe call on the next line skips the wave setting when no header is present.
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.blue, R.color.red)

        mAdapter.setItemClickListener(object : EventListAdapter.EventItemClickListener {
            // A click only prints the item's title to standard output, and a long click does
            // nothing.
            override fun onItemClick(view: View, item: EventBean, position: Int) {
                var str :String= ("点击了"+item.title)
                println( str)

            }

            override fun onItemLongClick(view: View, item: EventBean, position: Int) {

            }
        })

        // 上拉加载更多
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This runs on every scroll state change. With 20 items, it fires when the last
            // visible position is 19, and only while loadingMore is false.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val totalItemCount = mRecyclerView.getLayoutManager()!!.getItemCount()
                val lastVisibleItemPosition = (mRecyclerView.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItemPosition == totalItemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }

        })

        setMLayoutStatusView(multipleStatusView)
    }

    override fun setEmptyView() {
        getMLayoutStatusView()?.showEmpty()
    }

    // The toast for an empty result still leaves the content view showing. The layout manager and
    // adapter are assigned here on every answer rather than in initView.
    override fun setEventList(itemList: ArrayList<EventBean>) {
        getMLayoutStatusView()?.showContent()
        if (itemList.size<1){
            showFragmentToast(this@EventListFragment,"暂时没有数据")
        }

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        // loadingMore is reset so that reaching the bottom can request more again.
        loadingMore = false
        mAdapter.replaceData(itemList)
        // finishRefresh stops the pull-to-refresh animation.
        mRefreshLayout.finishRefresh()
        isRefresh = true


    }

    // Resetting loadingMore lets the next scroll to the bottom load another batch. appendData adds
    // the batch after the existing rows.
    override fun setEventListMore(itemList: ArrayList<EventBean>) {
        loadingMore = false
        this.itemList = itemList
        mAdapter.appendData(itemList)
    }

    override fun showLoading() {
        // The full-screen loading view appears only when isRefresh is false.
        if (!isRefresh) {
            isRefresh = false
            getMLayoutStatusView()?.showLoading()
        }
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
     showFragmentToast(this@EventListFragment,errorMsg)
     // The toast always shows. After it, a NETWORK_ERROR code picks the no-network page and any
     // other code picks the generic error page.
     if (errorCode ==ErrorStatus.NETWORK_ERROR){
         multipleStatusView.showNoNetwork()
     }else{
         multipleStatusView.showError()
     }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
