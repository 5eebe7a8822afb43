/*
 * Screen that hosts ShitinglistFragment under a fixed title. initView reads the logged-in uid,
 * wires the toolbar to finish, and adds the fragment into activity_mine_container. The hardware
 * back key also finishes the activity directly.
 */
package com.zendefen.zendefen.ui.activity

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.support.v7.widget.Toolbar
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.ui.fragment.ShitinglistFragment

class YinyueListActivity: BaseActivity(){

    lateinit var appData: MyApplication
    private var uid: Long = 0

    private var mFragment: ShitinglistFragment? = null



    override fun start() {
    }
    override fun initView() {

        appData = application as MyApplication
        // Requires userInfo to be set on the application before this screen opens; the !! throws
        // on null.
        uid = appData.userInfo!!.uid

        val mTitle = findViewById<TextView>(R.id.tv_header_title)
        mTitle.setText("最新音乐")//设置标题文本

        //顶部样式
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.dialog_push_scale_in, 0)
        // mFragment is null on the first initView, so the fragment is added. The show branch
        // applies only if initView runs again on the same instance.
        if (mFragment == null) {
            mFragment = ShitinglistFragment()
            transaction.add(R.id.activity_mine_container, mFragment!!)
                    .commit()
            transaction.addToBackStack("shitinglist")
        } else {
            transaction.show(mFragment!!)
                    .commit()
        }

    }

    override fun initData() {
    }
    // 返回按钮销毁当前activity
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the whole activity at once rather than popping the fragment back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun layoutId(): Int {
        return R.layout.activity_yinyueliebiao
    }

}
