package com.classic.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * 替身：com.classic.common.MultipleStatusView（多状态布局库）。
 * 布局里写在它下面的子 View 是内容；加载、空、错误、无网络四种状态视图在代码里建，按需加到自己下面，
 * show*() 只显示对应的那一个。只有 app 调用的成员。
 */
class MultipleStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private val stateViews = HashMap<String, View>()

    fun showContent() = switchTo(null)

    fun showLoading() = switchTo(LOADING)

    fun showEmpty() = switchTo("暂无数据")

    fun showError() = switchTo("加载失败，点击重试")

    fun showNoNetwork() = switchTo("网络异常，点击重试")

    private fun switchTo(state: String?) {
        val stateView = state?.let { stateViews.getOrPut(it) { createStateView(it) } }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val shown = if (stateView == null) child !in stateViews.values else child === stateView
            child.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }

    /**
     * State views here are a bare ProgressBar or a centered TextView with fixed text and no retry
     * click, while the library inflates a layout for each state.
     */
    private fun createStateView(state: String): View {
        val view = if (state == LOADING) ProgressBar(context) else TextView(context).apply {
            text = state
            gravity = Gravity.CENTER
        }
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(CENTER_IN_PARENT)
        addView(view, params)
        return view
    }

    private companion object {
        const val LOADING = "loading"
    }
}
