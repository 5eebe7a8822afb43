/*
 * Lets the user change one profile field, chosen by which string extra the launching Intent
 * carries, and sends the new value to the server. initView maps that extra to a code from 901 to
 * 908, sets the page title and shows only that field's EditText, filled with the old value.
 * Tapping the save view calls fenxiangActivityComponent, which starts a background upload through
 * uploadFile and sets the activity result with the trimmed text. The upload thread reports back
 * through getMemberHandler. On a reply with status 1 it stores userInfo through MyApplication and
 * finishes, so the caller receives the result; otherwise the page stays open.
 */
package com.zendefen.zendefen.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson

import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.chongxie.UploadUtil
import com.zendefen.zendefen.chongxie.city.ResTishi
import com.zendefen.zendefen.mvp.model.bean.user.UserInfo
import com.zendefen.zendefen.utils.StatusBarUtil

import java.io.File
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class EditGrxxActivity : BaseActivity() {
    override fun start() {

    }
    //修改个人信息的Activity
    //管理个人信息
    var resultCode = 0 //存储传过来是哪一个修改，如果资料栏的话需要对应到修改那一个个人信息页面
    /**
     * Assigned in initView. Case 3 of the handler reads it, which is fine because uploads can only
     * start from the click listener that initView installs.
     */
    lateinit var appData: MyApplication
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the activity,
     * the main thread. That is why handleMessage can show toasts, set the result and finish, even
     * though the messages are sent from the upload thread.
     */
    internal var getMemberHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                2 -> {
                    val json = msg.obj as JSONObject
                    try {
                        // A nonzero jg shows the duplicate-username toast. A missing or
                        // non-integer jg throws JSONException, which is only printed.
                        val jg = json.getInt("jg")
                        if (jg != 0) {
                            Toast.makeText(this@EditGrxxActivity, "此用户名已经存在不能注册！", Toast.LENGTH_SHORT).show()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                3 -> {
                    // msg.obj is the string that UploadUtil.post returned. It is parsed as JSON
                    // into ResTishi, and its tishi text is shown whatever the status is.
                    val re = msg.obj.toString()
                    val res = Gson().fromJson(re, ResTishi::class.java)
                    Toast.makeText(this@EditGrxxActivity, res.tishi, Toast.LENGTH_SHORT).show()
                    if (res.status == 1) {//服务器存下了才保存，关闭页面回传结果
                        appData.saveUserInfo(userInfo, appData.loginType!!)
                        finish()
                    } else {
                        // This message is handled after the click handler has returned, so it
                        // replaces the 90x result set in fenxiangActivityComponent. If the user
                        // then leaves with the back arrow, the caller gets RESULT_CANCELED and no
                        // extra.
                        setResult(Activity.RESULT_CANCELED)//没存下，不回传新值
                    }
                }
                4 -> {
                    // Also reached when UploadUtil.post threw. The page stays open with the edited
                    // text, so another tap retries.
                    Toast.makeText(this@EditGrxxActivity, "修改失败！", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_CANCELED)
                }
            }

        }
    }

    /**
     * Taken from appData in initView. uploadFile writes the edited field into it before the
     * request is sent, and case 3 persists it only when the server answers with status 1.
     */
    lateinit var  userInfo: UserInfo
    override fun layoutId(): Int = R.layout.edit_grxx

    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val bundle = Bundle()
        val bundleFromOldActivity = intent
        // The !! throws NullPointerException if the activity is started without extras. The copy
        // is only read, for the keys tested below.
        bundle.putAll(bundleFromOldActivity.extras!!)
        val tv = findViewById<TextView>(R.id.tv_header_title)
        tv.text = "个人信息"

        appData = application as MyApplication//存储app全局需要使用的值
        // The stored user info must already exist, or this line throws.
        userInfo =  appData.userInfo!!
        // Each key is tested in turn with no early return. For example, extras holding only qq =
        // "12345" give code 902, the QQ title and the qq field showing 12345, while the other
        // seven fields keep their layout visibility.
        if (bundle.getString("nickname") != null) {
            this.resultCode = 901
            val tv = findViewById<TextView>(R.id.tv_header_title)
            tv.text = "修改昵称"
            val editText = findViewById(R.id.nickname) as EditText
            editText.setText(bundle.getString("nickname"))
            editText.visibility = View.VISIBLE
        }
        if (bundle.getString("qq") != null) {
            this.resultCode = 902
            val tv = findViewById<TextView>(R.id.tv_header_title)
            tv.text = "修改QQ或微信"
            val editText = findViewById(R.id.qq) as EditText
            editText.setText(bundle.getString("qq"))
            editText.visibility = View.VISIBLE
        }
        if (bundle.getString("realname") != null) {
            this.resultCode = 903
            val tv = findViewById<TextView>(R.id.tv_header_title)
            tv.text = "修改真实姓名"
            val editText = findViewById(R.id.realname) as EditText
            editText.setText(bundle.getString("realname"))
            editText.visibility = View.VISIBLE
        }
        if (bundle.getString("email") != null) {
            this.resultCode = 904
            val tv = findViewById<TextView>(R.id.tv_header_title)
            tv.text = "修改email"
            val editText = findViewById(R.id.email) as EditText
            editText.setText(bundle.getString("email"))
            editText.visibility = View.VISIBLE
        }
        if (bundle.getString("company") != null) {
            this.resultCode = 905
            val tv = findViewById<TextView>(R.id.tv_header_title)
            tv.text = "修改单位名称"
            val editText = findViewById(R.id.company) as EditText
            editText.setText(bundle.getString("company"))
            editText.visibility = View.VISIBLE
        }
        if (bundle.getString("position") != null) {
            this.resultCode = 906
            val tv = findViewById<TextView>(R.id.tv_header_title)
            tv.text = "修改职位"
            val editText = findViewById(R.id.position) as EditText
            editText.setText(bundle.getString("position"))
            editText.visibility = View.VISIBLE
        }
        if (bundle.getString("bio") != null) {
            this.resultCode = 907
            val tv = findViewById<TextView>(R.id.tv_header_title)
            tv.text = "修改一句话简介"
            val editText = findViewById(R.id.bio) as EditText
            editText.setText(bundle.getString("bio"))
            editText.visibility = View.VISIBLE
        }
        if (bundle.getString("interest") != null) {
            this.resultCode = 908
            val tv = findViewById<TextView>(R.id.tv_header_title)
            tv.text = "修改兴趣爱好"
            val editText = findViewById(R.id.interest) as EditText
            editText.setText(bundle.getString("interest"))
            editText.visibility = View.VISIBLE
        }
        // tv_fenxiang serves as the save button for whichever field is shown.
        findViewById<TextView>(R.id.tv_fenxiang).setOnClickListener { fenxiangActivityComponent() }
    }

    /**
     * Dispatches on the code chosen in initView. Each branch starts the upload for its column,
     * then puts the trimmed text under the same key and sets it as the result, with the 90x code
     * as the result code. The page does not close here; getMemberHandler finishes it once the
     * server confirms.
     */
    fun fenxiangActivityComponent() {
        //把编辑的内容上传，并返回给调用此页面的Activity
        if (this.resultCode == 901) {
            uploadFile("nickname")
            val editText = findViewById(R.id.nickname) as EditText
            val nicheng = editText.text.toString().trim()
            val intent = Intent()
            intent.putExtra("nickname", nicheng)
            // The result is set before the reply arrives. It only reaches the caller unchanged if
            // case 3 later calls finish, because a failure reply overwrites it with
            // RESULT_CANCELED.
            setResult(this.resultCode, intent) //回传结果，服务器存下后关闭页面
        } else if (this.resultCode == 902) {
            uploadFile("qq")
            val editText = findViewById(R.id.qq) as EditText
            val nicheng = editText.text.toString().trim()
            val intent = Intent()
            intent.putExtra("qq", nicheng)
            setResult(this.resultCode, intent) //回传结果，服务器存下后关闭页面
        } else if (this.resultCode == 903) {
            uploadFile("realname")
            val editText = findViewById(R.id.realname) as EditText
            val nicheng = editText.text.toString().trim()
            val intent = Intent()
            intent.putExtra("realname", nicheng)
            setResult(this.resultCode, intent) //回传结果，服务器存下后关闭页面
        } else if (this.resultCode == 904) {
            uploadFile("email")
            val editText = findViewById(R.id.email) as EditText
            val nicheng = editText.text.toString().trim()
            val intent = Intent()
            intent.putExtra("email", nicheng)
            setResult(this.resultCode, intent) //回传结果，服务器存下后关闭页面
        } else if (this.resultCode == 905) {
            uploadFile("company")
            val editText = findViewById(R.id.company) as EditText
            val nicheng = editText.text.toString().trim()
            val intent = Intent()
            intent.putExtra("company", nicheng)
            setResult(this.resultCode, intent) //回传结果，服务器存下后关闭页面
        } else if (this.resultCode == 906) {
            uploadFile("position")
            // The last three branches create the Intent before reading the text. The outcome is
            // the same as in the branches above.
            val intent = Intent()
            val editText = findViewById(R.id.position) as EditText
            val nicheng = editText.text.toString()
            intent.putExtra("position", nicheng.trim())
            setResult(this.resultCode, intent)
        } else if (this.resultCode == 907) {
            uploadFile("bio")
            val intent = Intent()
            val editText = findViewById(R.id.bio) as EditText
            val nicheng = editText.text.toString()
            intent.putExtra("bio", nicheng.trim())
            setResult(this.resultCode, intent)
        } else if (this.resultCode == 908) {
            uploadFile("interest")
            val intent = Intent()
            val editText = findViewById(R.id.interest) as EditText
            val nicheng = editText.text.toString()
            intent.putExtra("interest", nicheng.trim())
            setResult(this.resultCode, intent)
        }
    }

    /**
     * Only forwards to BaseActivity's handling. This screen adds nothing of its own for returned
     * results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Each call starts a new Thread, so repeated taps send repeated requests. The thread builds
     * form fields uid, state and password from userInfo, plus the single edited column, and posts
     * them without files to actionUrl. A column_name matching none of the eight names sends only
     * the three common fields.
     */
    private fun uploadFile(column_name: String) {
        object : Thread() {
            override fun run() {
                val map = HashMap<String, String?>()
                map["uid"] = userInfo!!.uid.toString()
                map["state"] = "YOUR_API_STATE_TOKEN"//作为接口认证
                map["password"] = userInfo!!.password

                // Each branch adds the text, as typed and untrimmed, to the request and also
                // writes it into userInfo. userInfo therefore already holds the new value when the
                // request goes out, whatever the server later answers.
                if (column_name == "nickname") {
                    val editText = findViewById(R.id.nickname) as EditText
                    map["nickname"] = editText.text.toString()

                    userInfo!!.nickname = (findViewById(R.id.nickname) as EditText).text.toString()
                } else if (column_name == "qq") {
                    val editText = findViewById(R.id.qq) as EditText
                    map["qq"] = editText.text.toString()

                    userInfo!!.qq = (findViewById(R.id.qq) as EditText).text.toString()
                } else if (column_name == "realname") {
                    val editText = findViewById(R.id.realname) as EditText
                    map["realname"] = editText.text.toString()

                    userInfo!!.realname = (findViewById(R.id.realname) as EditText).text.toString()
                } else if (column_name == "email") {
                    val editText = findViewById(R.id.email) as EditText
                    map["email"] = editText.text.toString()

                    userInfo!!.email = (findViewById(R.id.email) as EditText).text.toString()
                } else if (column_name == "company") {
                    val editText = findViewById(R.id.company) as EditText
                    map["company"] = editText.text.toString()

                    userInfo!!.company = (findViewById(R.id.company) as EditText).text.toString()
                } else if (column_name == "position") {
                    val editText = findViewById(R.id.position) as EditText
                    map["position"] = editText.text.toString()

                    userInfo!!.position = (findViewById(R.id.position) as EditText).text.toString()
                } else if (column_name == "bio") {
                    val editText = findViewById(R.id.bio) as EditText
                    map["bio"] = editText.text.toString()

                    userInfo!!.bio = (findViewById(R.id.bio) as EditText).text.toString()
                } else if (column_name == "interest") {
                    val editText = findViewById(R.id.interest) as EditText
                    map["interest"] = editText.text.toString()

                    userInfo!!.interest = (findViewById(R.id.interest) as EditText).text.toString()
                }

                // Prints the request fields to standard output with the password entry removed.
                System.out.print("canshu:" + map.filterKeys { it != "password" })
                // Empty file map, so only form fields are posted.
                val fileMaps = HashMap<String, File>()
                try {
                    val result = UploadUtil.post(actionUrl, map, fileMaps)
                    val message = Message()
                    // A null reply is routed to 4 rather than to 3, where it would have been
                    // handed to Gson for parsing.
                    message.what = if (result != null) 3 else 4 //服务器出错时没有回答
                    message.obj = result
                    getMemberHandler.sendMessage(message)
                } catch (e: Exception) {
                    println("上传失败" + e)
                    val message = Message()
                    message.what = 4
                    getMemberHandler.sendMessage(message)
                }

            }
        }.start()

    }


    override fun initData() {

    }
    /**
     * Read by the upload thread when it runs, after construction has set it, so its place below
     * the methods does not matter.
     */
    private val actionUrl = "https://www.musicsite.example/app/i/appeditprofile"

}
