/*
 * Shows a pull-to-refresh list of audio tracks topped by a banner row, and plays a tapped track.
 * Loading is chained through the presenter: lazyLoad or a pull calls requestBannerData,
 * setBannerData stores the banners and requests the first list page, and setShitinglistData fills
 * the adapter with both, so banners must arrive before the list. Scrolling to the end while idle
 * asks the presenter for more rows, which setMoreData appends, and loadingMore keeps one such
 * request in flight. A tap copies the row into a MusicInfo, prepares it through AsyncExecuteTask
 * behind a progress dialog, queues it in AudioPlayer and opens the player screen.
 */
package com.zendefen.zendefen.ui.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.base.BaseViewPageFragment
import com.zendefen.zendefen.mvp.contract.ShitingContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.presenter.ShitingPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.ui.adapter.ShitinglistAdapter
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.ui.activity.PlayxActivity
import kotlinx.android.synthetic.main.fragment_shitinglist.*

class ShitinglistFragment : BaseViewPageFragment(), ShitingContract.View {

    // Set when a load-more request starts; cleared by setShitinglistData, setMoreData and
    // showError so the next end-of-list scroll can ask again.
    private var loadingMore = false
    private var uid : Long=0
    private var category_id : Int=0
    private var progressDialog: ProgressDialog? = null
    // Set by getInstance directly on the new instance, not through the arguments bundle.
    private lateinit var mTitle : String
    // Rows of the first page; setShitinglistData reassigns it whole.
    private var itemList = ArrayList<YinyueBean>()
    private val mPresenter by lazy { ShitingPresenter() }
    // Built on first use with activity!!, so it must not be touched before the fragment is
    // attached.
    private val mAdapter by lazy {
        ShitinglistAdapter(activity!!,itemList)
    }
    lateinit var appData: MyApplication
    // Starts false and is only ever set to true (by a pull or by the first list arriving), so
    // showLoading shows the full-page loading view only before the first list is delivered.
    private var isRefresh: Boolean = false
    // Filled by setBannerData; setShitinglistData reads it with !!, relying on banners having been
    // delivered first.
    private var bannerlist: ArrayList<BannerBean>? = null
    private val linearLayoutManager by lazy {
        LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
    }
    override fun getLayoutId(): Int =R.layout.fragment_shitinglist

    // A banner of urltype zixun opens the news view with murl read as a numeric id (toLong throws
    // on other text); any other banner opens the web view with its url, picture, title and
    // description.
    private fun goToWebliulanqi(activity: Activity,view: View, bean: BannerBean) {
        println(bean)
        if (bean.urltype == "zixun"){
                goToXingwenView(activity,view,bean.murl.toLong())
        }else {
            val intent = Intent(activity, WebLiuLanActivity::class.java).apply {
                putExtra("url", bean.murl)
                putExtra("imageUrl", bean.pic)
                putExtra("title", bean.title)
                putExtra("description", bean.description)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.detail_in, R.anim.detail_out)
        }
    }

    private fun goToXingwenView(activity: Activity, view: View, aid: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java).apply {
            putExtra("aid", aid)
        }
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.detail_in, R.anim.detail_out)

    }


    private var mMaterialHeader: MaterialHeader? = null

    companion object {
        /**
         * The bundle stays empty; the title lives only in the instance field.
         */
        fun getInstance(title: String): ShitinglistFragment {
            val fragment = ShitinglistFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    /**
     * 播放音乐
     */
    private fun play(musicInfo: MusicInfo) {
        // onPrepare shows the dialog before the work starts; success and failure both close it
        // before anything else.
        object : AsyncExecuteTask(activity, musicInfo) {
            public override fun onExecuteFail(e: Exception) {
                cancelProgress()
                ToastUtil.showRes(R.string.unable_to_play)
            }

            public override fun onPrepare() {
                showProgress()
            }

            public override fun onExecuteSuccess(music: Music) {
                cancelProgress()
                AudioPlayer.get().addAndPlay(music)
                ToastUtil.showText("已添加到播放列表")
                if (isAdded) startActivity(Intent(activity, PlayxActivity::class.java)) //准备好时已离开本页就不再打开播放页
            }
        }.execute()
    }
    //取消loadding对话框
    fun cancelProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog!!.isShowing()) {
            progressDialog!!.cancel()
        }
    }

    override fun checkCanDoRefresh(): Boolean {
        // Pull-to-refresh is allowed only when the list cannot scroll further up, that is, when it
        // sits at the top.
        return !mRecyclerView.canScrollVertically(-1)
    }

    override fun dismissLoading() {

        multipleStatusView.showContent()
    }

    fun getColor(colorRes:Int): Int {
        // Uses the Resources color lookup without a theme.
        return resources.getColor(colorRes)
    }


    override fun updateData() {

    }

    override fun initView() {
        // 让mPresenter和View绑定
        mPresenter.attachView(this)
        appData = activity!!.application as MyApplication
        // Requires stored user info; a null value throws here.
        uid = appData.getUserInfo()!!.uid

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                // A pull restarts the chain at banners, which in turn reloads the first list page.
                mPresenter.requestBannerData(2,0,0)

            }})
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)

        mRecyclerView.setAdapter(mAdapter)
        mRecyclerView.setLayoutManager(linearLayoutManager)
        mRecyclerView.setItemAnimator(DefaultItemAnimator())

        mAdapter.setOnItemClickListener(object : ShitinglistAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: YinyueBean, position: Int) {

                // Copies the row into the player's model; the row name fills both name and title,
                // and the id is converted to Long.
                var music = MusicInfo()
                music.pic = item.pic
                music.performer=item.yanchang
                music.name=item.name
                music.id = item.id.toLong()
                music.path=item.path
                music.duration=item.duration
                music.title=item.name
                music.lrc=item.lrc
                music.fileSize=item.filesize
                Log.d("音乐缓存大小","### musicsizeplay: ${music.fileSize}")
                play(music)


            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            // 该方法会在RecyclerView滑动状态改变时回调
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当滑动到底部并且没有在加载更多时，则自动加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val visibleItemCount = mRecyclerView.getChildCount();//可见条目数//当前所有子控件的个数
                    val totalItemCount = mRecyclerView.layoutManager!!.getItemCount();//item的总数
                    val firstVisibleItem=(mRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition();//找到第一个可见条目
                    // True when the last adapter item is on screen, e.g. first visible 10 plus 5
                    // children equals 15 items; the child count includes partly shown rows.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (!loadingMore) {
                            loadingMore = true
                            mPresenter.loadMoreData()

                        }
                    }
                }
            }
            // 该方法会在每次滑动后回调
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 当前第一个可见的条目索引
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                // At the banner the toolbar turns translucent with a white icon and no title;
                // further down it turns solid and shows the top row's name.
                if (firstVisibleItemPosition ==  0 ) {
                    toolbar.setBackgroundColor(getColor(R.color.toolbar_translucent))
                    iv_search.setImageResource(R.mipmap.ic_action_search_white)
                    tv_header_title.text = ""
                }else {
                    if (firstVisibleItemPosition != -1) { //屏幕中无child item的情况
                        if (mAdapter.getData().size > 1) {   //有数据的情况
                            toolbar.setBackgroundColor(getColor(R.color.toolbar_bg))
                            iv_search.setImageResource(R.mipmap.ic_action_search_black)
                            // For example, position 3 shows data[2], whose name becomes the
                            // toolbar title.
                            val music= mAdapter.getData()[firstVisibleItemPosition - 1] //第 0 行是 banner
                            tv_header_title.text=music.name
                            } // else end
                    } // else end
                }// else end

            }
        })


        // Hands the status view to the base class field that showLoading uses.
        mLayoutStatusView = multipleStatusView
    }

    override fun lazyLoad() {
        // Same arguments as a pull, so the first load and a refresh follow one path.
        mPresenter.requestBannerData(2,0,0)
    }

    override fun showLoading() {
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }

    // Clears loadingMore and ends any refresh so the user can try again; a network error gets its
    // own status screen, every other code the generic error screen.
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        loadingMore = false
        mRefreshLayout.finishRefresh()
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> multipleStatusView.showNoNetwork()
            else -> {
                multipleStatusView.showError()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun setCommentlistData(commentlist: CommentlistBean) {

    }

    override fun setShitinglistData(shitinglist: ShitinglistBean) {
        itemList = shitinglist.data
        loadingMore=false
        mAdapter.setDataList(itemList) //第一页（下拉刷新）换掉原来的
        // Banner count and list are given to the adapter on each first-page load so the extra top
        // row matches the stored banners.
        mAdapter.setBannerCount(bannerlist!!.size)
        mAdapter.setBannerList(bannerlist!!)
        mRefreshLayout.finishRefresh()
        isRefresh=true
    }

    override fun setMoreData(itemList: ArrayList<YinyueBean>) {
        loadingMore=false
        // Appends to the existing rows rather than replacing them.
        mAdapter.addItems(itemList)
    }

    override fun setMoreDataComment(itemList: ArrayList<CommentBean>) {

    }

    override fun setBannerData(bannerlist:ArrayList<BannerBean>) {
        this.bannerlist=bannerlist
        // Requests the first list page only once banners are stored, which setShitinglistData
        // depends on.
        mPresenter.requestShitinglistData("",0,0,0,0,"")
    }

    fun showProgress() {
        showProgress(getString(R.string.loading))
    }

    fun showProgress(message: String) {
        // Created once on first use and reused; it cannot be dismissed by the user, so only
        // cancelProgress closes it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity).apply {
                setCancelable(false)
            }
        }
        progressDialog!!.setMessage(message)
        if (!progressDialog!!.isShowing()) {
            progressDialog!!.show()
        }
    }


}
