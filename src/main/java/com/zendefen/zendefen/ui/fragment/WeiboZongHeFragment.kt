/*
 * Shows a pull-to-refresh, load-more list of cards from WeiboZongHePresenter, with the same
 * presenter binding, loadingMore gating and status-view handling as its sibling fragment. Before
 * either the first page or a later page reaches the adapter, it filters the cards. It keeps only
 * cards whose card_type is 11, cuts each one's card_group down to children of type 8 or 9, and
 * drops cards left with no children. The filter rewrites card_group on the incoming card objects
 * themselves.
 */
package com.zendefen.zendefen.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.header.MaterialHeader
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.WeiboZongHeContract
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboZongHeBean
import com.zendefen.zendefen.mvp.presenter.WeiboZongHePresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.adapter.WeiboZongHeAdapter
import kotlinx.android.synthetic.main.mrecycleview_list.*

class WeiboZongHeFragment : BaseFragment(), WeiboZongHeContract.View {
    private var mMaterialHeader: MaterialHeader? = null
    private var loadingMore = false
    override fun getLayoutId(): Int {
        return R.layout.mrecycleview_list
    }

    private var mTitle: String? = null
    private var page = 0
    private var jinxingjieshu = ""
    var mapMutable = HashMap<Int, Int>()
    private var itemList = ArrayList<WeiboZongHeBean.Data.Cards>()
    private val mPresenter by lazy { WeiboZongHePresenter() }
    private val mAdapter by lazy { WeiboZongHeAdapter(activity!!, itemList, R.layout.item_weibo_zong_he) }
    private var isRefresh = false
    // Held only in a field, not in arguments, so it is set solely by getInstance.
    private var q = ""

    init {
        mPresenter.attachView(this)
    }

    companion object {
        fun getInstance(title: String, q: String): WeiboZongHeFragment {
            val fragment = WeiboZongHeFragment()
            // The Bundle stays empty. A fragment recreated by the system therefore starts with
            // mTitle null and q empty.
            fragment.arguments = Bundle()
            fragment.mTitle = title
            fragment.q = q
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
            // A pull re-requests the first page with the current q.
            mPresenter.requestWeiboZongHeData("100103type=1", q, 1)
        }
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        //刷新头部颜色
        mRefreshLayout.setPrimaryColorsId(R.color.mainColor, R.color.darkMainColor)

        mAdapter.setOnItemClickListener(object : WeiboZongHeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, museum: WeiboZongHeBean.Data.Cards, position: Int) {

                println("点击了${museum.title}")

            }


            override fun onItemLongClick(view: View, museum: WeiboZongHeBean.Data.Cards, position: Int) {


            }
        })

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager)
                    .findLastVisibleItemPosition()
                // Same bottom check as a plain list: the last visible index must equal itemCount -
                // 1, and loadingMore stops a second request while one is pending.
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                    mPresenter.requestWeiboZongHeDatamore()
                }
            }
        })
        // Until this assignment, showLoading and setEmptyView do nothing, because they go through
        // this nullable field.
        mLayoutStatusView = multipleStatusView

    }

    override fun setWeiboZongHeData(itemList: ArrayList<WeiboZongHeBean.Data.Cards>) {
        mLayoutStatusView?.showContent()
        // This checks the unfiltered list, so a page whose cards are all filtered out shows an
        // empty list without the toast.
        if (itemList.size < 1) {
            showFragmentToast("暂时没有数据")
        }
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        loadingMore = false
        val datalist = ArrayList<WeiboZongHeBean.Data.Cards>()
        // Example: A (type 11, children 8, 5, 9), B (type 11, child 5) and C (type 4) become just
        // A with children 8 and 9. B ends up with no children and C has the wrong type, so both
        // are dropped.
        for ( datalistitem in itemList)
        {
            if (datalistitem.card_type==11)
            {
                val datalistitemlist = ArrayList<WeiboZongHeBean.Data.Cards.Card_group>()
                for (datalistitemchild in datalistitem.card_group)
                {
                    if (datalistitemchild.card_type==9 ||datalistitemchild.card_type==8)
                    {
                        datalistitemlist.add(datalistitemchild)
                    }
                }
                // Overwrites the group on the card received from the presenter rather than on a
                // copy made here.
                datalistitem.card_group = datalistitemlist
                if (datalistitem.card_group.size>0)
                {
                    datalist.add(datalistitem)
                }

            }

        }
        // From here itemList refers to the filtered list, not to the list the adapter was built
        // with.
        this.itemList =datalist

        mAdapter.setData(datalist)
        mRefreshLayout.finishRefresh()
        isRefresh = true

    }

    // Clears loadingMore, then applies the same filter as the first page. If the whole batch is
    // filtered out, addData gets an empty list.
    override fun setWeiboZongHeDatamore(itemList: ArrayList<WeiboZongHeBean.Data.Cards>) {
        loadingMore = false
        val datalist = ArrayList<WeiboZongHeBean.Data.Cards>()
        for ( datalistitem in itemList)
        {
            if (datalistitem.card_type==11)
            {
                val datalistitemlist = ArrayList<WeiboZongHeBean.Data.Cards.Card_group>()
                for (datalistitemchild in datalistitem.card_group)
                {
                    if (datalistitemchild.card_type==9 ||datalistitemchild.card_type==8)
                    {
                        datalistitemlist.add(datalistitemchild)
                    }
                }
                datalistitem.card_group = datalistitemlist
                if (datalistitem.card_group.size>0)
                {
                    datalist.add(datalistitem)
                }

            }

        }
        this.itemList = datalist
        // Appends only the filtered cards of this batch.
        mAdapter.addData(this.itemList)
    }

    override fun lazyLoad() {
        mPresenter.requestWeiboZongHeData("100103type=1", q, 1)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Shows the message and picks the no-network or the generic error view from the code.
        showFragmentToast(errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }


    override fun showLoading() {
        // Full-screen loading appears only before the first successful load or pull, because both
        // of those set isRefresh to true.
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
        // Releases the presenter's reference to this view, matching attachView in init.
        mPresenter.detachView()
    }
}
