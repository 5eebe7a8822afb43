/*
 * Renders comments with a circular avatar, nickname, content and a time converted from seconds.
 * When the signed-in user's uid equals the comment's uid, a delete control appears. That control
 * POSTs the uid, comment id, password and a state field with Volley. On status 1 it removes the
 * comment and redraws, and it always toasts the server's message. The list can be replaced,
 * prepended to or appended to. Row taps reach an optional CommentItemClickListener. appData is
 * assigned in convert, so it exists only once a row has been bound.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentBean
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Description: 评论列表adapter
 */
class CommentlistAdapter( context: Context,  dataList: ArrayList<CommentBean>,
                          layoutId: Int
) : CommonAdapter<CommentBean>(context, dataList, layoutId) {
    /**
     * Stays null until setItemClickListener is called; while null, row taps are ignored.
     */
    private var onItemClickListener: CommentlistAdapter.CommentItemClickListener? = null

    interface CommentItemClickListener {
        fun onItemClick( v: View,  comment: CommentBean,  pos: Int)

        /**
         * The empty default bodies make this callback and onCommentClick optional for
         * implementers; bindItem only invokes onItemClick.
         */
        fun onItemLongClick(view: View, item: CommentBean, position: Int) {}

        fun onCommentClick(view: View, item: CommentBean?, position: Int) {}
    }

    override fun convert( holder: ViewHolder,  data: CommentBean,  pos: Int) {
        // Assigns the lateinit field before bindItem reads userInfo from it. The context's
        // application object must be MyApplication or this cast throws.
        appData=getContext().applicationContext as MyApplication
        bindItem(holder, data, pos)
    }

    /**
     * Reading this before the first convert call throws UninitializedPropertyAccessException.
     */
    lateinit var appData:MyApplication

    /**
     * 重新绑定数据
     *
     * @param commentBeans
     */
    fun replaceData( commentBeans: ArrayList<CommentBean>) {
        getDataList().clear()
        setDataList(commentBeans)
        notifyDataSetChanged()
    }

    /**
     * Builds a fresh list with the new comment at index 0 followed by the old items. For example,
     * [A, B] becomes [new, A, B], which is then installed and redrawn.
     */
    fun prependComment( item: CommentBean) {
        val newList = arrayListOf<CommentBean>()
        newList.add(item)
        newList.addAll(getDataList())
        setDataList(newList)
        notifyDataSetChanged()
    }

    /**
     * Adds the given comments after the current ones and redraws all rows.
     */
    fun appendData( commentBeans: ArrayList<CommentBean>) {
        getDataList().addAll(commentBeans)
        notifyDataSetChanged()
    }

    fun setItemClickListener( mOnItemClickLitener: CommentlistAdapter.CommentItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    private fun bindItem( holder: ViewHolder,  comment: CommentBean,  pos: Int) {
        GlideApp.with(getContext()).load(comment.pic)
                .apply(RequestOptions().circleCrop().placeholder(R.mipmap.defaultphoto))
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.imageView1) as ImageView)
        holder.setText(R.id.tvName, comment.nickname?:"")
        holder.setText(R.id.content_tv, comment.content?:"")

        val timestamp = comment.addtime
        // addtime is in seconds. The Long literal makes the product a Long in milliseconds, e.g.
        // 1500000000 becomes 1500000000000 without Int overflow.
        val time = Tools.getDateToString(timestamp * 1000L)
        holder.setText(R.id.creat_time_tv, time)

        // Only the author's own comments show the delete control. The GONE branch hides it again
        // when a recycled row is rebound to someone else's comment.
        if (appData.userInfo!!.uid == comment.uid) {
            holder.setViewVisibility(R.id.del_tv, View.VISIBLE)
            (holder.getView(R.id.del_tv) as TextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick( v: View) {

                    // Ownership is checked once more at click time, against userInfo as it is
                    // then.
                    if (appData.userInfo!!.uid== comment.uid) {
                        // Each click creates a new Volley request queue from the adapter's
                        // context.
                        val queue = Volley.newRequestQueue(getContext())
                        val stringRequest = object : StringRequest(Request.Method.POST,
                                "http://www.music-host.example/app/shiting/delcomment/",
                                object : Response.Listener<String> {
                                    override fun onResponse( s: String) {
                                        println (s)
                                        try {
                                            val jobj = JSONObject(s)
                                            // Status 1 counts as a successful delete. The comment
                                            // is removed from the backing list by equality and the
                                            // list redrawn; any other status only prints the code.
                                            if (jobj.getInt("status") == 1) {
                                                getDataList().remove(comment)
                                                notifyDataSetChanged()

                                            } else {
                                                print ("" + jobj.getInt("status"))
                                            }
                                            // The "tishi" message is toasted after both outcomes,
                                            // as long as the response parsed.
                                            showContextToast(getContext(), jobj.getString("tishi"))
                                        } catch ( e: JSONException) {
                                            e.printStackTrace()
                                        }

                                    }
                                },
                                Response.ErrorListener { error -> print(error.message) }) {
                            // Volley calls getParams to build the form-encoded body of this POST.
                            override fun getParams(): Map<String, String>? {
                                val params = HashMap<String, String>()
                                params["uid"] = appData.userInfo!!.uid.toString()
                                params["id"] = comment.id.toString()
                                params["password"] = appData.userInfo!!.password
                                params["state"] = "STATE_TOKEN_PLACEHOLDER"
                                return params

                            }
                        }

                        queue.add(stringRequest)
                    }
                }
            })
        } else {
            holder.setViewVisibility(R.id.del_tv, View.GONE)
        }
        // Row taps go to the registered listener with the comment and its bind-time position; with
        // no listener set, nothing happens.
        holder.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick( v: View) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(v, comment, pos)
                }
            }
        })
    }
}
