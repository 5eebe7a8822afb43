/*
 * Collects feedback text from the user and posts it, with the current user's uid, as form fields
 * through a Volley string request. initView reads the uid from the application's userInfo and
 * wires the toolbar, the edit box and the submit button. Both the button and the Enter key in the
 * edit box lead to tjyijian. A JSON reply whose status is 1 opens a dialog whose confirm button
 * closes the screen. Any other status, or a reply that fails to parse, is only printed and the
 * screen stays open.
 */
package com.zendefen.zendefen.ui.activity

import android.content.Context
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.utils.AppUtils
import com.zendefen.zendefen.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_fankui.*
import org.json.JSONException
import org.json.JSONObject

class FanKuiActivity : BaseActivity( ) {

    /**
     * Sender id posted with the feedback; initView sets it once, and getParams reads it later when
     * Volley builds the body.
     */
    var uid = 0L

    override fun layoutId(): Int {
        return R.layout.activity_fankui
    }

    override fun initView() {
        val appData = application as MyApplication
        val userInfo = appData.userInfo
        uid = if (userInfo != null) {
            userInfo.uid
        } else { // 游客 默认uid为0
            0L
        }
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)

        // Shows the installed version name with a leading v, so 2.1 is shown as v2.1.
        tv_version_name.text = "v" + AppUtils.getVerName(MyApplication.appContext)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        editTextFanKui.setSelection(0)
        // Runs on both gaining and losing focus, so text equal to the hint is cleared in either
        // case.
        editTextFanKui.setOnFocusChangeListener { v, hasFocus ->
            // 如果编辑框中默认初始文字则选中点击后清空
            if (editTextFanKui.text.toString() == editTextFanKui.hint.toString()) {
                editTextFanKui.setText("")
            }
        }

        editTextFanKui.setOnKeyListener(onKey)

        btnFanKui.setOnClickListener {
            tjyijian()
        }

    }

    override fun initData() {
    }

    fun tjyijian() {
        val text2 = editTextFanKui.text.toString()
        println(text2)

        val url = "http://www.musicapp.example/app/i/fankuiyijian/"

        Log.d("url:", url)

        // Read into a local val that getParams captures, so edits made after the tap don't change
        // a request that is already queued.
        val yijian = editTextFanKui.text.toString()

        Log.d("yijian:", uid.toString())
        Log.d("yijian:", yijian)

        // A new queue is created on every call, so each tap or Enter press sends the feedback
        // again.
        val volley = Volley.newRequestQueue(this)

        val postRequest = object : StringRequest(Request.Method.POST, url, Response.Listener<String> {
            println(it)
            try {
                val jObj = JSONObject(it)

                val code = jObj.getInt("status")
                // Only status 1 counts as success; the negative button just dismisses the dialog
                // so another opinion can be typed.
                if (code == 1) {
                    AlertDialog.Builder(this)
                        .setTitle("系统提示")
                        .setMessage("您的意见提交成功，感谢您提出的宝贵意见！")
                        .setPositiveButton("确定", { dialog, which ->
                            finish()
                        })
                        .setNegativeButton("再提一个意见！", { dialog, which ->

                        }).show()
                } else {
                    val code: String = jObj.getInt("status").toString() + ""
                    print(code)
                }
            } catch (e:JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            val errorMessage = it.message
            print(errorMessage)
        }) {
            // Volley calls this while encoding the POST body, sending the uid and the captured
            // text as form fields.
            override fun getParams(): Map<String, String> {
                val jsonMap = HashMap<String, String>()
                jsonMap["uid"] = uid.toString()
                jsonMap["yijian"] = yijian
                return jsonMap
            }
        }

        volley.add(postRequest)
    }

    override fun start() {

    }

    // 软键盘确定按钮监听器 隐藏软键盘
    internal var onKey: View.OnKeyListener = object : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
            // Acts only on key-down, so one Enter press doesn't submit twice through its key-up;
            // returning false still lets the edit box handle the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) {
                //取消软键盘
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                }
                tjyijian()
            }
            return false
        }
    }

}
