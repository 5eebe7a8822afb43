/*
 * Hosts PaihangbanglistFragment in the fragment container under a toolbar titled 排行榜 (chart). The
 * toolbar's navigation button and the back key both finish the activity. initView also reads the
 * signed-in user's uid from the application object.
 */
package com.zendefen.zendefen.ui.activity

import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.widget.TextView
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.ui.fragment.PaihangbanglistFragment

class PaihangbangListActivity : BaseActivity() {
    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_paihangbanglist
    }

    override fun initData() {

    }

    override fun initView() {
        appData = application as MyApplication
        // The !! throws NullPointerException when the application holds no user info, so this
        // screen requires a signed-in user.
        uid = appData.getUserInfo()!!.uid.toLong()
        findViewById<TextView>(R.id.tv_header_title).text = "排行榜"
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_anim, 0)
        // On a fresh instance mFragment is still null, so the add branch runs; the show branch is
        // reached only if initView runs again on the same instance.
        if (mFragment == null) {
            mFragment = PaihangbanglistFragment()
            transaction.add(R.id.fragment_container, mFragment!!).commit()
            transaction.addToBackStack("paihangbanglist")
        } else {
            transaction.show(mFragment!!)
            transaction.commit()
        }
    }
    private var mFragment: PaihangbanglistFragment? = null
    lateinit var appData: MyApplication
    private var uid:Long=0L
    /**
     * Back finishes the whole activity at once instead of popping the fragment back stack; every
     * other key gets the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
