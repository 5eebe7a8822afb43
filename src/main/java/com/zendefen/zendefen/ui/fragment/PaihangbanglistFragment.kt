/*
 * Shows a ranking screen: nine round category icons above a list of rankings, with pull-to-refresh
 * and load-more on scroll. Loading starts by posting to the category endpoint; each parsed
 * category fills the next icon, is stored in three parallel lists, and asks the presenter for
 * ranking data, which comes back through setPaihangbanglistData. The flags isRefresh and
 * loadingMore are shared between the network callbacks and the scroll and refresh listeners, so
 * they gate the loading view and stop duplicate load-more calls. Tapping a list row or an icon
 * opens an activity for that ranking or category.
 */
package com.zendefen.zendefen.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.PaihangbangContract
import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbangBean
import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbangCatBean
import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbanglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueidsBean
import com.zendefen.zendefen.mvp.presenter.PaihangbangPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.activity.CatPaihangbangYinyueListActivity
import com.zendefen.zendefen.ui.activity.PaihangbangYinyueListActivity
import com.zendefen.zendefen.ui.adapter.PaihangbanglistTypeAdapter

import kotlinx.android.synthetic.main.fragment_paihangbanglist.*

import org.json.JSONArray
import org.json.JSONException

class PaihangbanglistFragment : BaseFragment(), PaihangbangContract.View  {

    companion object {
        /**
         * The title is kept only in the mTitle field, and the arguments Bundle stays empty.
         */
        fun getInstance(title: String): PaihangbanglistFragment {
            val fragment = PaihangbanglistFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    private var mTitle: String? = null
    /**
     * Starts false, so the first load shows the full loading view; it becomes true after the first
     * data arrives and when the user pulls to refresh, which keeps later loads from covering the
     * list.
     */
    private var isRefresh: Boolean = false
    /**
     * Guards load-more: set when a request starts, and cleared by setPaihangbanglistData, by a
     * non-empty setMoreData and by showError.
     */
    private var loadingMore: Boolean = false
    private var p = 0
    private var mMaterialHeader: MaterialHeader? = null
    var mapMutable = HashMap<Int, Int>()

    private val mPresenter by lazy { PaihangbangPresenter() }
    private var itemList = ArrayList<PaihangbangBean>()
    private var catidarr = ArrayList<String>()
    private var picarr = ArrayList<String>()
    /**
     * Built on first use with activity!!, so it must first be touched while the fragment is
     * attached to an activity.
     */
    private val mAdapter by lazy { PaihangbanglistTypeAdapter(activity!!, itemList) }
    private var paihangbangCatBeanList = ArrayList<PaihangbangCatBean>()
    private val linearLayoutManager by lazy {
        LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
    }
    /**
     * Posts uid "0" and expects a JSON array of objects, each with "catid" and "pic" strings; a
     * parse failure only prints the stack trace.
     */
    fun getpaihangbangcat(){
        val instance = Volley.newRequestQueue(context)
        val sr: StringRequest =
            object : StringRequest(
                Request.Method.POST,
                "http://www.music.example/app/index/getpaihangbangcat/",
                Response.Listener { response ->
                    println(response)
                    try {
                        var jsonArray = JSONArray(response)
                        for (i in 0 until jsonArray.length()) {
                            var jsonObject = jsonArray.getJSONObject(i)
                            var catid = jsonObject.getString("catid")
                            var pic = jsonObject.getString("pic")
                            // Entry i goes to icon cat_(i+1). For example, entry 2 lands on cat_3,
                            // whose click calls openpaihangbang(2) and reads catidarr[2], so icon
                            // and id stay matched. Entries past the ninth fall back to cat_1.
                            val imageView = getcatid(i +1)
                            var paihangbangCatBean = PaihangbangCatBean(catid, pic)
                            paihangbangCatBeanList.add(paihangbangCatBean)
                            // Runs once for every category entry in the response, and not at all
                            // when the array is empty.
                            mPresenter.requestPaihangbanglistData()
                            // catidarr and picarr are filled in response order; openpaihangbang
                            // relies on that index order.
                            catidarr.add(catid)
                            picarr.add(pic)
                            GlideApp
                                .with(this)
                                .load(pic)
                                .apply(RequestOptions().circleCrop().placeholder(R.drawable.i))
                                .transition(DrawableTransitionOptions().crossFade())
                                .into(imageView)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { volleyError ->
                   var error = volleyError.message

                    print(error)
                    // Stops the pull-to-refresh spinner, which would otherwise keep spinning when
                    // the category request fails.
                    mRefreshLayout?.finishRefresh() //分类取不到时也结束下拉刷新

                }) {

                protected override fun getParams(): Map<String, String> {
                    val params = HashMap<String, String>()
                    params["uid"] = "0"
                    return params
                }
            }

        instance.add<String>(sr)
    }
    override fun initView() {
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Marks the load as a refresh, so showLoading keeps the list visible under the
                // refresh header.
                isRefresh = true
                getpaihangbangcat()
            }
        })

        // The cast is nullable, so a missing header skips the bezier-wave setting instead of
        // crashing.
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color._767676, R.color.colorAccent)

        mRecyclerView.adapter = mAdapter

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mAdapter.setOnItemClickListener(object : PaihangbanglistTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: PaihangbangBean, position: Int) {

                val msg = "点击了" + item.name
                println(msg)

                // Passes the whole item as the "paihangbang" extra and its id separately as "id".
                activity!!.startActivity(
                    Intent(
                        activity,
                        PaihangbangYinyueListActivity::class.java
                    ).putExtra("paihangbang", item).putExtra("id",item.id)
                )

            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checks only once scrolling stops. Example: 5 children shown, first visible at
                // 10, 15 items in total, so 5 + 10 = 15 means the end is reached and more data is
                // requested once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    var visibleItemCount = mRecyclerView.getChildCount()
                    var totalItemCount = mRecyclerView.getLayoutManager()!!.getItemCount()
                    var firstVisibleItemPosition = (mRecyclerView.getLayoutManager() as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (visibleItemCount + firstVisibleItemPosition == totalItemCount) {
                        if (!loadingMore) {
                            loadingMore = true
                            mPresenter.loadMoreData()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //已经滑动的项数
                var firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                if (firstVisibleItem == 0 || firstVisibleItem == -1)
                    return
                mAdapter?.getDataList()!!.size
            }
        })

        mLayoutStatusView = multipleStatusView

        cat_1.setOnClickListener {
            openpaihangbang(0)
        }

        cat_2.setOnClickListener {
            openpaihangbang(1)
        }

        cat_3.setOnClickListener {
            openpaihangbang(2)
        }

        cat_4.setOnClickListener {
            openpaihangbang(3)
        }

        cat_5.setOnClickListener {
            openpaihangbang(4)
        }

        cat_6.setOnClickListener {
            openpaihangbang(5)
        }

        cat_7.setOnClickListener {
            openpaihangbang(6)
        }

        cat_8.setOnClickListener {
            openpaihangbang(7)
        }

        cat_9.setOnClickListener {
            openpaihangbang(8)
        }

    }
    override fun getLayoutId() = R.layout.fragment_paihangbanglist
    // 排行榜列表页
    init {
        mPresenter.attachView(this)
    }



    /**
     * The first load fetches the categories, which in turn trigger the ranking-list request.
     */
    override fun lazyLoad() {
        getpaihangbangcat()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showLoading() {
        // Shows the full-screen loading view only for the first load, not during a refresh.
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()
        }
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(errorMsg)
        loadingMore = false
        // Also ends any running pull-to-refresh and frees load-more, so the user can try again.
        mRefreshLayout.finishRefresh()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun setPaihangbanglistData(paihangbanglist: PaihangbanglistBean) {
        mLayoutStatusView?.showContent()
        // An empty result still shows content and a toast; the blank placeholder below is appended
        // anyway.
        if(paihangbanglist.data .size <1){
            showFragmentToast("暂时没有数据")
        }

        // Attaches a fresh layout manager and the adapter again on every delivery.
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        loadingMore = false

        // 末尾追加一个空白占位项
        var placeholderList =  ArrayList<PaihangbangBean>()
        var yinyueids = ArrayList<YinyueidsBean>()
        yinyueids.add(YinyueidsBean(0,"",""))
        yinyueids.add(YinyueidsBean(0,"",""))
        yinyueids.add(YinyueidsBean(0,"",""))

        placeholderList.add(PaihangbangBean(0,"",0,0,"","","",0,0,yinyueids))
        // Adds the placeholder to the bean's own data list before that list is handed to the
        // adapter.
        paihangbanglist.data .addAll(placeholderList)

        mAdapter?.replaceData(paihangbanglist.data)

        // Gives the adapter the categories collected so far, then selects position 1.
        mAdapter?.setCatBeanList(paihangbangCatBeanList)
        mAdapter?.onPositionSelected(1)


        mRefreshLayout.finishRefresh()
        // After the first data arrives, later presenter loads no longer show the full-screen
        // loading view.
        isRefresh = true

    }

    /**
     * Maps a 1-based slot to its icon view: 1 to 9 give cat_1 to cat_9, and any other value gives
     * cat_1.
     */
    fun getcatid(catid: Int):ImageView{
        when(catid){
            1 -> return cat_1
            2 -> return cat_2
            3 -> return cat_3
            4 -> return cat_4
            5 -> return cat_5
            6 -> return cat_6
            7 -> return cat_7
            8 -> return cat_8
            9 -> return cat_9
            else -> {
                return cat_1
            }
        }

    }
    override fun setMoreData(paihangbang: ArrayList<PaihangbangBean>) {
        // An empty page leaves loadingMore set, so the scroll listener stops requesting more
        // pages.
        if (paihangbang.size <1){
            showFragmentToast("暂时没有更多数据")
        }else{
            loadingMore = false
            // Points the itemList field at the received list.
            itemList = paihangbang
        }
    }

    fun openpaihangbang(catid:Int){
        //分类还没取到（或不足九个）时点图标不做事
        if (catid >= catidarr.size) return
        // Both extras are the strings stored for this icon's index, as filled in
        // getpaihangbangcat.
        val cid = catidarr.get(catid)
        val pic = picarr.get(catid)
        println(catid)
        println(catidarr)
        println("catid $cid ")
        activity!!.startActivity(
            Intent(
                activity,
                CatPaihangbangYinyueListActivity::class.java
            ).putExtra("catid", cid).putExtra("pic",pic)
        )
    }
}
