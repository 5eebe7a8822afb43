/*
 * Shows the comment list for the item named by the tmp_id and type intent extras, and lets the
 * signed-in user post a new comment to it. Listing goes through CommentPresenter, which calls back
 * setCommentlistData, setMoreData, showLoading and showError. Pull-to-refresh asks for the first
 * page again, and scrolling to the last row asks for more, with the loadingMore flag allowing one
 * pending request at a time. Posting skips the presenter: fasong sends a Volley POST on one lazily
 * created queue and puts the returned comment at the top of the adapter. The presenter is attached
 * in initData and detached in onDestroy, and the queue is stopped there.
 */
package com.zendefen.zendefen.ui.activity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.chongxie.SoftKeyBoardListener
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.contract.CommentContract
import com.zendefen.zendefen.mvp.model.bean.shiting.AddCommentBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentlistBean
import com.zendefen.zendefen.mvp.model.bean.user.UserInfo
import com.zendefen.zendefen.mvp.presenter.CommentPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.ui.adapter.CommentlistAdapter

import kotlinx.android.synthetic.main.activity_comment_list.*

import org.json.JSONException
import org.json.JSONObject

/**
 * The view side of CommentContract; the presenter pushes first pages, extra pages, loading state
 * and errors into it.
 */
class CommentListActivity : BaseActivity(), CommentContract.View {
    /**
     * This same list instance is handed to the adapter when mAdapter is first created.
     */
    private var itemList: ArrayList<CommentBean> = ArrayList()
    private val mPresenter: CommentPresenter by lazy { CommentPresenter() }
    //这一页共用一个请求队列，页面销毁时停掉
    private val requestQueueLazy = lazy { Volley.newRequestQueue(this) }
    private val requestQueue by requestQueueLazy
    /**
     * Built on first use, so it takes whatever itemList holds at that moment.
     */
    private val mAdapter: CommentlistAdapter by lazy { CommentlistAdapter(this, itemList, R.layout.item_comment_list) }

    /**
     * Read by showLoading: the full-screen loading view appears only while this is false. It is
     * set true by pull-to-refresh and after any first page arrives.
     */
    private var isRefresh: Boolean = false
    /**
     * Set when a load-more request is sent; setCommentlistData and setMoreData clear it.
     */
    private var loadingMore: Boolean = false
    private var mMaterialHeader: MaterialHeader? = null
    private var searchword: String = ""
    private var uid: Long = 0
    /**
     * Together with type, this picks which comment list is fetched and which item a new comment is
     * posted to.
     */
    private var tmp_id: Int = 0
    private var type: Int = 0
    override fun layoutId(): Int {
        return R.layout.activity_comment_list
    }

    override fun initData() {
        mPresenter.attachView(this)
    }

    lateinit var appData : MyApplication
    override fun initView() {
        appData = this.application as MyApplication
        // The !! throws if no user info is stored, so this screen needs a signed-in user.
        val userInfo: UserInfo = appData.getUserInfo()!!
        uid = userInfo.uid
        GlideApp.with(this)
                .load("http://www.songshare.example/avatar.php?uid=" +uid+"&size=middle")
                .apply(RequestOptions().circleCrop().placeholder(R.drawable.default_image))
                .transition(DrawableTransitionOptions().crossFade())
                .into(iv_avatar)
        onKeyBoardListener()
        tv_header_title.setText("评论")
        toolbar.setNavigationOnClickListener {finish()}
        // These casts throw if the extras are missing or not Int, so callers must always pass
        // tmp_id and type. Title and searchword are optional, and searchword stays empty when
        // absent.
        tmp_id = intent.getSerializableExtra("tmp_id") as Int
        type = intent.getSerializableExtra("type") as Int
        if (intent.getSerializableExtra("searchword") != null){
             searchword = intent.getSerializableExtra("searchword") as String
        }
        if (intent.getSerializableExtra("title") != null) {
            val title = intent.getSerializableExtra("title") as String
            tv_header_title.setText(title)
        }

        mPresenter.requestCommentlistData(searchword, tmp_id, type)
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                mPresenter.requestCommentlistData(searchword, tmp_id, type)
            }
        })
        // A cast to a nullable type accepts null but still throws if the layout holds some other
        // header type.
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.refresh_header_bg, R.color.toolbar_bg)
        mAdapter.setItemClickListener(object : CommentlistAdapter.CommentItemClickListener {
            override fun onItemClick(view: View, item: CommentBean, position: Int) {
                println("点击了"+item.nickname)
            }

            override fun onItemLongClick(view: View, item: CommentBean, position: Int) {

            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on each scroll state change, not on every pixel scrolled. Example: with 20 rows
            // and row 19 last visible, 19 == 20 - 1, so one loadMoreData is sent. With no rows, -1
            // == 0 - 1 also matches.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //最后一个可见的ITEM是末项时才加载更多
                val layoutManager: RecyclerView.LayoutManager? = mRecyclerView.layoutManager
                val totalItemCount = layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && (lastVisibleItem)==(totalItemCount -1)) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })
        setMLayoutStatusView(multipleStatusView)
        // Tapping the prompt shows the send panel, focuses the input and asks the input method to
        // show the keyboard.
        tv_huanying.setOnClickListener {
            ff_comment_send.visibility = View.VISIBLE
            et_content.requestFocus()
            val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm!!.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT)
        }
        btn_fasong.setOnClickListener {
            fasong()
        }

        et_content.setOnKeyListener(onKey)
    }

    //回车键只取输入法服务，不消费按键
    internal var onKey: View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            val imm: InputMethodManager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        false
    }
    /**
     * Posts the typed text as a new comment. Only an exactly empty string is refused, so
     * whitespace-only text is sent.
     */
    fun fasong(){
        val content = et_content.text.toString()
        if(content == ""){
            showContextToast(this,"发送内容不能为空")
        } else {
            val addcommentUrl = "http://www.songshare.example/app/shiting/addcomment/"
            val mRequestQueue = requestQueue
            val mStringRequest = object : StringRequest(com.android.volley.Request.Method.POST, addcommentUrl, Response.Listener { response ->
                println(response)
                try {
                    val obj = JSONObject(response)
                    // A status of 1 means the post succeeded. Any other value is only printed, and
                    // the panel stays open.
                    if (obj.getInt("status") == 1) {
                        //接收数据给mianadapter
                        var gson = Gson()
                        // The whole response body is parsed again with Gson so its data field can
                        // be given to prependComment.
                        val addCommentBean: AddCommentBean = gson.fromJson(response, AddCommentBean::class.java)
                        mAdapter?.prependComment(addCommentBean.data)
                        ff_comment_send.visibility = View.GONE
                        val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm!!.hideSoftInputFromWindow(et_content.windowToken, 0)
                    }else{

                        System.out.print(""+obj.getInt("status"))
                    }

                    // Runs for both outcomes. A missing key throws JSONException, which the catch
                    // below prints, so no toast appears.
                    showContextToast(this, obj.getString("tishi"))

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error -> System.out.print(error.message) }) {
                // Volley calls this when it builds the POST body. The content is fixed at click
                // time, and the password is read again from the stored user info.
                override fun getParams(): MutableMap<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["uid"] = uid.toString()
                    params["content"] = content
                    params["tmp_id"] = tmp_id.toString()
                    params["type"] = type.toString()
                    params["password"] = appData.getUserInfo()!!.password
                    params["state"] = "YOUR_STATE_TOKEN"
                    return params
                }
            }
            mRequestQueue.add(mStringRequest)
            System.out.print("\n")
            System.out.print('\n')
            val mystr = "http://www.songshare.example/app/shiting/addcomment/state/YOUR_STATE_TOKEN/uid/"+uid+"/content/"+"ddsdsds"+"/tmp_id/"+tmp_id+"/type/"+type+"/password/"
            System.out.print(mystr)
        }
    }


    /**
     * The send panel hides whenever the keyboard closes, so it is only visible while typing.
     */
    fun onKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, object :
                SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                Log.e("软键盘", "键盘显示 高度$height")
            }
            override fun keyBoardHide(height: Int) {
                Log.e("软键盘", "键盘隐藏 高度$height")
                ff_comment_send.visibility = View.GONE
            }
        })

    }

    //finish界面
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true stops the default back handling after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the attachView made in initData.
        mPresenter.detachView()
        if (requestQueueLazy.isInitialized()) requestQueue.stop()
    }

    /**
     * Sets the layout manager and adapter on every call, then replaces all rows. An empty page
     * still clears the list after its toast.
     */
    override fun setCommentlistData(list: CommentlistBean) {
        getMLayoutStatusView()?.showContent()
        if(list.data.size<1){
            showContextToast(this,"暂时没有数据")
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // Clearing the flag here lets scrolling request the next page after a first load or
        // refresh.
        loadingMore = false
        mAdapter.replaceData(list.data)
        mRefreshLayout.finishRefresh()
        // After any first page, later showLoading calls leave the content visible.
        isRefresh = true
    }


    override fun showLoading() {

        // Only the first load covers the screen; refreshes rely on the refresh header.
        if (!isRefresh) {
            isRefresh = false
            getMLayoutStatusView()?.showLoading()
        }
    }

    override fun dismissLoading() {
        getMLayoutStatusView()?.showContent()
    }

    override fun start() {

    }

    override fun showError(msg: String, errorCode: Int) {
        showContextToast(this, msg)
        // A network error code shows the no-network view; every other code shows the generic error
        // view.
        if(errorCode== ErrorStatus.NETWORK_ERROR)
            multipleStatusView.showNoNetwork()
        else
            multipleStatusView.showError()
    }

    /**
     * An empty page only shows a toast and leaves the adapter untouched. A non-empty page is
     * appended below the current rows.
     */
    override fun setMoreData(itemList: ArrayList<CommentBean>) {
        loadingMore = false
        if(itemList.size>0){
            this.itemList = itemList
            mAdapter.appendData(itemList)
        }else
            showContextToast(this, "没有更多数据！")
    }

}
