/*
 * Shows a ranked "hot" list of GeshouBean entries and drives GeshouPresenter as its view. The
 * first page is requested from initView, lazyLoad and pull-to-refresh. The presenter answers
 * through setGeshoulistData, which fills the adapter and the top-three images. Scrolling to the
 * last row calls loadMoreData, and its reply arrives in setMoreData. A row's dabang button starts
 * a request, and setGeshouDabangData applies the result to the row whose position was stored in
 * dqposition. The flags loadingMore and isRefresh are shared between the scroll listener, the
 * presenter callbacks and showLoading.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.GeshouContract
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouDabangBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.mvp.presenter.GeshouPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.activity.GeshouYinyueListActivity
import com.zendefen.zendefen.ui.activity.LoginActivity
import com.zendefen.zendefen.ui.adapter.GeshoulistHotAdapter
import kotlinx.android.synthetic.main.fragment_geshoulist_hot.*

class GeshoulistHotFragment : BaseFragment(), GeshouContract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_geshoulist_hot
    }

    private val mPresenter by lazy { GeshouPresenter() }
    // Lazy, so it is built on first use after the fragment has an activity. It receives whatever
    // list object itemList holds at that moment, and later rows are pushed in through replaceData
    // and addData.
    private val mAdapter by lazy { GeshoulistHotAdapter(this.activity!!, itemList, R.layout.item_geshoulist_hot) }
    private var itemList: ArrayList<GeshouBean> = arrayListOf()
    private var pageIndex: Int = 0
    private var isRefresh = false
    private var loadingMore = false
    private var mTitle: String? = null
    private var mMaterialHeader: MaterialHeader? = null
    var mapMutable = HashMap<Int, Int>()
    // Row index of the pending dabang request; stays null until the first dabang click.
    private var dqposition: Int? =null
    lateinit var appData: MyApplication
    private var uid: Long = 0



    companion object {
        fun getInstance(title: String): GeshoulistHotFragment {
            val fragment = GeshoulistHotFragment()
            fragment.arguments = Bundle()
            // The title is kept in the field only; the arguments Bundle is left empty.
            fragment.mTitle = title
            return fragment
        }
    }


    init {
        // Attached at construction so presenter callbacks have a view; detachView in onDestroy
        // ends this pairing.
        mPresenter.attachView(this)
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun initView() {

        mPresenter.requestGeshoulistData("hot", "")

        appData = activity!!.application as MyApplication
        // Requires userInfo to be set when the view is created, otherwise the !! throws.
        uid = appData.userInfo!!.uid

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Marks a pull refresh so showLoading does not replace the list with the
                // full-screen loading state.
                isRefresh = true
                mPresenter.requestGeshoulistData("hot", "")

            }
        })

        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.redWenhao, R.color.whiteBg)

        mAdapter.setOnDabangClickListener(object : GeshoulistHotAdapter.DabangClickListener {
            override fun onDabangClick(view: View, item: GeshouBean, position: Int) {
                println("点击了"+position+"打榜为： "+item.name)

                // Sends the user to LoginActivity when loginType is null or empty, or when the
                // stored password equals a fixed string; only otherwise is the dabang request
                // made.
                if (appData.loginType.isNullOrEmpty() || appData.loginType == "" || appData.userInfo!!.password == "zendefen") {
                    showFragmentToast(this@GeshoulistHotFragment, "还没有登录,或登录超时，请重新登录！")
                    val intent = Intent(context, LoginActivity::class.java)
                    startActivity(intent)
                } else {
                    // Recorded before the request so setGeshouDabangData knows which row's heat to
                    // update.
                    dqposition=position //当前的的position
                    mPresenter.requestGeshouDabangData(item.id, uid, appData.userInfo!!.password)
                }



            }

            override fun onDabangLongClick(view: View, item: GeshouBean, position: Int) {
            }
        })

        mAdapter.setOnItemClickListener(object : GeshoulistHotAdapter.ItemClickListener {
            override fun onItemClick(view: View, item: GeshouBean, position: Int) {

                println("点击了"+item.name)


                val intent = Intent(activity, GeshouYinyueListActivity::class.java)
                intent.putExtra("geshou", item).putExtra("id",item.id)
                activity!!.startActivity(intent)

            }

            override fun onItemLongClick(view: View, item: GeshouBean, position: Int) {
            }
        })

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Example: with 20 items, a last visible position of 19 equals 20 - 1 and triggers
                // a load.
                var totalItemCount = mRecyclerView.layoutManager!!.itemCount
                var lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager)
                        .findLastVisibleItemPosition()

                // 判断是否滚动到底部、是否正在加载更多
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    // Set before the call so further scroll-state changes at the bottom do not
                    // start another load. It is cleared in setGeshoulistData, setMoreData and
                    // showError.
                    loadingMore = true
                    mPresenter.loadMoreData()

                }
            }

        })
        // Hands multipleStatusView to BaseFragment's field, which showLoading and
        // setGeshoulistData reach through safe calls.
        mLayoutStatusView = multipleStatusView
    }


    override fun lazyLoad() {
        mPresenter.requestGeshoulistData("hot", "")
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onStart() {
        super.onStart()
        // Read again on every start, so login data changed while another activity was in front is
        // used for the next dabang request.
        appData = activity!!.application as MyApplication
        uid = appData.userInfo!!.uid
    }


    override fun setGeshouDabangData(geshouDabangData: GeshouDabangBean) {
        // The returned message is shown every time. The row's heat changes only when status is 1
        // and a clicked position was recorded.
        showFragmentToast(this, geshouDabangData.tishi)
        if (geshouDabangData.status == 1 && dqposition !=null){
            mAdapter.updateHeat(geshouDabangData.dabang_count, dqposition!!)
        }
    }

    override fun setGeshoulistData(list: GeshoulistBean) {
        mLayoutStatusView?.showContent()
        if (list.data.size < 1) {
            showFragmentToast(this, "暂时没有数据")
        }
        // The layout manager and adapter are set again on each full load. loadingMore is reset so
        // scrolling can trigger paging again.
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        loadingMore = false

        itemList = list.data


        if (itemList.size > 0) {
            // Item 0 fills both iv_guanjun and iv_diyiming. Items 1 and 2 each need the list to be
            // long enough. Example: a 2-item list loads three images and leaves iv_disanming
            // unchanged.
            tv_no1_name.setText(itemList[0].name)
            GlideApp.with(context!!)
                    .load(itemList[0].pic)
                    .apply(RequestOptions().circleCrop().placeholder(R.drawable.ic_avatar))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(iv_guanjun)

            GlideApp.with(context!!)
                    .load(itemList[0].pic)
                    .apply(RequestOptions().circleCrop().placeholder(R.drawable.ic_avatar))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(iv_diyiming)
        }

        if (itemList.size > 1) {
            GlideApp.with(context!!)
                    .load(itemList[1].pic)
                    .apply(RequestOptions().circleCrop().placeholder(R.drawable.ic_avatar))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(iv_dierming)
        }

        if (itemList.size > 2) {
            GlideApp.with(context!!)
                    .load(itemList[2].pic)
                    .apply(RequestOptions().circleCrop().placeholder(R.drawable.ic_avatar))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(iv_disanming)
        }

        mAdapter.replaceData(list.data)
        mRefreshLayout.finishRefresh()
        // After any full load, later showLoading calls leave the content visible.
        isRefresh = true
    }


    // An empty page leaves the adapter untouched. A non-empty page replaces itemList with just
    // that page, while the adapter appends it to its rows.
    override fun setMoreData(itemList: ArrayList<GeshouBean>) {
        loadingMore = false
        if (itemList.size > 0) {
            this.itemList = itemList
            mAdapter.addData(itemList)
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(this, msg = errorMsg)
        // Clearing the flag lets the next scroll to the bottom retry, and finishRefresh stops any
        // running pull refresh.
        loadingMore = false
        mRefreshLayout.finishRefresh()
        // A network error gets the no-network view; every other code gets the generic error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        // The loading view appears only while isRefresh is false, which means before any full load
        // and without a pull refresh in progress.
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }

}
