/*
 * Screen with the title "专辑" that hosts a ZhuanjilistFragment in its container layout. The
 * toolbar's navigation button and the Back key both finish the activity. initData and start are
 * empty, so all setup happens in initView, and layoutId supplies the layout.
 */
package com.zendefen.zendefen.ui.activity

import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.widget.TextView

import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.ui.fragment.ZhuanjilistFragment

class ZhuanjiListActivity : BaseActivity() {
    lateinit var appData : MyApplication
    private var uid = 0L
    private var mFragment: ZhuanjilistFragment? = null

    override fun initData() {
    }

    override fun initView() {
        appData = application as MyApplication
        // The logged-in user must already be stored on the application; a null userInfo throws
        // here.
        uid = appData.userInfo!!.uid
        findViewById<TextView>(R.id.tv_header_title).text = "专辑"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val supportFragmentManager = supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        // enter animation resource
        transaction.setCustomAnimations(R.anim.fragment_in, 0)
        // mFragment starts null, so the first initView adds a new fragment; the show branch runs
        // only if initView runs again on this instance.
        if (mFragment == null) {
            mFragment = ZhuanjilistFragment()
            transaction.add(R.id.containerLayout, mFragment!!).commit()
            transaction.addToBackStack("zhuanjilist")
        } else {
            transaction.show(mFragment!!)
            transaction.commit()
        }

    }

    override fun start() {
    }

    // layout resource
    override fun layoutId(): Int = R.layout.activity_zhuanjilist
    /**
     * Back finishes the activity at once and reports the key as handled; every other key goes to
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
