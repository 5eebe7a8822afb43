/*
 * Shows a scrolling list of music records loaded through JiluPresenter, with pull-to-refresh,
 * loading further pages when the list end is reached, and playing an entry when it is tapped.
 * initView attaches the presenter, reads uid and password from the application's user info, and
 * wires up the refresh listener, adapter and scroll listener. lazyLoad sends the first request
 * using those two fields. The presenter answers through setJilulistData, setMoreData, showError,
 * showLoading and dismissLoading. A tap copies the item into a MusicInfo, runs it through
 * AsyncExecuteTask behind a progress dialog, then adds the result to AudioPlayer and opens
 * PlayxActivity.
 */
package com.zendefen.zendefen.ui.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.base.BaseViewPageFragment
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.mvp.contract.JiluContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.mvp.presenter.JiluPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.activity.PlayxActivity
import com.zendefen.zendefen.ui.adapter.YinyueListAdapter
import kotlinx.android.synthetic.main.fragment_common_maintain.*

import java.util.ArrayList

class YinyuejiluFragment : BaseViewPageFragment(), JiluContract.View   {

    override fun getLayoutId(): Int = R.layout.fragment_common_maintain

    private var mTitle: String? = null
    private var bannerlist: ArrayList<BannerBean>? = null
    private var category_id: Int = 0
    /**
     * Created on first use, attached in initView and detached in onDestroy.
     */
    private val mPresenter by lazy { JiluPresenter() }
    private var mMaterialHeader: MaterialHeader? = null
    /**
     * Blocks duplicate page requests. It is set when a request for more is sent and cleared by
     * setMoreData or showError.
     */
    private var loadingMore: Boolean = false
    /**
     * showLoading shows the full-page loading view only while this is false.
     */
    private var isRefresh = false
    private var itemList: ArrayList<YinyueBean> = ArrayList()
    private var uid: Long = 0
    private var password: String = ""
    lateinit var appData: MyApplication
    //初始化RecyclerView
    private val mAdapter by lazy { YinyueListAdapter(activity!!, itemList, R.layout.list_shiting_item) }
    private val linearLayoutManager by lazy { LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false) }
    companion object {
        /**
         * The title goes straight into the field, and the arguments bundle stays empty.
         */
        fun getInstance(title: String): YinyuejiluFragment {
            val fragment = YinyuejiluFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }
    override fun updateData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        appData = activity!!.application as MyApplication
        // userInfo!! throws if no user info is set when the view is initialised.
        uid = appData.userInfo!!.uid
        password = appData.userInfo!!.password

        //刷新监听
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) { //请求数据
                isRefresh = true
                // toInt keeps only the low 32 bits of the Long uid.
                mPresenter.requestJilulistData(uid.toInt(),password,"jilu", "yinyue")
            }

        })


        // The nullable cast only allows null. A header of any other type throws
        // ClassCastException, so the safe call guards null alone.
        mMaterialHeader = mRefreshLayout.getRefreshHeader() as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.colorPrimaryDark)

        //初始化RecyclerView
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(this.activity)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mAdapter.setOnItemClickListener(object : YinyueListAdapter.YinyueItemClickListener{


            override fun onItemClick(view: View, item: YinyueBean, position: Int) {
                val musicInfo = MusicInfo()
                musicInfo.pic = item.pic
                musicInfo.yanchang = item.yanchang
                musicInfo.name = item.name
                // The item id is widened to Long, and title below reuses name because the item has
                // no separate title.
                musicInfo.id = item.id.toLong()
                musicInfo.path = item.path
                musicInfo.duration = item.duration
                musicInfo.title = item.name
                musicInfo.lrc = item.lrc
                musicInfo.filesize = item.filesize
                play(musicInfo)
            }

            override fun onItemLongClick(view: View, item: YinyueBean, position: Int) {

            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs on every scroll-state change. With 20 items and position 19 visible, 19 ==
                // 20 - 1, so one loadMoreData is sent. Later changes are ignored until loadingMore
                // is cleared.
                val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })
        setMLayoutStatusView(multipleStatusView)




    }

    override fun lazyLoad() {
        mPresenter.requestJilulistData(uid.toInt(),password,"jilu", "yinyue")

    }

    private var progressDialog: ProgressDialog? = null

    private fun play(musicInfo: MusicInfo) {
        // The task calls onPrepare first to show the dialog. Both onExecuteFail and
        // onExecuteSuccess cancel the dialog.
        object : AsyncExecuteTask(this@YinyuejiluFragment.activity, musicInfo) {

            override fun onExecuteFail(e: java.lang.Exception) {
                cancelProgress()
                ToastUtil.showToast(R.string.load_failed)
            }

            override fun onPrepare() {
                showProgress()
            }

            override fun onExecuteSuccess(music: Music) {
                cancelProgress()
                AudioPlayer.get().addAndPlay(music)
                ToastUtil.showToast("已添加到播放列表")
                if (isAdded) startActivity(Intent(this@YinyuejiluFragment.activity, PlayxActivity::class.java)) //准备好时已离开本页就不再打开播放页
            }

        }.execute()
    }
    fun getColor(colorRes: Int): Int {
        return resources.getColor(colorRes)
    }

    /**
     * Only cancels the dialog. The instance is kept so showProgress can reuse it.
     */
    fun cancelProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.cancel()
            }
        }
    }

    fun showProgress() {
        showProgress(this@YinyuejiluFragment.getString(R.string.loading))
    }

    fun showProgress(message: String) {
        // The dialog is created once and made non-cancelable, so the user cannot dismiss it while
        // the music loads.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this@YinyuejiluFragment.activity)
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.setMessage(message)
        // The check keeps a second showProgress call from calling show again on a visible dialog.
        if (!progressDialog!!.isShowing()) {
            progressDialog!!.show()
        }
    }
    override fun checkCanDoRefresh(): Boolean {
        // canScrollVertically(-1) is false only at the top, so this returns true just when the
        // list cannot scroll further up.
        return !view!!.findViewById<ViewGroup>(R.id.mRecyclerView).canScrollVertically(-1)
    }




    /**
     * An empty result still falls through, so after the toast the list is replaced with nothing.
     */
    override fun setJilulistData(shitinglist: ShitinglistBean) {//设置页面-列表
        if (shitinglist.data.size < 1) {
            this.showFragmentToast("抱歉，没有找到相匹配的内容")
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this.activity!!)
        mRecyclerView.adapter = mAdapter
        // The field now points to the response list, and the adapter gets its copy of the rows
        // through replaceData.
        itemList = shitinglist.data
        mAdapter.replaceData(shitinglist.data)
        mRefreshLayout.finishRefresh()
        isRefresh = true
    }


    /**
     * Clearing loadingMore lets a later scroll to the end retry the page. Network errors get the
     * no-network view, and every other error gets the generic error view.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        loadingMore = false
        mRefreshLayout.finishRefresh()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }



    override fun onStart() {
        super.onStart()
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun showLoading() {
        //因为后台在刷新数据，所以不需要在显示加载动画

        if (!isRefresh) {
            isRefresh = false
            getMLayoutStatusView()?.showLoading()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * The parameter shadows the field. Only the adapter receives the appended page here.
     */
    override fun setMoreData(itemList: ArrayList<YinyueBean>) {
        loadingMore = false
        mAdapter.addData(itemList)
    }
}
