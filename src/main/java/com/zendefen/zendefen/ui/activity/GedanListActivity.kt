/*
 * Hosts a GedanlistFragment in the my_home_main container below a toolbar titled 歌单. initView
 * needs a logged-in user, because it dereferences userInfo with !!; it then adds the fragment with
 * a slide-in animation. The back key and the toolbar's navigation button both finish the activity.
 */
package com.zendefen.zendefen.ui.activity

import android.view.KeyEvent
import android.view.View
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.ui.fragment.GedanlistFragment
import kotlinx.android.synthetic.main.activity_gedanlist.*

class GedanListActivity : BaseActivity() {

    // Null on the first initView, so the add branch runs; the show branch applies only when this
    // field is already set.
    private var mFragment: GedanlistFragment? = null

    private var uid: Long = 0
    lateinit var appData: MyApplication

    override fun layoutId(): Int {
        return R.layout.activity_gedanlist
    }

    override fun initView() {
        appData = application as MyApplication
        uid = appData.userInfo!!.uid

        tv_header_title.text = "歌单"

        toolbar.setNavigationOnClickListener(View.OnClickListener {
            finish()
        })

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The enter animation is push_left_in and 0 means no exit animation.
        transaction.setCustomAnimations(R.anim.push_left_in, 0)
        if (mFragment == null) {
            mFragment = GedanlistFragment()
            transaction.add(R.id.my_home_main, mFragment!!).commit()

            transaction.addToBackStack("gedanlist")
        } else {
            transaction.show(mFragment!!).commit()
        }

    }

    override fun initData() {

    }

    // Consumes the back key and finishes directly, so the fragment back stack is not popped first.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun start() {

    }

}
