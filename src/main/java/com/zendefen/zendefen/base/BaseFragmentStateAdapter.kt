/*
 * ViewPager adapter whose fragment and title lists can be replaced as a whole.
 */
package com.zendefen.zendefen.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

/**
 * 页面会换的 ViewPager 适配器：setData 换上新的页面和标题
 */
class BaseFragmentStateAdapter(fm: FragmentManager, private var fragmentList: ArrayList<Fragment>,
                               private var mTitles: ArrayList<String>) : FragmentStatePagerAdapter(fm) {

    /**
     * Stores the given lists themselves, not copies. notifyDataSetChanged then asks
     * getItemPosition about every live page. Since that always answers POSITION_NONE, each current
     * page is removed and rebuilt from the new list.
     */
    fun setData(fragments: ArrayList<Fragment>, titles: ArrayList<String>) {
        fragmentList = fragments
        mTitles = titles
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = mTitles[position]

    //数据换过后旧页面都重建
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
}
