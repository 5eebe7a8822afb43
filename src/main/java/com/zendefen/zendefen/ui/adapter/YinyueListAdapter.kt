/*
 * Binds YinyueBean records into list rows and wires each row's controls to actions. convert hands
 * every row to bindView, which loads the cover, fills the text fields and attaches the click
 * handlers. Those handlers either start CommentListActivity, post a like through sendLike, or post
 * a view record through recordView before passing the click on to the listener registered with
 * setOnItemClickListener. sendLike and recordView read the logged-in user from MyApplication, and
 * each builds a new Volley queue on every call. addData and replaceData change the backing list
 * mData and then redraw all rows.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.request.RequestOptions
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.model.bean.shiting.YinyueBean
import com.zendefen.zendefen.ui.activity.CommentListActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter
import com.zendefen.zendefen.showContextToast

import org.json.JSONException
import org.json.JSONObject

internal class YinyueListAdapter// 数据集合
(context: Context, dataList: ArrayList<YinyueBean>, layoutId: Int) : CommonAdapter<YinyueBean>(context, dataList, layoutId) {
    // Stays null until setOnItemClickListener is called; row clicks still record a view while it
    // is null.
    private var onItemClickListener: YinyueItemClickListener? = null


    interface YinyueItemClickListener {
        fun onItemClick(view: View, item: YinyueBean, position: Int)

        fun onItemLongClick(view: View, item: YinyueBean, position: Int)
    }

    /**
     * @Description: 自定义条目样式
     */
    private fun bindView(holder: ViewHolder, item: YinyueBean, position: Int) {
        // The cover is decoded as a bitmap with all four corners rounded by 3dp converted to
        // pixels, and R.drawable.moren shows while it loads.
        val coverUrl = item.pic
        val roundedCornersTransformation = RoundedCornersTransform(
                mContext, Tools.dip2px(mContext, 3f))
        roundedCornersTransformation.setNeedCorner(true, true, true, true)

        val options = RequestOptions().placeholder(R.drawable.moren)
                .transform(roundedCornersTransformation)

        GlideApp.with(mContext)
                .asBitmap()
                .load(coverUrl)
                .apply(options)
                .into(holder.getView(R.id.book_cover) as ImageView)
        val name = item.name
        if (name == null) {
            holder.setText(R.id.yinyuename, "")
        } else {
            holder.setText(R.id.yinyuename, name)
        }

        val yanchang = item.yanchang

        // With an album name the subtitle joins both values, so yanchang "A" and zhuanji_name "B"
        // show "A-B"; an empty album name shows yanchang alone.
        if (item.zhuanji_name != "") {
            holder.setText(R.id.yinyueshuxing, item.yanchang.toString() + "-" + item.zhuanji_name)
        } else {
            holder.setText(R.id.yinyueshuxing, yanchang)
        }


        // The sq_i badge is shown only when sq equals 1; every other value hides it and frees its
        // space.
        if (item.sq == 1) {
            holder.setViewVisibility(R.id.sq_i, View.VISIBLE)
        } else {
            holder.setViewVisibility(R.id.sq_i, View.GONE)
        }

        holder.setText(R.id.viewnum, item.view.toString())
        holder.setText(R.id.dianzan, item.like.toString())
        holder.setText(R.id.comments, item.comment.toString())
        (holder.getView(R.id.fenxiang) as ImageView).setOnClickListener(object : View.OnClickListener{
            // The share icon and the comment count open the same CommentListActivity screen,
            // passing the item id as tmp_id, type 1 and the item name as title.
            override fun onClick(v: View?) {
                val intent = Intent(mContext, CommentListActivity::class.java)
                intent.putExtra("tmp_id", item.id)
                intent.putExtra("type", 1)
                intent.putExtra("title", item.name)
                mContext.startActivity(intent)
            }
        })
        (holder.getView(R.id.comments) as TextView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mContext, CommentListActivity::class.java)
                intent.putExtra("tmp_id", item.id)
                intent.putExtra("type", 1)
                intent.putExtra("title", item.name)
                mContext.startActivity(intent)
            }
        })
        holder.setText(R.id.readnum, "")
        (holder.getView(R.id.buy) as ImageView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The buy icon and the like count both post a like for this item; the holder is
                // passed along so the reply can update the dianzan text.
                sendLike(holder, item.id)
            }
        })
        (holder.getView(R.id.dianzan) as TextView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                sendLike(holder, item.id)
            }
        })
        holder.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A view is recorded before the registered listener runs; position is the value
                // captured when this row was bound.
                recordView(holder, item.id)
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(v, item, position)
                }

            }
        })
    }

    // Appends to the current list and redraws every row; an empty list only triggers a redraw.
    fun addData(dataList: ArrayList<YinyueBean>) {
        mData.addAll(dataList)
        notifyDataSetChanged()
    }

    // Posts a like for the given item id. userInfo must be set, because the !! throws
    // NullPointerException when no user is stored.
    fun sendLike(holder: ViewHolder, id: Int) {
        val app = mContext.applicationContext as MyApplication
        val userInfo = app.userInfo
        val uid = userInfo!!.uid
        val url = "http://www.musicapp.example/app/shiting/addlike/"
        val queue = Volley.newRequestQueue(mContext)  // this = context
        // The reply must be JSON with tishi and status keys. tishi is toasted first; status 1 then
        // writes the returned like count into the row, and any other status is only printed. A
        // missing key or a non-JSON body raises JSONException, which is caught and printed.
        val stringRequest = object : StringRequest(Request.Method.POST, url,
                Response.Listener<String> { response ->
                    println(response)
                    try {
                        val jsonObject = JSONObject(response)
                        showContextToast(mContext, jsonObject.getString("tishi"))
                        val status = jsonObject.getInt("status")
                        if (status == 1) {
                            //赞属性值状态
                            holder.setText(R.id.dianzan, jsonObject.getString("like"))
                        } else {
                            val disp = "" + jsonObject.getInt("status")
                            print(disp)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                LikeErrorListener) {
            // Volley calls this while building the POST body, which sends uid, yinyue_id and a
            // fixed state field as form parameters.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                //添加数据
                params["uid"] = uid.toString()
                params["yinyue_id"] = id.toString()
                params["state"] = "STATE_TOKEN_PLACEHOLDER"
                return params
            }
        }
        // Add the request to the RequestQueue.
        queue.add(stringRequest)
    }

    // Posts a view record for the item id with the current user's uid and, like sendLike, needs
    // userInfo to be set. The reply and any error go to ViewCountResponseListener and
    // ViewCountErrorListener.
    fun recordView(holder: ViewHolder, id: Int) {
        val app = mContext.applicationContext as MyApplication
        val userInfo = app.userInfo
        val uid = userInfo!!.uid
        val url = "http://www.musicapp.example/app/shiting/addyinyueview/"
        val queue = Volley.newRequestQueue(mContext)  // this = context
        val viewCountRequest = ViewCountRequest(uid, id, url, Request.Method.POST, url, ViewCountResponseListener, ViewCountErrorListener)
        // Add the request to the RequestQueue.
        queue.add(viewCountRequest)
    }

    override fun convert(holder: ViewHolder, data: YinyueBean, position: Int) {
        bindView(holder, data, position)
    }

    // Empties the list currently held, then holds dataList itself rather than a copy. If dataList
    // is that same list, clear() empties it first and the adapter ends with no rows.
    fun replaceData(dataList: ArrayList<YinyueBean>) {
        mData.clear()
        mData = dataList
        notifyDataSetChanged()
    }

    // Replaces any listener set earlier; this adapter calls only onItemClick, never
    // onItemLongClick.
    fun setOnItemClickListener(mOnItemClickLitener: YinyueItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }
}
