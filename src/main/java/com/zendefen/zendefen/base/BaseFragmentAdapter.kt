/*
 * Gives a ViewPager a fixed list of fragments and matching tab titles. Titles are looked up by the
 * same position, so mTitles must be at least as long as fragmentList.
 */
package com.zendefen.zendefen.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * ViewPager 的 Fragment 适配器，带页标题（给 TabLayout 用）
 */
class BaseFragmentAdapter(fm: FragmentManager, private val fragmentList: ArrayList<Fragment>,
                          private val mTitles: ArrayList<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = mTitles[position]
}
