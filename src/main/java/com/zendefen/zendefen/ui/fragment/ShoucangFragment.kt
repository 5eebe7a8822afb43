/*
 * Shows the signed-in user's favourited music in a pull-to-refresh RecyclerView and plays a tapped
 * track. initView attaches the presenter, copies uid and password from the application's user
 * info, and wires the refresh, click and scroll listeners. lazyLoad and each pull refresh ask
 * JiluPresenter for the "shoucang"/"yinyue" list, which comes back through setJilulistData;
 * reaching the last row asks for another page, which arrives in setMoreData. A tap turns the row
 * into a MusicInfo and resolves it through AsyncExecuteTask behind a progress dialog, then queues
 * it in AudioPlayer and opens PlayxActivity.
 */
package com.zendefen.zendefen.ui.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.base.BaseViewPageFragment
import com.zendefen.zendefen.mvp.contract.JiluContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.presenter.JiluPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.YinyueListAdapter
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.ui.activity.PlayxActivity
import kotlinx.android.synthetic.main.fragment_list_two.*

/**
 * Describe :我的收藏（音乐）
 */
class ShoucangFragment : BaseViewPageFragment(), JiluContract.View {


    // Created on first use; initView attaches this fragment as its view and onDestroy detaches it.
    private val mPresenter by lazy { JiluPresenter() }
    // Built by the first showProgress call and reused by every later call, so the fragment keeps
    // at most one dialog.
    private var progressDialog: ProgressDialog? = null
    // Read by showLoading to decide whether the full-screen loading state appears; a pull refresh
    // and each delivered list set it to true.
    private var isRefresh: Boolean = false   //Recyclerview是否需要刷新
    private var mMaterialHeader: MaterialHeader? = null   //下拉刷新
    // Guards the scroll listener so that only one loadMoreData request is pending at a time;
    // setMoreData and showError clear it.
    private var loadingMore: Boolean = false //RecyclerView是否正在进行上拉加载更多
    // Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var appData: MyApplication
    // Copied from the user info in initView and sent with every list request, together with uid
    // narrowed by toInt.
    private var password:String=""
    private var bannerlist: ArrayList<BannerBean>? = null
    private var uid:Long=0
    private var category_id = 0
    private var mTitle: String? = null
    // The adapter is constructed with this list; setJilulistData later points the field at the
    // newly received data.
    private var itemList = arrayListOf<YinyueBean>()
    //Recyclerview适配器和实例化布局
    private val mAdapter: YinyueListAdapter by lazy { YinyueListAdapter(activity!!, itemList, R.layout.item) }
    private val linearLayoutManager by lazy { LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false) }

    companion object {
        /**
         * The title is kept in a field rather than in the arguments Bundle, which stays empty.
         */
        fun getInstance(title: String): ShoucangFragment {
            val fragment = ShoucangFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_two
    }

    // First page request, using the credentials that initView has already loaded.
    override fun lazyLoad() {
        //请求收藏的音乐列表数据
        mPresenter.requestJilulistData(uid.toInt(),password, "shoucang","yinyue")
    }
    override fun onStart() {
        super.onStart()
    }
    override fun initView() {
        mPresenter.attachView(this)
        appData = activity!!.application as MyApplication
        // Both reads throw a NullPointerException when the application holds no user info.
        uid=appData.userInfo!!.uid
        password=appData.userInfo!!.password

        //初始化SmartRefreshLayout下拉刷新
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Setting the flag first means showLoading skips the full-screen loading view
                // while the header spinner is visible.
                isRefresh = true
                mPresenter.requestJilulistData(uid.toInt(),password, "shoucang","yinyue")
            }

        })

        // A null header skips the wave styling, but a header of another type throws
        // ClassCastException.
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.colorPrimaryDark)


        //将适配器添加到RecyclerView中
        mRecyclerView.adapter = mAdapter
        //设置动画
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.itemAnimator = DefaultItemAnimator()

        //适配器点击播放
        mAdapter.setOnItemClickListener(object : YinyueListAdapter.YinyueItemClickListener {
            // Copies the row's fields into a MusicInfo, widening the integer id to the Long song
            // id.
            override fun onItemClick(view: View, item: YinyueBean, position: Int) {
                val info = MusicInfo()
                info.setCoverPath(item.pic)
                info.setArtist(item.yanchang)
                info.setTitle(item.name)
                info.setSongId(item.id.toLong())
                info.setPath(item.path)
                info.setDuration(item.duration)
                info.setFileName(item.name)
                info.setLrc(item.lrc)
                info.setFileSize(item.filesize)
                //播放选中的歌曲
                play(info)
            }

            override fun onItemLongClick(view: View, item: YinyueBean, position: Int) {

            }
        })
        //滑动到底部自动加载更多
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This runs on every scroll state change. For example, with 20 rows, the last visible
            // position 19 equals 20 - 1 and triggers loadMoreData once, and loadingMore blocks
            // repeats until a response or error clears it.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val recyclerView = mRecyclerView.layoutManager!!
                val totalItemCount = recyclerView.itemCount
                //出现最后item下标
                val lastVisibleItem =
                    (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                //如果有滑动到底部自动加载更多数据
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    loadingMore = true
                    //请求更多数据
                    mPresenter.loadMoreData()
                }
            }
        })
        // Hands the status view to the base class, which is what showLoading calls through
        // mLayoutStatusView.
        mLayoutStatusView = multipleStatusView
    }



    /**
     * Constant checkCanDoRefresh  smartrefreshlayout是否可以下拉刷新
     * param  内容是否还在上方
     * return 内容在上方不可以下拉刷新  false
     */
    override fun checkCanDoRefresh(): Boolean {
        // A true result means the list can still scroll upward, so it is not at the top and a pull
        // must scroll rather than refresh.
        if (mRecyclerView.canScrollVertically(-1)) {
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    /**
     * Constant setJilulistData  设置歌曲列表数据
     * param  shitinglist
     * return
     */
    override fun setJilulistData(shitinglist: ShitinglistBean) {
        // An empty result only adds a toast; the code below still runs and replaces the adapter's
        // rows with the empty list.
        if (shitinglist.data.size<1)
        {
            showFragmentToast(this,"抱歉，没有找到相匹配的内容")
        }
        //-----------------------------列表------------------------------//
        //RecyclerView设置管理器
        with(mRecyclerView) {
            //设置管理器
            layoutManager = LinearLayoutManager(activity!!)
            //将适配器添加到recyclerView
            adapter=mAdapter
        }
        itemList=shitinglist.data
        //数据到达并且适配器有了数据后将其增加到recyclerview中
        mAdapter.replaceData(shitinglist.data)
        //取消mRefreshLayout下拉刷新加载
        mRefreshLayout.finishRefresh()
        //改变刷新的状态
        isRefresh = true  //能刷新
    }

    /**
     * Constant setMoreData   上拉加载更多数据
     * param
     * return
     */
    override fun setMoreData(itemList: ArrayList<YinyueBean>) {
        //改变刷新的状态
        loadingMore = false
        //设置加载更多的数据
        mAdapter.addData(itemList)
    }


    /**
     * Constant showError  加载失败
     * param
     * return
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        //状态码统一处理
        showFragmentToast(this,errorMsg)
        // Clearing the flag lets the next scroll to the bottom try again, and finishing the
        // refresh stops a spinning header.
        loadingMore = false
        mRefreshLayout.finishRefresh()
        // Network failures get the no-network view; every other code gets the generic error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    /**
     * Constant showLoading  开始加载数据
     * param
     * return
     */
    override fun showLoading() {
        // After the first list has arrived, isRefresh stays true, so later loads keep the current
        // content on screen instead of the loading view.
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }

    /**
     * Constant dismissLoading  加载结束
     * param
     * return
     */
    override fun dismissLoading() {
        // Always switches to the content view, whatever state was shown before.
        multipleStatusView.showContent()
    }

    /**
     * Constant getColor  获取颜色
     * param  colorRes
     * return
     */
    fun getColor(colorRes: Int): Int {
        return resources.getColor(colorRes)
    }

    // 显示等待框
    fun showProgress() {
        val message = this.getString(R.string.loading)
        showProgress(message)
    }

    // 显示等待框
    fun showProgress(message: String) {
        // The dialog is made non-cancelable, so the back key cannot dismiss it while a track is
        // being prepared.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.setMessage(message)
        // Only the message changes when the dialog is already visible.
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    // 关闭等待框
    fun cancelProgress() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.cancel()
            }
        }
    }

    // 播放
    private fun play(musicInfo: MusicInfo) {
        // onPrepare opens the progress dialog, and both the success and the failure callbacks
        // close it before reporting.
        object : AsyncExecuteTask(activity, musicInfo) {
            override fun onExecuteFail(e: Exception) {
                cancelProgress()
                ToastUtil.showRes(R.string.play_music_fail)
            }

            override fun onPrepare() {
                showProgress()
            }

             override fun onExecuteSuccess(music: Music) {
                cancelProgress()
                AudioPlayer.get().addAndPlay(music)
                ToastUtil.showText("已添加到播放列表")

                 // isAdded is false once the fragment has left its activity, so the player screen
                 // opens only while this page is still attached.
                 if (isAdded) startActivity(Intent(this@ShoucangFragment.activity,PlayxActivity::class.java)) //准备好时已离开本页就不再打开播放页
            }
        }.execute()
    }


}
