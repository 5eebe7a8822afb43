/*
 * Shows a paged list of GedanBean playlists. The first page comes from
 * GedanPresenter.requestGedanlistData, and further pages come from loadMoreData once scrolling
 * reaches the last row. Tapping a row opens GedanYinyueListActivity for that item. Results and
 * failures return through setGedanlistData, setMoreData, showError, showLoading and
 * dismissLoading. The loadingMore flag allows only one load-more request to be pending at a time.
 * Views are reached through the synthetic ids of fragment_recyclerview_layout.
 */
package com.zendefen.zendefen.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.GedanContract
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.mvp.presenter.GedanPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.activity.GedanYinyueListActivity
import com.zendefen.zendefen.ui.adapter.GedanlistAdapter
import kotlinx.android.synthetic.main.fragment_recyclerview_layout.*

/**
 * 歌单列表
 */
class GedanlistFragment : BaseFragment(), GedanContract.View {


    companion object {
        /**
         * The bundle set as arguments stays empty; the title is only written to the private field.
         */
        fun getInstance(title: String): GedanlistFragment {
            var fragment = GedanlistFragment()
            var bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    private lateinit var mTitle: String

    private val mPresenter: GedanPresenter by lazy { GedanPresenter() }
    private var itemList: ArrayList<GedanBean> = arrayListOf()

    // Set true when load-more is requested. It is cleared by a first-page result, by a non-empty
    // next page or by an error; after an empty page it stays true, which stops further load-more
    // requests.
    private var loadingMore: Boolean = false//当天是否正在加载更多
    // False until the first result or the first pull; while false, showLoading shows the
    // full-screen loading state.
    private var isRefresh = false


    private var mMaterialHeader: MaterialHeader? = null
    private var page = 0
    var mapMutable = hashMapOf<Int, Int>()
    private val mAdapter: GedanlistAdapter by lazy {
        GedanlistAdapter(activity!!, itemList, R.layout.work_gedan_item)

    }



    // Runs at construction, so the presenter has its view before initView sends the first request.
    init {
        mPresenter.attachView(this)
    }


    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun initView() {

        // initView sends the first page request here, and lazyLoad sends another.
        mPresenter.requestGedanlistData()
        /*
         * 设置下拉刷新控件
         */
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        // isRefresh is set before the request so the resulting showLoading skips the full-screen
        // loading view.
        mRefreshLayout.setOnRefreshListener(OnRefreshListener {
            isRefresh = true
            mPresenter.requestGedanlistData()
        })

        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?

        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.loading_color01, R.color.loading_color02)
        mAdapter.setOnItemClickListener(object : GedanlistAdapter.OnItemClickListener {
            /**
             * item 点击事件
             *
             * @param item (data/beam)
             */
            override fun onItemClick(view: View, item: GedanBean, position: Int) {
                println("点击了" + item.name)
                val intent = Intent(activity, GedanYinyueListActivity::class.java)
                // The whole bean goes in under "gedan" and its id separately under "id"; putExtra
                // with the bean compiles only if GedanBean is Serializable or Parcelable.
                intent.putExtra("gedan", item).putExtra("id",item.id)
                activity!!.startActivity(intent)
            }

            /**
             * Long 点击事件
             *
             * @param item (data/beam)
             */
            override fun onItemLongClick(view: View, item: GedanBean, position: Int) {

            }

        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Checked on every scroll state change. Example: with 20 rows and row 19 last visible,
            // 19 == 20 - 1, so load-more fires once. With no rows, both sides are -1, so it also
            // fires.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }

            }
        })
        // BaseFragment's field now points at the same status view used directly elsewhere in this
        // class.
        mLayoutStatusView = multipleStatusView
    }

    override fun lazyLoad() {
        mPresenter.requestGedanlistData()
    }

    override fun getLayoutId(): Int {

        return R.layout.fragment_recyclerview_layout
    }


    override fun onDestroy() {
        super.onDestroy()

        mPresenter.detachView()
    }

    // Layout manager and adapter are attached on every first-page result, not in initView. An
    // empty page shows a toast but still replaces the list and ends the refresh.
    override fun setGedanlistData(bean: GedanlistBean) {
        mLayoutStatusView?.showContent()

        if (bean.data.size < 1) {
            showFragmentToast(this, "暂时没有数据")
        }
        mRecyclerView.layoutManager = LinearLayoutManager(getActivity())
        mRecyclerView.adapter = mAdapter
        loadingMore = false

        mAdapter.replaceData(bean.data)
        mRefreshLayout.finishRefresh()
        isRefresh = true

    }

    // The parameter shadows the field. An empty page only shows a toast and leaves loadingMore
    // true.
    override fun setMoreData(itemList: ArrayList<GedanBean>) {
        if (itemList.size < 1) {
            showFragmentToast(this, "暂时没有更多数据")
        } else {
            loadingMore = false
            this.itemList = itemList
            mAdapter.addData(itemList)
        }
    }

    // Clears loadingMore and ends the pull animation so that scrolling or pulling can retry after
    // a failure.
    override fun showError(errorMsg: String, status: Int) {
        showFragmentToast(this, errorMsg)
        loadingMore = false
        mRefreshLayout.finishRefresh()
        if (status == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        // Full-screen loading shows only before the first result or pull; afterwards the refresh
        // header is the only progress indicator.
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }


}
