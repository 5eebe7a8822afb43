/*
 * Shows a ranked list of singers with a top-three header, pull-to-refresh, load-more at the end of
 * the list and a dabang action on each row. The fragment is the view of GeshouPresenter, attached
 * at construction and detached in onDestroy. The fragment issues the requests, and the presenter
 * answers through setGeshoulistData, setMoreData, setGeshouDabangData, showError, showLoading and
 * dismissLoading. These callbacks share itemList, the adapter and the loadingMore and isRefresh
 * flags with the listeners registered in initView. The user's uid comes from MyApplication and is
 * read again in onStart.
 */
package com.zendefen.zendefen.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.header.MaterialHeader
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.GeshouContract
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouDabangBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.mvp.presenter.GeshouPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.activity.GeshouYinyueListActivity
import com.zendefen.zendefen.ui.activity.LoginActivity
import com.zendefen.zendefen.ui.adapter.GeshoulistAdapter
import kotlinx.android.synthetic.main.fragment_geshoulist.*

class GeshoulistFragment: BaseFragment() ,GeshouContract.View{
    private val mPresenter : GeshouPresenter by lazy { GeshouPresenter()}
    // Position of the row whose dabang request was last sent. It is null until the first click and
    // is read back in setGeshouDabangData to update that row.
    private var dqposition : Int? = null
    private var itemList = ArrayList<GeshouBean>()
    // Created on first use, which needs the fragment to be attached, since activity!! throws
    // otherwise.
    private val mAdapter: GeshoulistAdapter by lazy { GeshoulistAdapter(this@GeshoulistFragment.activity!!,
        itemList, R.layout.item_geshou) }
    private var pageIndex: Int = 0
    private var uid : Long = 0
    lateinit var appData:MyApplication
    var mapMutable = hashMapOf<Int,Int>()

    // True while a load-more request is outstanding. setGeshoulistData, setMoreData and showError
    // clear it so the scroll listener can trigger again.
    private var loadingMore: Boolean = false
    // Set true by pull-to-refresh and after the first list arrives; while it is true, showLoading
    // skips the full-screen loading view.
    private var isRefresh: Boolean = false
    private var mMaterialHeader: MaterialHeader? = null



    companion object {
        /**
         * 创建一个Fragment
         *
         * @param title  title
         *
         * @return GeshoulistFragment
         */

        fun getInstance(title: String): GeshoulistFragment {
            val sf = GeshoulistFragment()
            sf.arguments = Bundle().apply {
                sf.mTitle = title
            }
            return sf
        }
    }
    init {
        // Attaches this fragment as the presenter's view at construction; onDestroy detaches it.
        mPresenter.attachView(this)
    }
    private var mTitle: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_geshoulist
    }

    override fun lazyLoad() {
        mPresenter.requestGeshoulistData("bang","")
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onStart() {
        super.onStart()
        appData = activity!!.application as MyApplication
        // Reads uid again on each start; userInfo!! throws if no user info is stored.
        uid = appData.userInfo!!.uid
    }

    override fun initView() {
        mPresenter.requestGeshoulistData("bang","")
        appData = activity!!.application as MyApplication
        uid = appData.userInfo!!.uid
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener {
            isRefresh = true
            mPresenter.requestGeshoulistData("bang","")
        }
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(
            R.color.colorAccent,
            R.color.blue
        )


        mAdapter.apply {

            setOnDabangClickListener(object : GeshoulistAdapter.DabangClickListener{


                override fun onDabangClick(view: View, item: GeshouBean, position: Int) {
                    println("点击了" + position+"打榜为： "+item.name)
                    // The user counts as not logged in when loginType is null or empty or the
                    // stored password equals a fixed value. In that case a toast is shown and
                    // LoginActivity is opened instead of sending the request.
                    if (appData.loginType.isNullOrEmpty() || appData.loginType == "" || appData.userInfo!!.password=="zendefen"){
                        showFragmentToast(this@GeshoulistFragment,"还没有登录,或登录超时，请重新登录！")
                        startActivity(Intent(this@GeshoulistFragment.context, LoginActivity::class.java))
                    }else{
                        // Remembered so the reply can update the count on this row.
                        dqposition = position
                        mPresenter.requestGeshouDabangData(item.id, uid,appData.userInfo!!.password)
                    }

                }
                fun onDabangLongClick(view: View, song: GeshouBean, position: Int) {

                }
            })
            setOnItemClickListener(object : GeshoulistAdapter.ItemClickListener {
                override fun onItemClick(view: View, item: GeshouBean, position: Int) {
                    println("点击了" + item.name)
                    val intent = Intent(this@GeshoulistFragment.activity, GeshouYinyueListActivity::class.java)
                    // The whole GeshouBean is passed under the key geshou, so it must be
                    // Serializable or Parcelable, and its id is passed separately.
                    intent.putExtra("geshou", item)
                        .putExtra("id", item.id)
                    this@GeshoulistFragment.activity!!.startActivity(intent)
                }

                fun onItemLongClick(view: View, song: GeshouBean, position: Int) {
                }
            })
        }

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                //滑动到最后一个item时加载更多数据
                val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItemPosition = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                // Checked on every scroll state change. With 20 items, reaching position 19 calls
                // loadMoreData once, and loadingMore blocks further calls until a result or an
                // error resets it.
                if (!loadingMore && lastVisibleItemPosition == totalItemCount - 1 ) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })

        // Gives multipleStatusView to the base class so mLayoutStatusView can switch between the
        // loading, content and error states.
        setMLayoutStatusView(multipleStatusView)
    }

    /**
     * 显示错误信息
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(this@GeshoulistFragment,errorMsg)
        // Clears the load-more flag and stops the refresh spinner so either action can be retried.
        // A network error shows the no-network page, and any other code shows the generic error
        // page.
        loadingMore = false
        mRefreshLayout.finishRefresh()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun setGeshoulistData(list: GeshoulistBean) {
        mLayoutStatusView?.showContent()



        if(list.data.size<1){

            showFragmentToast(this@GeshoulistFragment,"暂时没有数据")
        }

        // The layout manager and adapter are assigned on every list result rather than once in
        // initView.
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        loadingMore = false
        itemList = list.data
        // 前三名需要至少三条数据
        if (itemList.size > 2) {
            tv_no1_name.text = itemList[0].name
            GlideApp.with(context!!).load(itemList[0].pic).apply(RequestOptions().circleCrop().placeholder(R.drawable.holder_bg)).transition(DrawableTransitionOptions().crossFade()).into(iv_guanjun)
            GlideApp.with(context!!).load((itemList[0].pic)).apply(RequestOptions().circleCrop().placeholder(R.drawable.holder_bg)).transition(DrawableTransitionOptions().crossFade()).into(iv_diyiming)
            GlideApp.with(context!!).load(itemList[1].pic).apply(RequestOptions().circleCrop().placeholder(R.drawable.holder_bg)).transition(DrawableTransitionOptions().crossFade()).into(iv_dierming)
            GlideApp.with(context!!).load(itemList[2].pic).apply(RequestOptions().circleCrop().placeholder(R.drawable.holder_bg)).transition(DrawableTransitionOptions().crossFade()).into(iv_disanming)
        }
        mAdapter.replaceData(list.data)
        mRefreshLayout.finishRefresh()
        // From this point on, showLoading no longer shows the loading view.
        isRefresh = true

    }

    override fun setGeshouDabangData(geshouDabangData: GeshouDabangBean) {
        showFragmentToast(this@GeshoulistFragment,geshouDabangData.tishi)
        // The row count changes only when the reply has status 1 and a row was clicked; any other
        // reply just shows its tishi message.
        if (geshouDabangData.status==1 && dqposition!=null) {
            mAdapter.updateDabangCount(geshouDabangData.dabang_count, dqposition!!)
        }

        }
    override fun setMoreData(itemList: ArrayList<GeshouBean>) {
        loadingMore = false
        // Empty pages are ignored. Otherwise itemList is pointed at the new page only, not the
        // whole list, and the page is appended to the adapter.
        if (itemList.size > 0) {
            this@GeshoulistFragment.itemList  = itemList
            mAdapter.addData(itemList)
        }
    }

    override fun showLoading() {
        // Shows the loading view only before the first result and never during pull-to-refresh.
        if (!isRefresh) {
            isRefresh = false

            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        // Shown directly on multipleStatusView rather than through mLayoutStatusView.
        multipleStatusView.showContent()

    }
}
