/*
 * Gives a ViewPager a fixed list of BaseViewPageFragment pages with titles, and lets a caller tell
 * one page to refresh.
 */
package com.zendefen.zendefen.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * BaseViewPageFragment 页面的适配器，switchTo 让那一页更新数据
 */
class BaseViewPagerAdapter(fm: FragmentManager, private val fragmentList: ArrayList<BaseViewPageFragment>,
                           private val mTitles: ArrayList<String>) : FragmentPagerAdapter(fm) {

    /**
     * Calls updateData on the list's fragment at that position, without checking whether the page
     * has been created yet. A position outside the list throws IndexOutOfBoundsException.
     */
    fun switchTo(position: Int) {
        fragmentList[position].updateData()
    }

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = mTitles[position]
}
