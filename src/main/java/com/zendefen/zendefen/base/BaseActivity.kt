/*
 * Base for activities that build themselves in a fixed order when created: set the layout, then
 * run initData, initView and start. A subclass supplies these four steps. If initView assigns
 * mLayoutStatusView, tapping that view calls start again. Two helpers show or hide the soft
 * keyboard for an EditText.
 */
package com.zendefen.zendefen.base

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.classic.common.MultipleStatusView

abstract class BaseActivity : AppCompatActivity() {

    //多状态布局，子类在 initView 里赋值
    @JvmField
    var mLayoutStatusView: MultipleStatusView? = null

    fun getMLayoutStatusView(): MultipleStatusView? = mLayoutStatusView

    fun setMLayoutStatusView(view: MultipleStatusView?) {
        mLayoutStatusView = view
    }

    /**
     * initData runs before initView, so views can use what it prepared. The retry listener is
     * attached only after initView, because mLayoutStatusView is assigned there and is still null
     * before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initData()
        initView()
        start()
        //点击状态布局重试
        mLayoutStatusView?.setOnClickListener(View.OnClickListener { start() })
    }

    //布局文件id
    abstract fun layoutId(): Int

    //初始化数据
    abstract fun initData()

    //初始化 View
    abstract fun initView()

    //开始请求
    abstract fun start()

    //打开软键盘
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus comes first because showSoftInput acts on the view that has focus.
        mEditText.requestFocus()
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    //关闭软键盘
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }
}
