/*
 * Shows the sessions of a performance passed in the launching intent, then the price tiers of the
 * chosen session, and lets the user set a ticket count. initData reads the performance before
 * initView builds the session tags, so the intent must carry it. Choosing a session rebuilds the
 * price tags and switches from the session panel to the price panel, and tapping the header
 * switches back. dqsessions and dqpricelist hold the current choice and default to the first
 * entries. The plus and minus buttons act only when the current tier has status 0.
 */
package com.zendefen.zendefen.ui.activity

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.chongxie.FlowLayout
import com.zendefen.zendefen.mvp.model.bean.yanchu.PriceBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.SessionBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.YanchuBean
import com.zendefen.zendefen.showContextToast
import java.util.ArrayList

class SessionsPricelistActivity :BaseActivity() {
    /**
     * Filled from the "yanchu" extra and stays null if that extra is absent.
     */
    private var mYanchu: YanchuBean? = null
    var dqsessions : SessionBean?= null
    var dqpricelist : PriceBean?= null
    lateinit var appData: MyApplication
    override fun layoutId()=
        R.layout.activity_sessions_pricelist
    override fun initData() {
        if(intent.getSerializableExtra("yanchu")!=null) {
            mYanchu = intent.getSerializableExtra("yanchu") as YanchuBean
        }
        appData= application as MyApplication
    }



    override fun initView() {
        // Needs mYanchu and its sessions to be non-null, otherwise this throws; it also makes the
        // first session and its first price tier current.
        addSessionsView(mYanchu?.sessions!!)

        findViewById<TextView>(R.id.sessions_name).setOnClickListener {
            findViewById<FlowLayout>(R.id.fl_sessions).visibility=View.VISIBLE
            findViewById<FlowLayout>(R.id.fl_pricelist).visibility=View.GONE

        }
        findViewById<Button>(R.id.btn_jia).setOnClickListener {
            // tv_count must hold integer text, otherwise toInt throws.
            var num=findViewById<TextView>(R.id.tv_count).text.toString().toInt()
            var isMax=false
            print("当前票档：")
            print(dqpricelist)
            if(dqpricelist!=null && dqpricelist!!.status==0)
            {
                // The count is full once it reaches any entry's delivery. For example, with
                // delivery 3 a count of 3 blocks the increase, while a count of 2 becomes 3.
                for ( kucun in dqpricelist!!.rapidList)
                {
                    showContextToast(this,"库存："+kucun.delivery )
                    if(num>=kucun.delivery)
                    {
                        isMax=true
                    }
                }
                if(isMax)
                {
                    showContextToast(this,"已是最大选择张数"+num)
                }else
                {
                    findViewById<TextView>(R.id.tv_count).text=(num+1).toString()
                }
            }
        }
        findViewById<Button>(R.id.btn_jian).setOnClickListener {
            if(dqpricelist!=null && dqpricelist!!.status==0) {
                var num=findViewById<TextView>(R.id.tv_count).text.toString().toInt()
                // Keeps the count from dropping below 1.
                if(num>1)
                {
                    findViewById<TextView>(R.id.tv_count).text = ((num - 1)).toString()
                }else
                {
                    showContextToast(this,"已是最小选择张数1")
                }

            }
        }

    }
    fun addSessionsView(lists:ArrayList<SessionBean>){
        for(i in 0 until lists.size)
        {
           // The first session becomes the current one, fills the header with a trailing caret and
           // loads its price tiers before its own tag is added.
           if(i==0)
           {
               dqsessions=lists[i]
               findViewById<TextView>(R.id.sessions_name).text=(mYanchu?.name?:"无名字")+lists[i].name+"^"

               addPriceListView(mYanchu?.sessions!![i].price_list)
           }

            val sessionView = TextView(this)
            sessionView.text=(mYanchu?.name?:"无名字")+lists[i].name
            // The tag stores the session id, but the click handler uses the captured index i
            // instead.
            sessionView.tag=lists[i].id
            sessionView.setBackgroundResource(R.drawable.tag)
            sessionView.setPadding(20, 10, 20, 10)
            sessionView.minHeight = 0
            sessionView.gravity = Gravity.CENTER
            sessionView.textSize = 15f
            sessionView.layoutParams = FlowLayout.LayoutParams(15, 15, -1, 40)
            findViewById<FlowLayout>(R.id.fl_sessions).addView(sessionView)
            sessionView.setOnClickListener { view ->
                dqsessions=lists[i]
                // Clearing first stops tiers of the previous session from piling up, since
                // addPriceListView only appends.
                findViewById<FlowLayout>(R.id.fl_pricelist).removeAllViews()
                addPriceListView(mYanchu?.sessions!![i].price_list)
                findViewById<FlowLayout>(R.id.fl_sessions).visibility=View.GONE
                findViewById<FlowLayout>(R.id.fl_pricelist).visibility=View.VISIBLE
            }



        }
    }
    /**
     * Appends one tag per tier and makes the first tier current, without highlighting it or
     * filling tv_suoxuan_price.
     */
    fun addPriceListView(lists:ArrayList<PriceBean>){
        for(i in 0 until lists.size)
        {
            if(i==0)
            {
                dqpricelist=lists[i]
            }
            val priceView = TextView(this)
            priceView.text=lists[i].name
            priceView.tag=i
            priceView.setBackgroundResource(R.drawable.tag)
            priceView.setPadding(20, 10, 20, 10)
            priceView.minHeight = 0
            priceView.gravity = Gravity.CENTER
            priceView.textSize = 15f
            priceView.layoutParams = FlowLayout.LayoutParams(15, 15)
            // Tiers with status 1 or 2 start greyed but still get a click listener, and the plus
            // and minus buttons do nothing while such a tier is current.
            if(lists[i].status==1 || lists[i].status==2)
            {
                priceView.setTextColor(ContextCompat.getColor(this, R.color.white_hui))
                priceView.setBackgroundColor(ContextCompat.getColor(this, R.color.zhuhghupans_hui))
            }
            findViewById<FlowLayout>(R.id.fl_pricelist).addView(priceView)

            priceView.setOnClickListener { view ->
                Toast.makeText(this, lists[i].name, Toast.LENGTH_SHORT).show()
                // Selecting a tier leaves tv_count unchanged.
                dqpricelist=lists[i]
                findViewById<TextView>(R.id.tv_suoxuan_price).text=lists[i].price.toString()
                // Resets every tag to the unselected colours, greyed tiers included, and the
                // tapped view is then highlighted. The range runs to childCount, one past the last
                // index, and the null check skips that index.
                for (index in 0..findViewById<FlowLayout>(R.id.fl_pricelist).childCount) {
                    if (findViewById<FlowLayout>(R.id.fl_pricelist).getChildAt(index) != null) {
                        (findViewById<FlowLayout>(R.id.fl_pricelist).getChildAt(index) as android.widget.TextView)
                                .setTextColor(ContextCompat.getColor(this, R.color.white_hui))
                        (findViewById<FlowLayout>(R.id.fl_pricelist).getChildAt(index) as android.widget.TextView)
                                .setBackgroundColor(
                                        ContextCompat.getColor(this, R.color.yellow)
                                )
                    }
                }
                    (view as android.widget.TextView).setTextColor(ContextCompat.getColor(this, R.color.white))
                    view.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.zhuhghupans)
                    )
            }
        }

    }

    /**
     * Left empty; all setup happens in initData and initView.
     */
    override fun start() {

    }

}
