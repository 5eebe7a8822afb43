/*
 * Builds a tabbed pager from the categories ZixunPresenter returns, plus a search box that opens
 * SearchActivity. initView attaches the presenter and requests the categories. showZixunCat then
 * makes one tab and one page per category and wires them into mViewPager and viewpagertab. Only
 * after that does it install the search listener. The loading, content and error callbacks switch
 * multipleStatusView.
 */
package com.zendefen.zendefen.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.base.BaseViewPageFragment
import com.zendefen.zendefen.base.BaseViewPagerAdapter
import com.zendefen.zendefen.mvp.contract.ZixunContract
import com.zendefen.zendefen.mvp.model.bean.ZixunCatBean
import com.zendefen.zendefen.mvp.presenter.ZixunPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.activity.SearchActivity
import com.zendefen.zendefen.view.ClearEditText
import kotlinx.android.synthetic.main.fragment_zixun.*

class ZixunFragment  : BaseFragment(),ZixunContract.View {
    private var mTitle: String? = null
    private var mZixunCatList = ArrayList<ZixunCatBean>()
    private val mPresenter: ZixunPresenter by lazy { ZixunPresenter() }
    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<BaseViewPageFragment>()

    companion object {
        fun getInstance(title: String): ZixunFragment {
             val fragment =
                ZixunFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }
    // The scene transition needs the field's transitionName, which exists only from Lollipop on,
    // so older versions start the screen plainly.
    private fun openSearchActivity(keywords: String) {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("keywords", keywords)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val activityOptionsCompat = ActivityOptionsCompat
                .makeSceneTransitionAnimation(
                    activity!!,
                    et_search_view,
                    et_search_view.transitionName
                )
            startActivity(intent, activityOptionsCompat.toBundle())
        } else {
            startActivity(intent)
        }
    }
    /**
     * 操作软键盘
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        //隐藏软键盘
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    fun closeSoftKeyboard() {
        // Throws if the fragment has no context, because of the non-null assertion.
        closeKeyBord( et_search_view,context!!)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_zixun
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }


    // Left empty; categories are requested in initView.
    override fun lazyLoad() {
    }

    override fun initView() {
        // Must precede the request so the presenter has a view to deliver showZixunCat or
        // showError to.
        mPresenter.attachView(this@ZixunFragment)
        mPresenter.getZixunCatData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(this,errorMsg)
        if (errorCode== ErrorStatus.NETWORK_ERROR){
            multipleStatusView?.showNoNetwork()
        }else{
            multipleStatusView?.showError()
        }
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }
    // Assigned only in showZixunCat; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var mViewPagerAdapter: BaseViewPagerAdapter
    override fun showZixunCat(zixunCatList: ArrayList<ZixunCatBean>) {
        this.mZixunCatList =zixunCatList
        // Titles and pages are appended in step, so tabList[i] names fragments[i].
        for (item in zixunCatList) {
            tabList.add(item.name)
            // Category id 0 gets a TuijianzixunlistFragment; any other id gets a ZixunlistFragment
            // with its own catid.
            if (item.catid==0){
                fragments.add(TuijianzixunlistFragment.getInstance(item.name, item.catid))
            }else {
                fragments.add(ZixunlistFragment.getInstance(item.name, item.catid))
            }
        }
        mViewPagerAdapter = BaseViewPagerAdapter(childFragmentManager, fragments, tabList)
        mViewPagerAdapter.switchTo(0)

        mViewPager.adapter = mViewPagerAdapter
        mViewPager.offscreenPageLimit = 0
        viewpagertab.setViewPager(mViewPager)
        et_search_view.run {
            setOnEditorActionListener(object :TextView.OnEditorActionListener{
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId==EditorInfo.IME_ACTION_SEARCH){
                        closeSoftKeyboard()
                        var st=et_search_view.text.toString()
                        st=st.trim()
                        // Input "  " trims to empty and only shows the prompt; " abc " opens the
                        // search with "abc".
                        if (st.isEmpty()){
                            showFragmentToast(this@ZixunFragment,"请输入你感兴趣的关键词")
                        }else{
                            openSearchActivity(st)
                        }

                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs.
                    return false
                }

            })
        }
        closeSoftKeyboard()
    }
}
