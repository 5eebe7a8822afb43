/*
 * Horizontal picture browser. initData reads the picture URL list and the currently chosen URL
 * from intent extras, and initView lists them in a horizontal RecyclerView. initView then moves
 * toward each entry equal to the chosen URL. smoothMoveToPosition picks a scroll strategy from the
 * visible range. When the target lies past the last visible item, it records mToPosition and sets
 * mShouldScroll, so the scroll listener repeats the move once the scroll state changes.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.ui.adapter.PicPlayHorizontalAdapter
import com.zendefen.zendefen.utils.StatusBarUtil

class PicPlayActivity : BaseActivity() {
    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_picplay
    }

    override fun initData() {
        // These are unchecked casts, and a missing extra gives null, which the cast to a non-null
        // type rejects with an exception.
        itemData = intent.getSerializableExtra(AppConstants.ExtraKeys.picListKey()) as ArrayList<String>
        dqpic_url = intent.getSerializableExtra(AppConstants.ExtraKeys.picUrlKey()) as String


    }
    /**
     * Target remembered for the follow-up move after a jump past the last visible item.
     */
    internal var mToPosition: Int = 0
    var itemData=ArrayList<String>()
    var dqpic_url=""
    /**
     * True only between a far jump and the next scroll state change, which clears it before
     * retrying.
     */
    private var mShouldScroll: Boolean = false
    /**
     * 滑到指定位置
     *
     * @param mRecyclerView
     * @param position
     */
    private fun smoothMoveToPosition(mRecyclerView:RecyclerView, position:Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        // With items 3 to 6 visible: position 1 calls smoothScrollToPosition, position 5 scrolls
        // by the top of child 2 (5 minus 3), and position 9 scrolls and schedules a retry.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            val movePosition = position - firstItem
            // Keeps the child index inside the attached children, since getChildAt returns null
            // outside that range.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            // 滚动停止后在 onScrollStateChanged 中再次定位
            mShouldScroll = true
        }
    }
    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rl_picplay).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rl_picplay).adapter=PicPlayHorizontalAdapter(this,  itemData,R.layout.cell_picplay)
        findViewById<RecyclerView>(R.id.rl_picplay).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The flag is reset before the retry so one far jump produces at most one follow-up
            // move.
            override fun onScrollStateChanged(recyclerView:RecyclerView, newState:Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (mShouldScroll) {
                    mShouldScroll = false
                    smoothMoveToPosition(findViewById(R.id.rl_picplay), mToPosition)
                }
            }
        })
        // Each index whose URL equals dqpic_url triggers a move, in list order, so duplicate URLs
        // cause several moves.
        var index=0
        for (e in itemData){
            if(dqpic_url==e){
                smoothMoveToPosition(findViewById(R.id.rl_picplay),index)
            }
            index++
        }

    }
}
