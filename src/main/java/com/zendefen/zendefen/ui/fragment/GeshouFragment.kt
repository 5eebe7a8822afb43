/*
 * Builds a tabbed screen whose ViewPager holds one child page, a heat-ranked list, and restyles
 * its TabLayout. initView fills tabList and fragments in step, so index i of each describes the
 * same page. It hands both lists to BaseFragmentAdapter, links the tab bar to the pager, then
 * gives each tab a custom view whose TextView turns bold or normal as the selection changes. After
 * layout, setIndicator reaches the tab strip through reflection and resets each tab's margins and
 * weight. lazyLoad does nothing, so all setup happens in initView.
 */
package com.zendefen.zendefen.ui.fragment

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.base.BaseFragmentAdapter
import com.zendefen.zendefen.view.TabLayoutHelper
import kotlinx.android.synthetic.main.fragment_geshou.*

import java.lang.reflect.Field

class GeshouFragment : BaseFragment() {
    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private var mTitle: String? = null

    companion object {
        /**
         * 创建一个Fragment
         *
         * @param title  title
         *
         * @return GeshouFragment
         */

        fun getInstance(title: String): GeshouFragment {
            val sf = GeshouFragment()
            sf.arguments = Bundle().apply {
                // The title is stored on the new instance's mTitle field; the Bundle given to
                // arguments stays empty.
                sf.mTitle = title
            }
            return sf
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_geshou
    }

    override fun lazyLoad() {
    }

    private fun getTabView(i: Int): View {
        // Inflates tab_geshouming with no parent and puts the i-th tabList entry into its
        // geshoulistname TextView, so i must be a valid index of tabList.
        val v = LayoutInflater.from(context).inflate(R.layout.tab_geshouming, null)
        val tv = v.findViewById(R.id.geshoulistname) as TextView
        tv.text = tabList[i]
        return v
    }

    private fun updateTabTextView(tab: TabLayout.Tab, selected: Boolean) {
        // Tabs without a custom view are left untouched. Both branches set 14sp and copy the tab's
        // own text, so only the bold weight and the selected state differ.
        val tabView = tab.customView?:return
        val tabText: TextView = tabView.findViewById(R.id.geshoulistname)
        if (selected) {
            tabText.isSelected = true
            tabText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tabText.text = tab.text
            tabText.textSize = 14f
        } else {
            tabText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tabText.isSelected = false
            tabText.text = tab.text
            tabText.textSize = 14f
        }
    }

    override fun initView() {
        // 依次填入标题栏信息
        tabList.add("热度")
        fragments.add(GeshoulistHotFragment.getInstance(tabList[0]))

        mViewPager.adapter = BaseFragmentAdapter(childFragmentManager, fragments, tabList)
        mTabLayout.setupWithViewPager(mViewPager)

        TabLayoutHelper.applyStyle(mTabLayout)
        // Posted so it runs after the TabLayout has been laid out and its strip holds a child for
        // each tab; 0 and 0 dip make both margins zero.
        mTabLayout.post{
            setIndicator(mTabLayout, 0, 0)
        }

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabTextView(tab!!, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabTextView(tab!!, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // The range includes tabCount itself, and getTabAt returns null for that index, so the
        // safe call skips it and only real tabs get a custom view.
        for (i in 0..mTabLayout.tabCount) {
            mTabLayout.getTabAt(i)?.customView = getTabView(i)
        }
        // The listener fires only on later changes, so the tab already selected at setup is styled
        // bold here by hand; the !! assumes at least one tab exists.
        updateTabTextView(mTabLayout.getTabAt(mTabLayout.selectedTabPosition)!!, true)
    }


    // 通过反射调整指示器各子项的左右边距
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        val clazz = tabs.javaClass
        var tabStrip: Field? = null
        try {
            // Reads the private mTabStrip field of the TabLayout class. If the field is absent,
            // the stack trace is printed and the !! below throws.
            tabStrip = clazz.getDeclaredField("mTabStrip")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        tabStrip!!.isAccessible = true
        var llTab: LinearLayout? = null
        try {
            llTab = tabStrip.get(tabs) as LinearLayout?
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        // Converts dip to pixels with the system display metrics; for example, 8 dip at density
        // 2.0 gives 16 px.
        val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
        val right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().displayMetrics).toInt()

        for (i in 0 until llTab!!.childCount) {
            val child = llTab.getChildAt(i)
            child.setPadding(0, 0, 0, 0)
            // Width 0 with weight 1 shares the strip's width equally among tabs, and padding is
            // cleared so only these margins set the gap.
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            params.leftMargin = left
            params.rightMargin = right
            child.layoutParams = params
            child.invalidate()
        }
    }

}
