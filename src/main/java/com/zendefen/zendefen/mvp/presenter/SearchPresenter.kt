/*
 * Presenter for a search screen that fetches results from SearchModel and ShitingModel over RxJava
 * and pushes them into the attached SearchContract.View. It handles articles (by keyword), hot
 * words, and four music lists: gedan, geshou, zhuanji and shiting. Each first-page request stores
 * the query and builds a relative path to the next page from the response's current_page. The
 * matching loadMore method then follows that path and rewrites it after each page, so a list can
 * only page after its first request has succeeded. Every subscription is handed to addSubscription
 * so the base presenter can track it.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.SearchContract
import com.zendefen.zendefen.mvp.model.SearchModel
import com.zendefen.zendefen.mvp.model.ShitingModel
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import com.zendefen.zendefen.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class SearchPresenter: BasePresenter<SearchContract.View>(),SearchContract.Presenter {

    /**
     * Both models are created lazily on first use. shitingModel serves only the shiting list, and
     * searchModel serves every other request.
     */
    private val searchModel: SearchModel by lazy { SearchModel() }
    private val shitingModel: ShitingModel by lazy { ShitingModel() }
    /**
     * Relative next-page paths, one per result list. Each stays null until that list's first page
     * arrives, and while it is null the matching loadMore method subscribes to nothing.
     */
    private var nextPageUrl: String? = null
    private var nextGedanPageUrl: String? = null
    private var nextGeshouPageUrl: String? = null
    private var nextZhuanjiPageUrl: String? = null
    private var nextYinyuePageUrl: String? = null
    /**
     * One search word shared by the gedan, geshou, zhuanji and shiting lists. A new first-page
     * request in any of them overwrites it, and later next-page paths for all four use the latest
     * value.
     */
    private var searchword: String = ""
    /**
     * Filter ids stored by requestShitinglistData and copied into each shiting next-page path.
     */
    private var zhuanji_id = 0
    private var geshou_id = 0
    private var gedan_id = 0
    /**
     * Passed to requestShitinglistData. This class never assigns it, so it stays 0.
     */
    private var paihangbang_id = 0

    /**
     * Pages the article results. It needs querySearchData to have set nextPageUrl and words first;
     * if they are not set, it returns without making a request.
     */
    override fun loadMoreData() {
        checkViewAttached()
        if(nextPageUrl!=null){
            val disposable = searchModel.loadMoreData(nextPageUrl!!)
                    .subscribe(Consumer<XingwenBean> {
                        mRootView?.run {
                            // The path is rebuilt from the page just received, not incremented
                            // locally. If the response says current_page 2, the next request asks
                            // for page=3. Because this runs inside mRootView?.run, the path is not
                            // advanced when no view is attached.
                            nextPageUrl = "index/articlelist/?keyword=$words&page=${it.current_page+1}"
                            setMoreData(it)
                        }
                    },Consumer<Throwable> {
                        mRootView?.run {
                            showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                        }
                    })
            addSubscription(disposable)
        }
    }

    /**
     * let yields null when nextGedanPageUrl is null, so no request is made and nothing is
     * registered with addSubscription.
     */
    override fun loadMoreGedanData() {
        val disposable = nextGedanPageUrl?.let {
            searchModel.loadMoreGedanData(it)
                    .subscribe(Consumer<GedanlistBean> {
                        mRootView?.run {
                            // A response with current_page 1 gives page=2 together with the
                            // current searchword field. Only it.data is passed to the view, not
                            // the whole bean.
                            nextGedanPageUrl = "shiting/gedanlist?state=YOUR_STATE_TOKEN&page="+"${it.current_page+1}&searchword=$searchword"
                            setMoreGedanData(it.data)
                        }
                    },Consumer<Throwable> {
                        mRootView?.run {
                            showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                        }
                    })
        }
        if (disposable != null) {
            addSubscription(disposable)
        }
    }

    /**
     * Same flow as loadMoreGedanData, for the geshou list.
     */
    override fun loadMoreGeshouData() {
        val disposable = nextGeshouPageUrl?.let {
            searchModel.loadMoreGeshouData(it)
                    .subscribe(Consumer<GeshoulistBean> {
                        mRootView?.run {
                            nextGeshouPageUrl = "shiting/geshoulist?state=YOUR_STATE_TOKEN&page="+"${it.current_page+1}&searchword=$searchword"
                            setMoreGeshouData(it.data)
                        }
                    },Consumer<Throwable> {
                        mRootView?.run {
                            showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                        }
                    })
        }
        if (disposable != null) {
            addSubscription(disposable)
        }
    }

    /**
     * Goes through shitingModel instead of searchModel. The rebuilt path carries the three stored
     * filter ids, so later pages keep the filters of the last requestShitinglistData call.
     */
    override fun loadMoreYinyueData() {
        val disposable = nextYinyuePageUrl?.let {
            shitingModel.loadMoreData(it)
                    .subscribe(Consumer<ShitinglistBean> {
                        mRootView?.run {
                            nextYinyuePageUrl = "shiting/shitinglist?state=YOUR_STATE_TOKEN&page="+"${it.current_page+1}&searchword=$searchword&zhuanji_id=$zhuanji_id&geshou_id=$geshou_id&gedan_id=$gedan_id"
                            setMoreYinyueData(it.data)
                        }
                    },Consumer<Throwable> {
                        mRootView?.run {
                            showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                        }
                    })
        }
        if (disposable != null) {
            addSubscription(disposable)
        }
    }

    /**
     * Same flow as loadMoreGedanData, for the zhuanji list.
     */
    override fun loadMoreZhuanjiData() {
        val disposable = nextZhuanjiPageUrl?.let {
            searchModel.loadMoreZhuanjiData(it)
                    .subscribe(Consumer<ZhuanjilistBean> {
                        mRootView?.run {
                            nextZhuanjiPageUrl = "shiting/zhuanjilist?state=YOUR_STATE_TOKEN&page="+"${it.current_page+1}&searchword=$searchword"
                            setMoreZhuanjiData(it.data)
                        }
                    },Consumer<Throwable> {
                        mRootView?.run {
                            showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                        }
                    })
        }
        if (disposable != null) {
            addSubscription(disposable)
        }
    }

    /**
     * Keyword from the last querySearchData call, read by loadMoreData when it rebuilds
     * nextPageUrl.
     */
    private var words: String? = null

    /**
     * The keyword is saved before the request is sent, so loadMoreData can use it for later pages.
     */
    override fun querySearchData(query: String) {
        this.words = query
        checkViewAttached()
        mRootView?.run {
            closeSoftKeyboard()
            showLoading()
        }
        searchModel.getSearchResult(query)
                .subscribe(Consumer<XingwenBean> {
                    mRootView?.run {
                        dismissLoading()
                        // A result counts as non-empty only if total is positive and data has
                        // entries. nextPageUrl is written only in that case; otherwise the view is
                        // told to show its empty state.
                        if(it.total>0&&it.data.size>0){
                            // If the response has current_page 1, the next article request is
                            // index/articlelist/?keyword=<query>&page=2.
                            nextPageUrl = "index/articlelist/?keyword=$query&page=${it.current_page+1}"
                            setSearchResult(it)
                        }else{
                            setEmptyView()
                        }
                    }
                },Consumer<Throwable> {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
                .let {
                    addSubscription(it)
                }
    }

    /**
     * Stores the word in the shared field and loads the first page of the gedan list. The whole
     * bean goes to setGedanlistData, while later pages send only their data.
     */
    override fun requestGedanlistData(searchword:String) {
        this.searchword = searchword
        checkViewAttached()
        mRootView?.showLoading()
        searchModel.requestGedanlistData(searchword)
                .subscribe(Consumer<GedanlistBean> {
                    mRootView?.run {
                        dismissLoading()
                        // The parameter searchword shadows the field here, but both hold the same
                        // value because of the assignment above.
                        nextGedanPageUrl = "shiting/gedanlist?state=YOUR_STATE_TOKEN&page="+"${it.current_page+1}&searchword=$searchword"
                        setGedanlistData(it)
                    }
                },Consumer<Throwable> {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
                .let {
                    addSubscription(it)
                }
    }


    /**
     * Same pattern as requestGedanlistData, for the geshou list. It also replaces the shared
     * searchword.
     */
    override fun requestGeshoulistData(searchword:String) {
        this.searchword = searchword
        checkViewAttached()
        mRootView?.showLoading()
        searchModel.requestGeshoulistData(searchword)
                .subscribe(Consumer<GeshoulistBean> {
                    mRootView?.run {
                        dismissLoading()
                        nextGeshouPageUrl = "shiting/geshoulist?state=YOUR_STATE_TOKEN&page="+"${it.current_page+1}&searchword=$searchword"
                        setGeshoulistData(it)
                    }
                },Consumer<Throwable> {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
                .let {
                    addSubscription(it)
                }
    }

    /**
     * Loads hot words. There is no paging and no stored state, and the keyboard is closed before
     * loading starts.
     */
    override fun requestHotWordData() {
        checkViewAttached()
        checkViewAttached()
        mRootView?.run {
            closeSoftKeyboard()
            showLoading()
        }
        searchModel.requestHotWordData()
                .subscribe(Consumer<ArrayList<String>> {
                    mRootView?.run {
                        dismissLoading()
                        setHotWordData(it)
                    }
                },Consumer<Throwable> {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
                .let {
                    addSubscription(it)
                }
    }

    /**
     * Stores the word and the three filter ids before the request. Every later loadMoreYinyueData
     * call depends on these stored values.
     */
    override fun requestShitinglistData(searchword: String,zhuanjiId: Int,geshouId: Int,gedanId: Int) {
        this.searchword = searchword
        this.zhuanji_id = zhuanjiId
        this.geshou_id = geshouId
        this.gedan_id = gedanId
        checkViewAttached()
        mRootView?.showLoading()
        // The final argument is an empty string, and paihangbang_id is passed as it stands.
        shitingModel.requestShitinglistData(searchword, zhuanjiId, geshouId, gedanId, paihangbang_id, "")
                .subscribe(Consumer<ShitinglistBean> {
                    mRootView?.run {
                        dismissLoading()
                        // Built from the parameters, not the fields. Both are equal here, so the
                        // first path matches what loadMoreYinyueData later rebuilds.
                        nextYinyuePageUrl = "shiting/shitinglist?state=YOUR_STATE_TOKEN&page="+"${it.current_page+1}&searchword=$searchword&zhuanji_id=$zhuanjiId&geshou_id=$geshouId&gedan_id=$gedanId"
                        setShitinglistData(it)
                    }
                },Consumer<Throwable> {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
                .let {
                    addSubscription(it)
                }
    }

    /**
     * Same pattern as requestGedanlistData, for the zhuanji list, and it replaces the shared
     * searchword.
     */
    override fun requestZhuanjilistData(searchword:String) {
        this.searchword = searchword
        checkViewAttached()
        mRootView?.showLoading()
        searchModel.requestZhuanjilistData(searchword, 0)
                .subscribe(Consumer<ZhuanjilistBean> {
                    mRootView?.run {
                        dismissLoading()
                        nextZhuanjiPageUrl = "shiting/zhuanjilist?state=YOUR_STATE_TOKEN&page="+"${it.current_page+1}&searchword=$searchword"
                        setZhuanjilistData(it)
                    }
                },Consumer<Throwable> {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
                .let {
                    addSubscription(it)
                }
    }
}
