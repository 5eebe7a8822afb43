package com.zendefen.zendefen.base

/**
 * ViewPager 里的页面：在 BaseFragment 之上能判断列表是否到顶（可否下拉刷新），切换到本页时可更新数据
 */
abstract class BaseViewPageFragment : BaseFragment() {

    //列表已到顶，可以下拉刷新
    abstract fun checkCanDoRefresh(): Boolean

    //切换到本页时调用
    open fun updateData() {
    }
}
