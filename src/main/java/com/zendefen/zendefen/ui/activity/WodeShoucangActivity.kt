/*
 * Shows the favourites screen. It reads the current user's uid from the application, sets the
 * header title and makes the toolbar navigation finish the activity. It then adds a
 * ShoucangFragment to R.id.fragment with a right-in animation.
 */
package com.zendefen.zendefen.ui.activity

import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.widget.TextView
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.mvp.model.bean.user.UserInfo
import com.zendefen.zendefen.ui.fragment.ShoucangFragment

class WodeShoucangActivity : BaseActivity(){

    lateinit var appData : MyApplication
    private var uid : Long = 0

    override fun layoutId(): Int {
        return R.layout.activity_wodeshoucang
    }

    override fun initView() {

        // getUserInfo() is asserted non-null, so opening this screen without stored user info
        // throws.
        appData = application as MyApplication
        val userInfo : UserInfo = appData.getUserInfo()!!
        uid = userInfo!!.uid

        var titleText :TextView = findViewById(R.id.tv_header_title)
        titleText.setText("收藏")

        var toolbar : Toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { v -> finish() }

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.setCustomAnimations(R.anim.right_in, 0)
        // mFragment starts null and is set only here, so a new activity instance always adds a
        // fresh fragment; the show branch applies only if initView runs again on the same
        // instance.
        if (mFragment == null) {
            mFragment = ShoucangFragment()
            transaction.add(R.id.fragment, mFragment!!).commit()
            transaction.addToBackStack("jilulist")
        } else {
            transaction.show(mFragment!!)
            transaction.commit()
        }
    }

    override fun start() {
    }


    override fun initData() {
    }

    /**
     * Back closes the activity directly, so the "jilulist" back-stack entry is never popped first.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish()
            return true
        }else{
            return super.onKeyDown(keyCode, event)
        }
    }

    private var mFragment : ShoucangFragment?=null

}
