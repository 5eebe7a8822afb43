/*
 * Builds a home screen with three tabs: a ViewPager holding three child fragments, linked to a
 * TabLayout whose tabs use a custom text view that turns bold and larger when selected. initView
 * fills the title list and fragment list in matching order, hands both to the adapter, links the
 * tabs to the pager and then installs the custom tab views. The selection listener and
 * updateTabTextView keep the text style in step with the selected tab. setIndicator reaches the
 * TabLayout's private tab strip by reflection and gives every tab an equal width with fixed side
 * margins.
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
import kotlinx.android.synthetic.main.fragment_shouye.*

import java.lang.reflect.Field

class ShouyeFragment : BaseFragment() {

    companion object {
        /**
         * The title is kept only in the mTitle field; the bundle set as arguments stays empty.
         */
        fun getInstance(title: String): ShouyeFragment {
            val fragment = ShouyeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    private var mTitle: String? = null
    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()


    /**
     * Inflated with a null parent, so the XML layout params of tabitem are not applied; pos must
     * be a valid index into tabList.
     */
    private fun getTabView(pos: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.tabitem, null)
        val tv = view.findViewById<TextView>(R.id.tabitem_tv)
        tv.text = tabList[pos]
        return view
    }

    /**
     * Returns silently for a tab without a custom view. Selected tabs get bold 21 sp text and the
     * rest normal 20 sp, so the difference shows even without the indicator. The text is copied
     * from tab.text, which is the adapter's page title.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        val view = tab.customView?:return
        if (isSelect) {
            //修改字体样式
            val textView = view.findViewById<TextView>(R.id.tabitem_tv)
            textView.isSelected = true
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView.text = tab.text
            textView.textSize = 21.0f

        } else {
            val textView = view.findViewById<TextView>(R.id.tabitem_tv)
            textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            textView.isSelected = false
            textView.text = tab.text
            textView.textSize = 20.0f
        }
    }
    override fun initView() {
        //tab数据
        tabList.add("音乐")
        tabList.add("演出")
        tabList.add("资讯")

        //fragment数据
        fragments.add(HomeFragment.getInstance("音乐", 0))
        fragments.add(HuodongListFragment.getInstance("演出"))
        fragments.add(ZixunFragment.getInstance("资讯"))

        // Titles and fragments share an index, so the two lists must stay in the same order and
        // the same length.
        mViewPager.adapter = BaseFragmentAdapter(childFragmentManager, fragments, tabList)
        mTabLayout.setupWithViewPager(mViewPager)

        TabLayoutHelper.setUpIndicatorWidth(mTabLayout)//设置下划线长度为文本长度
        // Queued with post so the reflective resizing runs after initView and TabLayoutHelper have
        // finished with the strip.
        mTabLayout.post {
            setIndicator(mTabLayout, 0, 0)
        }

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                //修改字体，加粗
                updateTabTextView(tab!!, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabTextView(tab!!, false)
            }
        })

        // Custom views are set after setupWithViewPager, which builds the tabs from the adapter.
        // Tabs it did not create are skipped through the null-safe call.
        for (i in 0..mTabLayout.tabCount) {
            mTabLayout.getTabAt(i)?.customView = getTabView(i)
        }
        // The listener only fires on later changes, so the tab that starts out selected is styled
        // here by hand.
        val tab = mTabLayout.getTabAt(mTabLayout.selectedTabPosition)
        updateTabTextView(tab!!, true)
    }
    /**
     * Dip values are turned into pixels with the system display metrics. For example, leftDip 8 at
     * density 2.0 gives a 16 px left margin.
     */
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {

        val c = tabs.javaClass

        var tabStrip: Field? = null

        try {

            // Looks up the private strip field by name, so this depends on the TabLayout's
            // internal field layout.
            tabStrip = c.getDeclaredField("mTabStrip")

        } catch (e: NoSuchFieldException) {

            e.printStackTrace()

        }

        tabStrip!!.isAccessible = true
        var ll_tab: LinearLayout? = null

        try {

            ll_tab = tabStrip.get(tabs) as LinearLayout

        } catch (e: IllegalAccessException) {
            e.printStackTrace()


        }
        val left = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().getDisplayMetrics())).toInt()

        val right = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().getDisplayMetrics())).toInt()


        for (i in 0 until ll_tab!!.childCount) {

            val child = ll_tab.getChildAt(i)
            child.setPadding(0, 0, 0, 0)
            // A width of 0 with weight 1 splits the strip evenly, so each of the three tabs takes
            // a third minus its margins. Padding is cleared first so only the margins set spacing.
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            params.leftMargin = left
            params.rightMargin = right
            child.layoutParams = params
            child.invalidate()
        }
    }

    override fun lazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shouye
    }
}
