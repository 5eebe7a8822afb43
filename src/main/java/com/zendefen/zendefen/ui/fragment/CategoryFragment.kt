/*
 * Shows categories in a two-column grid, with data from CategoryPresenter. initView attaches the
 * presenter, hands multipleStatusView to the base class and sets up the list. lazyLoad then asks
 * for data. The presenter answers through showLoading, showCategory, showError and dismissLoading,
 * which switch the status view or fill the adapter. The presenter is detached in onDestroy.
 */
package com.zendefen.zendefen.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.CategoryContract
import com.zendefen.zendefen.mvp.model.bean.CategoryBean
import com.zendefen.zendefen.mvp.presenter.CategoryPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.CategoryAdapter
import com.zendefen.zendefen.utils.DisplayManager
import com.zendefen.zendefen.showFragmentToast
import kotlinx.android.synthetic.main.fragment_category.*

class CategoryFragment: BaseFragment(),CategoryContract.View{


    companion object {
        /**
         * The title is written straight to the field, and the arguments Bundle stays empty.
         */
        fun getInstance(title: String): CategoryFragment {
            val fragment = CategoryFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }


    private var mTitle: String? = null


    private val mPresenter: CategoryPresenter by lazy {
        CategoryPresenter()
    }

    private var mCategoryList = ArrayList<CategoryBean>()
    // The adapter is lazy, so activity is read at its first use in initView. If the fragment is
    // not attached then, activity!! throws.
    private val mAdapter: CategoryAdapter by lazy {
        CategoryAdapter(activity!!, mCategoryList, R.layout.item_category)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_category
    }

    override fun lazyLoad() {
        mPresenter.getCategoryData()
    }
    override fun initView() {
        mPresenter.attachView(this)
        setMLayoutStatusView(multipleStatusView)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = GridLayoutManager(activity, 2)
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val itemPosition = parent.getChildPosition(view)
                val space = DisplayManager.dip2px(2f)!!
                // Here space is 2dp in pixels. Even positions are the left column and get 0 on the
                // left and space on the right. Odd positions get the mirror. All items get space
                // above and below. For example, position 3 gets left equal to space and right 0.
                outRect.set(if (itemPosition % 2 == 0) 0 else space, space, if (itemPosition % 2 == 0) space else 0, space)
            }
        })
    }

    // The field is repointed to the new list, and replaceData hands that same list to the adapter.
    override fun showCategory(categoryList: ArrayList<CategoryBean>) {
        this.mCategoryList = categoryList
        mAdapter.replaceData(mCategoryList)
    }

    override fun showLoading() {
      multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    // The toast always shows. After it, a NETWORK_ERROR code picks the no-network page and any
    // other code picks the generic error page.
    override fun showError(errorMsg: String, errorCode: Int) {
     showFragmentToast(this,errorMsg)

        if (errorCode==ErrorStatus.NETWORK_ERROR){
            multipleStatusView?.showNoNetwork()
        }else{
            multipleStatusView?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
