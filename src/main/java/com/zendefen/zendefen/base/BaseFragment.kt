/*
 * Base for fragments that load their data once, the first time they are both visible and have a
 * built view. Visibility arrives through setUserVisibleHint and view creation through
 * onViewCreated. Whichever of the two comes second calls lazyLoad, and the shared flags stop it
 * from running twice. Tapping the status view calls lazyLoad directly, skipping that guard.
 */
package com.zendefen.zendefen.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.classic.common.MultipleStatusView

abstract class BaseFragment : Fragment() {

    //视图是否已经建好
    private var isViewPrepare = false
    //是否已经加载过数据
    private var hasLoadData = false

    //多状态布局，子类在 initView 里赋值
    @JvmField
    var mLayoutStatusView: MultipleStatusView? = null

    fun getMLayoutStatusView(): MultipleStatusView? = mLayoutStatusView

    fun setMLayoutStatusView(view: MultipleStatusView?) {
        mLayoutStatusView = view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        initView()
        lazyLoadDataIfPrepared()
        //点击状态布局重试
        mLayoutStatusView?.setOnClickListener(View.OnClickListener { lazyLoad() })
    }

    //可见且视图已建好时才加载一次数据
    private fun lazyLoadDataIfPrepared() {
        // Example: a page built while off screen fails the visibility test here. Swiping to it
        // later sets the hint to true, this check passes, and lazyLoad runs once.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            hasLoadData = true
            lazyLoad()
        }
    }

    //support 库 27.1 才有的两个取法
    fun requireView(): View = view!!

    fun requireContext(): Context = context!!

    //布局文件id
    abstract fun getLayoutId(): Int

    //初始化 View
    abstract fun initView()

    //懒加载
    abstract fun lazyLoad()
}
