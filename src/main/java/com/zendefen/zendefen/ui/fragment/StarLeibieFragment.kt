/*
 * Shows StarLeibieBean items in a two-column grid, with the data fetched through
 * StarLeibiePresenter. The fragment implements the contract's View, so the presenter drives it
 * through showLoading, showStarLeibie, showError and dismissLoading, which switch the
 * MultipleStatusView between its states. initView attaches the presenter before lazyLoad requests
 * data, and onDestroy detaches it.
 */
package com.zendefen.zendefen.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.classic.common.MultipleStatusView
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.StarLeibieContract
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean
import com.zendefen.zendefen.mvp.presenter.StarLeibiePresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.StarLeibieAdapter
import com.zendefen.zendefen.utils.DisplayManager
import com.zendefen.zendefen.showFragmentToast
import kotlinx.android.synthetic.main.fragment_star_leibie.*

class StarLeibieFragment: BaseFragment() ,StarLeibieContract.View{

    companion object {
        fun getInstance(title: String): StarLeibieFragment {
            val fragment = StarLeibieFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }
    private var mTitle: String? = null
    private val mPresenter:StarLeibiePresenter by lazy { StarLeibiePresenter() }
    // Created on first use in initView. It needs an attached activity, and it starts out holding
    // the empty initial list.
    private val mAdapter: StarLeibieAdapter by lazy { StarLeibieAdapter(activity!!, mStarLeibieList, R.layout.item_star_leibie) }
    private var mStarLeibieList = ArrayList<StarLeibieBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_star_leibie
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Passes the status view to the BaseFragment field so the base class can use it too.
        mLayoutStatusView = multipleStatusView
        mRecyclerView.adapter=mAdapter
        mRecyclerView.layoutManager=GridLayoutManager(activity,2)
        mRecyclerView.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Even positions form the left column and odd positions the right. Position 0 gets
                // 0 left and 2 dp right, and position 3 gets 2 dp left and 0 right. Each column
                // gap is therefore 4 dp, and rows are also 4 dp apart.
                val position = parent.getChildPosition(view)
                val sum: Int = DisplayManager.dip2px(2f)!! //间隔 2dp
                when (position % 2) {
                    0 -> outRect.set(0, sum, sum, sum)  //第一列 左边距为0
                    else -> outRect.set(sum, sum, 0, sum) //第二列 右边距为0
                }
            }
        })
    }

    override fun lazyLoad() {
        mPresenter.getStarLeibieData()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    // The toast always shows. A network error then switches to the no-network page, and any other
    // code switches to the generic error page.
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(this,errorMsg)
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> {
                multipleStatusView?.showNoNetwork()
            }
            else -> {
                multipleStatusView?.showError()
            }
        }
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    // The field is pointed at the new list and the adapter is told to show it, so the adapter's
    // display does not rely on the list it was created with.
    override fun showStarLeibie(starleibieList: java.util.ArrayList<StarLeibieBean>) {
        mStarLeibieList = starleibieList
        mAdapter.setItems(mStarLeibieList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into a destroyed fragment.
        mPresenter.detachView()
    }

}
