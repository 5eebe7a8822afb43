/*
 * Shows the signed-in user's list of FollowBean entries. It reads the login state from
 * MyApplication and asks FollowPresenter for the list through requestStarGuanzhuList with the
 * user's uid and password. That request starts from initView, onStart, lazyLoad and
 * pull-to-refresh. The presenter answers through setStarGuanzhuList, showError, showLoading and
 * dismissLoading. The presenter is attached when the fragment is constructed and detached in
 * onDestroy, and every view is looked up through view!!, so callbacks must arrive while the
 * fragment's view exists.
 */
package com.zendefen.zendefen.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.mvp.contract.FollowContract
import com.zendefen.zendefen.mvp.model.bean.FollowBean
import com.zendefen.zendefen.mvp.presenter.FollowPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.adapter.FollowAdapter

/**
 * 我关注的
 */
class FollowFragment : BaseFragment(), FollowContract.View {


    companion object {
        /**
         * The bundle set as arguments stays empty; the title is only written to the private field.
         */
        fun getInstance(title: String): FollowFragment {
            var fragment = FollowFragment()
            var bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    /**
     * Re-read from the activity's application before each use, so a login made after the fragment
     * opened is picked up.
     */
    lateinit var appData: MyApplication
    /**
     * Stays 0 until a logged-in user is read, and every request path checks uid > 0, so 0 means no
     * request is sent.
     */
    private var uid: Long = 0
    private var itemList: ArrayList<FollowBean> = arrayListOf()
    /**
     * False until the first result arrives or the user pulls to refresh; while false, showLoading
     * also shows the full-screen loading state.
     */
    private var isRefresh = false
    private lateinit var mTitle: String
    private var mMaterialHeader: MaterialHeader? = null
    private val mPresenter: FollowPresenter by lazy { FollowPresenter() }
    /**
     * Created lazily because it needs the activity, which exists only after attachment; it is
     * first touched in initView.
     */
    private val mFollowAdapter: FollowAdapter by lazy {
        FollowAdapter(activity!!, itemList)
    }

    /**
     * Runs at construction, so the presenter already has its view before any lifecycle callback
     * can trigger a request.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun dismissLoading() {
        view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
    }

    override fun initView() {
        appData = activity?.application as MyApplication
        // An empty loginType counts as not logged in and only shows a toast; otherwise userInfo
        // must be non-null, or the !! throws.
        if (appData.loginType == "") {
            showFragmentToast(this, "您还没有登录，请先登录！")

        } else {
            uid = appData.userInfo!!.uid
            if (uid > 0) {
                mPresenter.requestStarGuanzhuList(
                        uid,
                        appData.userInfo!!.password
                )
            }
        }
        /*
           * 设置下拉刷新控件
           */
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableHeaderTranslationContent(true)
        // When the user is not logged in, the listener ends the refresh itself because no
        // presenter callback will; when a request is sent, setStarGuanzhuList ends it.
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(OnRefreshListener {
            appData = activity!!.application as MyApplication
            if (appData.loginType == "") {
                showFragmentToast(this, "您还没有登录，请先登录！")
                it.finishRefresh()
            } else {
                uid = appData.userInfo!!.uid
                if (uid > 0) {
                    mPresenter.requestStarGuanzhuList(
                            uid,
                            appData.userInfo!!.password
                    )
                }
            }
            // Set on every pull, so later showLoading calls skip the full-screen loading view.
            isRefresh = true
        })

        // The wave effect is applied only when the refresh layout's header is a MaterialHeader.
        mMaterialHeader = view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).refreshHeader as MaterialHeader?

        mMaterialHeader?.setShowBezierWave(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setPrimaryColorsId(R.color.loading_color01, R.color.loading_color02)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(getActivity())
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mFollowAdapter
        // This is the same view that showLoading reaches both directly and through
        // mLayoutStatusView.
        mLayoutStatusView = view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)

    }


    /**
     * Relies on uid having been set by initView or onStart, so it sends nothing before a logged-in
     * user has been read.
     */
    override fun lazyLoad() {
        //没登录时 uid 为 0，不请求
        if (uid > 0) {
            mPresenter.requestStarGuanzhuList(
                    uid,
                    appData.userInfo!!.password
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Repeats the login check each time the fragment starts, so returning from a login screen
     * reloads the list.
     */
    override fun onStart() {
        super.onStart()
        appData = activity?.application as MyApplication
        if (appData.loginType == "") {
            showFragmentToast(this, "您还没有登录，请先登录！")
        } else {
            uid = appData.userInfo!!.uid
            if (uid > 0) {
                mPresenter.requestStarGuanzhuList(
                        uid,
                        appData.userInfo!!.password
                )
            }
        }
    }
    /*
    * 用户关注
    */
    override fun setStarGuanzhuList(item: ArrayList<FollowBean>) {

        println("item:")

        println(item)
        // The whole result goes to the adapter in one call instead of being appended to itemList.
        mFollowAdapter.replaceData(item)
        // Ends the pull animation on every result, including results that did not come from a
        // pull.
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        isRefresh = true
    }

    override fun showError(errorMsg: String, status: Int) {
        showFragmentToast(this, errorMsg)
        // A NETWORK_ERROR status shows the no-network view; any other status shows the generic
        // error view.
        if (status == ErrorStatus.NETWORK_ERROR) {
            view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showNoNetwork()
        } else {
            view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
        }
    }

    override fun showLoading() {
        view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()
        // Example: on the first load, isRefresh is false, so loading is shown twice on the same
        // view; after any pull or result, only the call above runs.
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }


}
