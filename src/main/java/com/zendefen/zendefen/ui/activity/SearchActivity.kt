/*
 * Search screen driven by a SearchPresenter, which calls back into the View methods below. Without
 * keywords it requests hot words. With keywords, search hides the hot words, shows the result area
 * and sends five requests, one for each result type. Each type has its own adapter, and showResult
 * swaps it into the single result RecyclerView. mType records which type is shown, so scrolling to
 * the end asks the presenter for that type's next page.
 */
package com.zendefen.zendefen.ui.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import com.google.android.flexbox.FlexboxLayoutManager
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.core.executor.AsyncExecuteTask
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.mvp.contract.SearchContract
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import com.zendefen.zendefen.mvp.presenter.SearchPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.ui.adapter.GedanlistAdapter
import com.zendefen.zendefen.ui.adapter.GeshoulistAdapter
import com.zendefen.zendefen.ui.adapter.HotKeywordsAdapter
import com.zendefen.zendefen.ui.adapter.SearchDetailAdapter
import com.zendefen.zendefen.ui.adapter.YinyueListAdapter
import com.zendefen.zendefen.ui.adapter.ZhuanjilistAdapter
import com.zendefen.zendefen.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_search.*

/**
 * 搜索：没有关键词时显示热门搜索词；按关键词搜资讯、歌曲、专辑、歌单、歌手，点上面一排切换列出哪一类
 */
class SearchActivity : BaseActivity(), SearchContract.View {

    private val mPresenter: SearchPresenter by lazy(SearchPresenterProvider)
    // Comes from the keywords extra and is replaced by each later search.
    private var keyWords: String? = null
    //当前列出的结果：0 资讯，1 歌曲，2 专辑，3 歌单，4 歌手
    private var mType = 0
    // True from a load-more request until its setMore callback or a tab switch; while it is set,
    // scrolling to the end requests nothing.
    private var loadingMore = false
    // Each adapter is created on first use with an empty list and keeps its data while swapped
    // out, so switching tabs does not fetch again.
    private val mHotKeywordsAdapter by lazy { HotKeywordsAdapter(this, ArrayList(), R.layout.item_hot_keywords) }
    private val mResultAdapter by lazy { SearchDetailAdapter(this, ArrayList(), R.layout.item_xingwen_list) }
    private val mYinyueAdapter by lazy { YinyueListAdapter(this, ArrayList(), R.layout.item_yinyue_list) }
    private val mZhuanjiAdapter by lazy { ZhuanjilistAdapter(this, ArrayList(), R.layout.item_zhuanji_layout) }
    private val mGedanAdapter by lazy { GedanlistAdapter(this, ArrayList(), R.layout.gedan_item_layout) }
    private val mGeshouAdapter by lazy { GeshoulistAdapter(this, ArrayList(), R.layout.item_geshou) }

    override fun layoutId(): Int = R.layout.activity_search

    override fun initData() {
        keyWords = intent.getStringExtra("keywords")
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Handed to the base class so that setHotWordData can switch it to the content state.
        mLayoutStatusView = multipleStatusView
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        tv_cancel.setOnClickListener { onBackPressed() }
        et_search_view.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The input is trimmed, so blank or whitespace-only text shows a toast and does
                // not search.
                val words = et_search_view.text.toString().trim()
                if (words.isEmpty()) {
                    showContextToast(this, "请输入你感兴趣的关键词")
                } else {
                    search(words)
                }
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }

        //热门搜索词，点一个就搜它
        mRecyclerView_hot.layoutManager = FlexboxLayoutManager(this)
        mRecyclerView_hot.adapter = mHotKeywordsAdapter
        // A tapped tag is written into the search box before searching, so the box shows what was
        // searched.
        mHotKeywordsAdapter.setOnTagItemClickListener {
            et_search_view.setText(it)
            search(it)
        }

        //搜索结果
        mRecyclerView_result.layoutManager = LinearLayoutManager(this)
        // The index in typeViews is the type number, so the tab order must match the when branches
        // in showResult and in the scroll listener.
        typeViews().forEachIndexed { type, tv -> tv.setOnClickListener { showResult(type) } }
        mRecyclerView_result.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This runs only when the scroll state changes; with 20 items, once item 19 is the
                // last one visible, the next page of the current type is requested.
                val itemCount = mRecyclerView_result.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView_result.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                //滑到最后一项时加载当前这一类的下一页
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    when (mType) {
                        0 -> mPresenter.loadMoreData()
                        1 -> mPresenter.loadMoreYinyueData()
                        2 -> mPresenter.loadMoreZhuanjiData()
                        3 -> mPresenter.loadMoreGedanData()
                        else -> mPresenter.loadMoreGeshouData()
                    }
                }
            }
        })
        mYinyueAdapter.setOnItemClickListener(object : YinyueListAdapter.YinyueItemClickListener {
            override fun onItemClick(view: View, item: YinyueBean, position: Int) {
                play(item)
            }

            override fun onItemLongClick(view: View, item: YinyueBean, position: Int) {
            }
        })
        mZhuanjiAdapter.setOnItemClickListener(object : ZhuanjilistAdapter.ZhuanjiItemClickListener {
            override fun onItemClick(view: View, item: ZhuanjiBean, position: Int) {
                // Album, song list and singer rows open their detail activities with the whole
                // bean and its id as extras.
                startActivity(Intent(this@SearchActivity, ZhuanjiYinyueListActivity::class.java).putExtra("zhuanji", item).putExtra("id", item.id))
            }

            override fun onItemLongClick(view: View, item: ZhuanjiBean, position: Int) {
            }
        })
        mGedanAdapter.setOnItemClickListener(object : GedanlistAdapter.OnItemClickListener {
            override fun onItemClick(v: View, item: GedanBean, position: Int) {
                startActivity(Intent(this@SearchActivity, GedanYinyueListActivity::class.java).putExtra("gedan", item).putExtra("id", item.id))
            }
        })
        mGeshouAdapter.setOnItemClickListener(object : GeshoulistAdapter.ItemClickListener {
            override fun onItemClick(it: View, bean: GeshouBean, position: Int) {
                startActivity(Intent(this@SearchActivity, GeshouYinyueListActivity::class.java).putExtra("geshou", bean).putExtra("id", bean.id))
            }
        })
    }

    override fun start() {
        if (keyWords.isNullOrEmpty()) {
            mPresenter.requestHotWordData()
        } else {
            et_search_view.setText(keyWords)
            // The !! is needed because keyWords is a mutable property, so the emptiness check
            // above does not smart-cast it.
            search(keyWords!!)
        }
    }

    private fun typeViews() = arrayOf(tv_search_count, tv_search_yinyue_count, tv_search_zhuanji_count, tv_search_gedan_count, tv_search_geshou_count)

    //五类一起搜
    private fun search(words: String) {
        keyWords = words
        layout_hot_words.visibility = View.GONE
        layout_content_result.visibility = View.VISIBLE
        // Keeps the type that is currently selected rather than resetting to 资讯, and clears
        // loadingMore.
        showResult(mType)
        mPresenter.querySearchData(words)
        // Each request returns through its own set callback, so the five result lists fill in
        // separately.
        mPresenter.requestShitinglistData(words, 0, 0, 0)
        mPresenter.requestZhuanjilistData(words)
        mPresenter.requestGedanlistData(words)
        mPresenter.requestGeshoulistData(words)
    }

    //列出一类结果
    private fun showResult(type: Int) {
        mType = type
        loadingMore = false
        // Any type outside 0 to 3 selects the singer adapter, which matches the else branch in the
        // scroll listener.
        mRecyclerView_result.adapter = when (type) {
            0 -> mResultAdapter
            1 -> mYinyueAdapter
            2 -> mZhuanjiAdapter
            3 -> mGedanAdapter
            else -> mGeshouAdapter
        }
        // The selected tab gets colorPrimary and the others get the default text color.
        typeViews().forEachIndexed { i, tv ->
            tv.setTextColor(ContextCompat.getColor(this, if (i == type) R.color.colorPrimary else R.color.defalt_textColorPrimary))
        }
    }

    //播放一首歌
    private fun play(item: YinyueBean) {
        // Copies the song fields into a MusicInfo; on success the task hands back a Music.
        val musicInfo = MusicInfo()
        musicInfo.pic = item.pic
        musicInfo.yanchang = item.yanchang
        musicInfo.name = item.name
        musicInfo.id = item.id.toLong()
        musicInfo.path = item.path
        musicInfo.duration = item.duration
        musicInfo.lrc = item.lrc
        musicInfo.filesize = item.filesize
        object : AsyncExecuteTask(this, musicInfo) {
            override fun onPrepare() {
            }

            override fun onExecuteSuccess(music: Music) {
                // addAndPlay reuses a playlist entry with the same path if one exists, then the
                // player screen opens.
                AudioPlayer.get().addAndPlay(music)
                startActivity(Intent(this@SearchActivity, PlayxActivity::class.java))
            }

            override fun onExecuteFail(e: Exception) {
                ToastUtil.showResource(R.string.unable_to_play)
            }
        }.execute()
    }

    override fun setHotWordData(words: ArrayList<String>) {
        mLayoutStatusView?.showContent()
        mHotKeywordsAdapter.setDataList(words)
    }

    override fun setSearchResult(data: XingwenBean) {
        // The tab label shows the server total, not the number of loaded rows.
        tv_search_count.text = "资讯(${data.total})"
        mResultAdapter.setDataList(data.data)
    }

    override fun setMoreData(data: XingwenBean) {
        loadingMore = false
        // Appends a page and clears loadingMore so the next scroll to the end can request again.
        mResultAdapter.addData(data.data)
    }

    override fun setEmptyView() {
        // Only the 资讯 tab is reset; the other four tabs keep their earlier results.
        tv_search_count.text = "资讯(0)"
        mResultAdapter.setDataList(ArrayList())
    }

    override fun setShitinglistData(data: ShitinglistBean) {
        // Each first-page callback replaces its adapter's data and relabels its tab; a total of 37
        // gives 歌曲(37).
        tv_search_yinyue_count.text = "歌曲(${data.total})"
        mYinyueAdapter.setDataList(data.data)
    }

    override fun setMoreYinyueData(items: ArrayList<YinyueBean>) {
        loadingMore = false
        mYinyueAdapter.addData(items)
    }

    override fun setZhuanjilistData(data: ZhuanjilistBean) {
        tv_search_zhuanji_count.text = "专辑(${data.total})"
        mZhuanjiAdapter.setDataList(data.data)
    }

    override fun setMoreZhuanjiData(items: ArrayList<ZhuanjiBean>) {
        loadingMore = false
        mZhuanjiAdapter.addData(items)
    }

    override fun setGedanlistData(data: GedanlistBean) {
        tv_search_gedan_count.text = "歌单(${data.total})"
        mGedanAdapter.setDataList(data.data)
    }

    override fun setMoreGedanData(items: ArrayList<GedanBean>) {
        loadingMore = false
        mGedanAdapter.addData(items)
    }

    override fun setGeshoulistData(data: GeshoulistBean) {
        tv_search_geshou_count.text = "歌手(${data.total})"
        mGeshouAdapter.setDataList(data.data)
    }

    override fun setMoreGeshouData(items: ArrayList<GeshouBean>) {
        loadingMore = false
        mGeshouAdapter.addData(items)
    }

    override fun closeSoftKeyboard() {
        closeKeyBord(et_search_view, applicationContext)
    }

    override fun showError(msg: String, code: Int) {
        showContextToast(this, msg)
        // A network error shows the no-network view; any other code shows the generic error view.
        if (code == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun showLoading() {
        multipleStatusView.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
