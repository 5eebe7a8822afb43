/*
 * Drives a list screen for two feeds: banner and activity lists from HuodongListModel, and city
 * and show lists from YanchuListModel. Each request method stores its query arguments in fields
 * and shows loading before it subscribes to a model. On success or error it dismisses loading and
 * hands the view either the data or an ExceptionHandle message and code. The loadMore methods
 * replay the stored arguments with a page counter, so requestHuodongList or requestYanchuList must
 * run first, since until then every stored field is zero. Every subscription is passed to
 * addSubscription.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.HuodongListContract
import com.zendefen.zendefen.mvp.model.HuodongListModel
import com.zendefen.zendefen.mvp.model.YanchuListModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

/**
 * 各种活动列表加载Presenter实现类
 */
class HuodongListPresenter : BasePresenter<HuodongListContract.View>(), HuodongListContract.Presenter {

    /**
     * Both models are built lazily, so a screen that uses only one feed never creates the other.
     */
    private val huodonglistModel : HuodongListModel by lazy { HuodongListModel() }
    private val yanchulistModel : YanchuListModel by lazy { YanchuListModel() }

    // 活动列表
    private var category_id : Int = 0
    /**
     * These, with category_id, keep the arguments of the last requestHuodongList so
     * loadMoreHuodongData can replay the same query.
     */
    private var qukuaibianhao : Int = 0
    private var dan : Int = 0
    /**
     * Page sent with the next activity request: reset to 0 by requestHuodongList and set to
     * current_page + 1 after each success.
     */
    private var huodongPage : Int = 0

    // 演出 参数
    private var cityid : Int = 0
    /**
     * Show-list query saved by requestYanchuList for loadMoreYanchuData to reuse.
     */
    private var catid : Int = 0
    private var subid : Int = 0
    /**
     * Index of the next show page: requestYanchuList with index 0 sets it to 1, and a successful
     * loadMoreYanchuData requests 1 and then moves it to 2.
     */
    private var nextIndex : Int = 0
    private var page : Int = 0
    private var jinxingjieshu : String? = null
    private var size : Int = 0

    private var nextPageUrl : String? = null

    /**
     * 加载各种横幅列表
     */
    override fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // No arguments are stored here, so banners have no load-more path.
        val disposable = huodonglistModel.requestBannerList(category, qukuaibianhao, dan)
                .subscribe(Consumer {
                    mRootView?.dismissLoading()
                    mRootView?.setBannerData(it)
                }, Consumer<Throwable> {
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }

    /**
     * 请求活动列表
     */
    override fun requestHuodongList(category: Int, qukuaibianhao: Int, dan: Int) {
        this.category_id = category
        this.qukuaibianhao = qukuaibianhao
        this.dan = dan
        // A new query restarts paging at 0 before its request goes out.
        huodongPage = 0
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = huodonglistModel.requestHuodongList(category, qukuaibianhao, dan, huodongPage)
                .subscribe(Consumer {
                    mRootView?.let { view ->
                        view.dismissLoading()
                        // The next page comes from the server's current_page, not a local count: a
                        // response with current_page 3 makes the next load ask for 4. It changes
                        // only while a view is attached, and a failure leaves it as it was, so the
                        // next load retries the same page.
                        huodongPage = it.current_page + 1
                        view.setHuodongList(it.data)
                    }
                }, Consumer<Throwable> {
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }

    /**
     * 请求演出城市列表
     */
    override fun requestCitiesList() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = yanchulistModel.requestYanchuCityList()
                .subscribe(Consumer {
                    mRootView?.dismissLoading()
                    mRootView?.setCityList(it)
                }, Consumer<Throwable> {
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }

    /**
     * 加载演出列表
     */
    override fun requestYanchuList(cityId: Int, catId: Int, subId: Int, index: Int, size: Int) {
        this.cityid = cityId
        this.catid = catId
        this.subid = subId
        this.size = size
        // The next index is set before the request, so it moves on even if this first load fails.
        nextIndex = index + 1
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = yanchulistModel.requestYanchuList(cityId, catId, subId, index, size)
                .subscribe(Consumer {
                    mRootView?.dismissLoading()
                    mRootView?.setYanchuList(it)
                }, Consumer<Throwable> {
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }

    override fun loadMoreHuodongData() {
        checkViewAttached()
        mRootView?.showLoading()
        // Replays the stored query at huodongPage and sends the result to setHuodongMoreList
        // instead of setHuodongList.
        val disposable = huodonglistModel.requestHuodongList(category_id, qukuaibianhao, dan, huodongPage)
                .subscribe(Consumer {
                    mRootView?.let { view ->
                        view.dismissLoading()
                        huodongPage = it.current_page + 1
                        view.setHuodongMoreList(it.data)
                    }
                }, Consumer<Throwable> {
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }

    override fun loadMoreYanchuData() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = yanchulistModel.requestYanchuList(cityid, catid, subid, nextIndex, size)
                .subscribe(Consumer {
                    mRootView?.let { view ->
                        view.dismissLoading()
                        // Unlike the activity list, this index is counted locally rather than read
                        // from the response.
                        ++nextIndex
                        view.setYanchuMoreList(it)
                    }
                }, Consumer<Throwable> {
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }
}
