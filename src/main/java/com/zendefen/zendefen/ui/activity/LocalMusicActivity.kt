/*
 * Hosts the local music list by placing one LocalMusiclistFragment in the fragment_dramadetail
 * container beneath a toolbar titled 本地音乐. The activity closes from the navigation icon or the
 * back key. Only initView does work; initData and start are empty.
 */
package com.zendefen.zendefen.ui.activity

import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.ui.fragment.LocalMusiclistFragment

class LocalMusicActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_locaomusic
    }

    lateinit var appData:MyApplication
    private var uid:Long = 0
    private var mFragment: LocalMusiclistFragment? = null

    override fun initView() {
        appData = application as MyApplication
        // Fails with a NullPointerException when no user info is stored, because of the !! on
        // getUserInfo().
        uid = appData.getUserInfo()!!.uid
        val textTitle = findViewById<TextView>(R.id.tv_header_title)
        textTitle.text = "本地音乐"
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { v: View? -> finish() }
        val fm = supportFragmentManager
        // The enter animation is out_from_right and the exit animation is 0, meaning none; both
        // are set on this transaction before the add or show below.
        val transaction = fm.beginTransaction()
        // 通过增加右侧过渡动画,使activity退出时有比较平滑的过渡效果
        // 通过增加右侧过渡动画,使activity退出时有比较平滑的过渡效果
        transaction.setCustomAnimations(
            R.anim.out_from_right,
            0
        )

        if (mFragment === null) {
            mFragment = LocalMusiclistFragment()
            transaction.add(R.id.fragment_dramadetail, mFragment!!).commit()
            transaction.addToBackStack("gedanlist")
        } else {
            //如果fragment1已被创建，则切换到fragment1
            transaction.show(mFragment!!).commit()
        }
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handled here rather than by super, so the back key closes the activity directly and
        // reports the event as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
