/*
 * Hosts PlayFragment in the fragment container, adding it on first creation and otherwise showing
 * the existing one. initView reads the signed-in user's uid from the application object, and the
 * !! throws if no user info is stored. The back key finishes the activity rather than popping the
 * fragment back stack.
 */
package com.zendefen.zendefen.ui.activity

import android.view.KeyEvent
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.ui.fragment.PlayFragment

class PlayxActivity : BaseActivity() {
    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_mplay
    }

    override fun initData() {

    }

    override fun initView() {
        appData = application as MyApplication
        uid = appData.getUserInfo()!!.uid.toLong()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_anim, 0)
        // Null on a fresh instance, so the fragment is added; show runs only if initView is called
        // again on the same instance.
        if (mPlayFragment == null) {
            mPlayFragment = PlayFragment()
            transaction.add(R.id.fragment_container, mPlayFragment!!).commit()
            transaction.addToBackStack("play")
        } else {
            transaction.show(mPlayFragment!!)
            transaction.commit()
        }
    }
    private var mPlayFragment: PlayFragment? = null
    lateinit var appData: MyApplication
    private var uid:Long=0L
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Captured when the activity object is constructed; it is the same fragment manager that
     * initView uses for its transaction.
     */
    val playFragmentManager = supportFragmentManager
}
