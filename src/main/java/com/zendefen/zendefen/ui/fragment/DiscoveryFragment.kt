/*
 * Hosts two tabbed child pages, a follow list and a category list, in a ViewPager, with the header
 * title taken from the factory argument. lazyLoad is empty, so all setup happens in initView.
 */
package com.zendefen.zendefen.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.base.BaseFragmentAdapter
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.view.TabLayoutHelper
import kotlinx.android.synthetic.main.fragment_discovery.*

class DiscoveryFragment : BaseFragment(){


    companion object {
        fun getInstance(title: String): DiscoveryFragment {
            val fragment = DiscoveryFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    private var mTitle: String? = null







    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()



    override fun getLayoutId(): Int {
        return R.layout.fragment_discovery
    }

    override fun lazyLoad() {
    }

    override fun initView() {

        // Both status bar calls need the host activity, and activity!! throws if the fragment is
        // detached.
        StatusBarUtil.darkMode(activity!!)

        StatusBarUtil.setPaddingSmart(activity!!,toolbar)


        tv_header_title.text = mTitle
        // tabList and fragments are matched by index, so tab 0 titles fragment 0. Add to both
        // lists in the same order.
        tabList.add("关注")
        tabList.add("分类")

        fragments.add(FollowFragment.getInstance("关注"))
        fragments.add(StarLeibieFragment.getInstance("分类"))


        // childFragmentManager is used because the pages are nested inside this fragment.
        mViewPager.adapter =
            BaseFragmentAdapter(childFragmentManager, fragments, tabList)

        // This must run after the adapter is set, since the tabs take their titles from it.
        mTabLayout.setupWithViewPager(mViewPager)

        TabLayoutHelper.setup(mTabLayout)



    }
}
