/*
 * Shows the logged-in user's profile and pushes each change to the server. Text rows open
 * EditGrxxActivity with request codes 801 to 808, and onActivityResult copies the edited value
 * back when the result code is the request code plus 100. Gender, birth date and province/city are
 * picked in place; each changed field is posted by uploadFile2 on a worker thread, and
 * getMemberHandler2 on the main thread saves userInfo locally when the server reports status 1.
 * The head image goes from camera or gallery through the system crop intent into uploadFile, is
 * posted by uploadFilenew, and is redisplayed by getMemberHandler. Province data is parsed lazily
 * from an assets JSON on a worker thread, started through mHandler.
 */
package com.zendefen.zendefen.ui.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseActivity
import com.zendefen.zendefen.chongxie.UploadUtil
import com.zendefen.zendefen.chongxie.city.GetJsonDataUtil
import com.zendefen.zendefen.chongxie.city.JsonBean
import com.zendefen.zendefen.chongxie.city.ResTishi
import com.zendefen.zendefen.mvp.model.bean.user.UserInfo
import com.zendefen.zendefen.showContextToast
import com.zendefen.zendefen.utils.StatusBarUtil
import com.zendefen.zendefen.utils.Tools

import kotlinx.android.synthetic.main.activity_grxx.*

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GrxxActivity : BaseActivity() {
    /**
     * Both lifecycle hooks are empty; all setup is done in initView.
     */
    override fun start() {

    }

    override fun initData() {

    }
    /**
     * Assigned in initView; it holds the current userInfo and loginType and persists them through
     * saveUserInfo.
     */
    lateinit var appData: MyApplication

    /**
     * The same object as appData.userInfo at startup. uploadFile2 changes its fields before the
     * server answers, and getMemberHandler2 later persists the whole object.
     */
    lateinit var userInfo: UserInfo

    override fun initView() {
        StatusBarUtil.darkMode(this)//状态栏黑色字体
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()//返回
        }


        appData = application as MyApplication
        // The !! throws NullPointerException if no user is stored, so this screen needs an
        // existing login.
        userInfo = appData.userInfo!!
        password = userInfo.password
        // When the stored password equals this literal, the stored session is cleared and a login
        // prompt is toasted. The activity keeps running on the local userInfo reference taken
        // above.
        if (password.equals("zhuixing")) {
            appData.userInfo = null
            appData.loginType = ""
            appData.saveUserInfo(userInfo, "")
            Toast.makeText(this, "您还没有登录，请登录！", Toast.LENGTH_SHORT).show()
        }


        // Every text row follows the same pattern: show the stored value or "无" when null. A click
        // sends the current userInfo value under a key named after the field, with its own request
        // code.
        qq.text = userInfo.qq ?: "无"
        qqk.setOnClickListener(View.OnClickListener {
            var bundle=Bundle()
            // When qq is null the editor receives "123456", although the row shows "无".
            bundle.putString("qq",userInfo.qq ?: "123456")
            startActivityForResult(Intent(this,EditGrxxActivity::class.java).putExtras(bundle),802)
        })
        nickname.text = userInfo.nickname ?: "无"
        nicknamek.setOnClickListener(View.OnClickListener {
            var bundle=Bundle()
            bundle.putString("nickname",userInfo.nickname ?: "无")
            startActivityForResult(Intent(this,EditGrxxActivity::class.java).putExtras(bundle),801)
        })
        realname.text = userInfo.realname ?: "无"
        realnamek.setOnClickListener(View.OnClickListener {
            var bundle=Bundle()
            bundle.putString("realname",userInfo.realname ?: "无")
            startActivityForResult(Intent(this,EditGrxxActivity::class.java).putExtras(bundle),803)
        })
        email.text = userInfo.email ?: "无"
        emailk.setOnClickListener(View.OnClickListener {
            var bundle=Bundle()
            bundle.putString("email",userInfo.email ?: "无")
            startActivityForResult(Intent(this,EditGrxxActivity::class.java).putExtras(bundle),804)
        })
        company.text = userInfo.company ?: "无"
        companyk.setOnClickListener(View.OnClickListener {
            var bundle=Bundle()
            bundle.putString("company",userInfo.company ?: "无")
            startActivityForResult(Intent(this,EditGrxxActivity::class.java).putExtras(bundle),805)
        })
        position.text = userInfo.position ?: "无"
        positionk.setOnClickListener(View.OnClickListener {
            var bundle=Bundle()
            bundle.putString("position",userInfo.position ?: "无")
            startActivityForResult(Intent(this,EditGrxxActivity::class.java).putExtras(bundle),806)
        })
        // Bio and interest always show a fixed prompt here; their stored values are only handed to
        // the editor.
        bio.text="填写"
        biok.setOnClickListener(View.OnClickListener {
            var bundle=Bundle()
            bundle.putString("bio",userInfo.bio ?: "无填写")
            startActivityForResult(Intent(this,EditGrxxActivity::class.java).putExtras(bundle),807)
        })
        interest.text="填写"
        interestk.setOnClickListener(View.OnClickListener {
            var bundle=Bundle()
            bundle.putString("interest",userInfo.interest ?: "无填写")
            startActivityForResult(Intent(this,EditGrxxActivity::class.java).putExtras(bundle),808)
        })
        // Runs before the listeners are set, so the avatar is shown at once, from the local file
        // if present or from the server otherwise.
        setHeadimg()
        // On API 23+ the storage permission request is made, but the sheet opens right away
        // without waiting for the grant result.
        headImgk.setOnClickListener(View.OnClickListener { if (android.os.Build.VERSION.SDK_INT >= 23) {
            Tools.verifyStoragePermissions(this) //获取SD卡读写权限
        }
            show1()
        })
        headImg.setOnClickListener(View.OnClickListener { if (android.os.Build.VERSION.SDK_INT >= 23) {
            Tools.verifyStoragePermissions(this) //获取SD卡读写权限
        }
            show1()
        })
        // The first tap before loading only sends MSG_LOAD_DATA and shows nothing. A later tap,
        // after MSG_LOAD_SUCCESS has set isLoaded, opens the picker. mHandler starts at most one
        // parsing thread, so repeated taps while loading are harmless.
        residecityk.setOnClickListener(View.OnClickListener {
            if (isLoaded) {
                ShowPickerView()
            } else {
                mHandler.sendEmptyMessage(MSG_LOAD_DATA)
            }
        })
        resideprovincek.setOnClickListener(View.OnClickListener {
            if (isLoaded) {
                ShowPickerView()
            } else {
                mHandler.sendEmptyMessage(MSG_LOAD_DATA)
            }
        })
        // Runs before birthyear, birthmonth and birthday are copied from userInfo below, so the
        // picker's start date comes from the values those properties hold at this point.
        initTimePicker()
        //生日时间
        birthk.setOnClickListener(View.OnClickListener {
            // pvTime was built by initTimePicker just above, which the !! relies on.
            pvTime!!.show()
        })
        //性别
        if (userInfo.gender == "1" || userInfo.gender == "男") {
            gender.text="男"
        } else {
            gender.text="女"
        }
        genderk.setOnClickListener(View.OnClickListener {
            showgender()
        })
        //初始显示
        birthyear=userInfo.birthyear
        birthmonth=userInfo.birthmonth
        birthday=userInfo.birthday
        birth.text=userInfo.birthyear +"-"+userInfo.birthmonth +"-"+userInfo.birthday
    }

    /**
     * Each editor result is honoured only when the request code and its paired result code both
     * match, e.g. 801 with 901 for nickname. These checks run before the cancel check below, and
     * for 801 to 808 none of the image branches further down match.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode==801&&resultCode==901){
            nickname.text=data?.getStringExtra("nickname") ?: ""
        }
        if (requestCode==802&&resultCode==902){
            qq.text=data?.getStringExtra("qq") ?: ""
        }
        if (requestCode==803&&resultCode==903){
            realname.text=data?.getStringExtra("realname") ?: ""
        }
        if (requestCode==804&&resultCode==904){
            email.text=data?.getStringExtra("email") ?: ""
        }
        if (requestCode==805&&resultCode==905){
            company.text=data?.getStringExtra("company") ?: ""
        }
        if (requestCode==806&&resultCode==906){
            position.text=data?.getStringExtra("position") ?: ""
        }
        if (requestCode==807&&resultCode==907){
            bio.text=data?.getStringExtra("bio") ?: ""
        }
        if (requestCode==808&&resultCode==908){
            interest.text=data?.getStringExtra("interest") ?: ""
        }
        // 0 is Activity.RESULT_CANCELED. Any cancelled request, including a cancelled camera,
        // gallery or crop, returns here without reaching super.
        if (resultCode==0){
            Toast.makeText(this@GrxxActivity,"取消",Toast.LENGTH_LONG).show()
            return
        }
        // Code 2 reads a bitmap from the intent's "data" extra, while code 3 decodes the file
        // whose path was stored in mImageUri.
        if (requestCode == REQUEST_SMALL_IMAGE_CUTTING) {
            // 小图切割
            if (data != null) {
                setPicToView(data)
            }
        } else if (requestCode == REQUEST_BIG_IMAGE_CUTTING) {
            val bitmap = BitmapFactory.decodeFile(mImageUri!!.encodedPath)
            headImg.setImageBitmap(bitmap)
        } else  {
            if (requestCode == CODE_GALLERY_REQUEST) {
                try {
                    // A missing result intent throws on !!, and that exception is caught and
                    // printed. The Uri overload of startBigPhotoZoom is chosen because data.data
                    // is a Uri?.
                    val inputFile = data!!.data
                    startBigPhotoZoom(inputFile)
                } catch (e:NullPointerException) {
                    e.printStackTrace()
                }
            }
            if (requestCode == CODE_CAMERA_REQUEST) {
                // The camera wrote to IMAGE_FILE_NAME at the external storage root (see
                // choseHeadImageFromCameraCapture). The File overload turns that path into a
                // MediaStore content Uri before cropping.
                startBigPhotoZoom(File(Environment.getExternalStorageDirectory().toString() + "/" + IMAGE_FILE_NAME))
            } else if (requestCode == CODE_RESULT_REQUEST) {
                if (data != null) {
                    setImageToHeadView(data)
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Request codes 160 to 162 are the camera, gallery and crop round-trips; they are distinct
     * from the 801 to 808 editor codes, so the branches in onActivityResult cannot collide.
     */
    private val IMAGE_FILE_NAME = "temp_head_image.jpg" //原始图片文件名
    private val CODE_GALLERY_REQUEST = 160
    private val CODE_CAMERA_REQUEST = 161
    private val CODE_RESULT_REQUEST = 162
    private val REQUEST_SMALL_IMAGE_CUTTING = 2//小图次数
    private val REQUEST_BIG_IMAGE_CUTTING = 3//大图次数
    /**
     * Crop output size in pixels, passed as outputX and outputY with a 1:1 aspect, so the result
     * is 88x88.
     */
    private val output_X = 88//截图大小
    private val output_Y = 88//截图大小
    /**
     * Set by startBigPhotoZoom only when storage is mounted, and read with !! after the crop
     * returns.
     */
    private var mImageUri: Uri? = null
    /**
     * Sends a Uri-based image to the system crop activity. The output goes to
     * bigIcon/<currentTimeMillis>.jpg on external storage, and mImageUri remembers it for
     * onActivityResult. If storage is not mounted, outputUri stays null and, since return-data is
     * false, no cropped image comes back.
     */
    fun startBigPhotoZoom(uri: Uri?) {
        var outputUri: Uri? = null
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val storageDirectory = Environment.getExternalStorageDirectory().path
            val outputImage = File(storageDirectory + "/bigIcon")
            if (!outputImage.exists()) {
                if (!outputImage.mkdirs()) {
                    Log.e("TAG", "文件夹创建失败")
                } else {
                    Log.e("TAG", "文件夹创建成功")
                }
            }
            val currentTime = System.currentTimeMillis()
            val mFile = File(outputImage, currentTime.toString() + ".jpg")
            outputUri = Uri.fromFile(mFile)
            mImageUri = outputUri//保存大图路径，剪切后传出来
        }
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        // Assigning flags replaces any flags set before with the read grant alone.
        intent.flags=Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", output_X)
        intent.putExtra("outputY", output_Y)
        intent.putExtra("scale", true)
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, CODE_RESULT_REQUEST)
    }

    /**
     * Same crop request as the Uri overload, except the input file is first mapped to a MediaStore
     * content Uri. If getImageContentUri returns null, the crop intent carries no data Uri.
     */
    fun startBigPhotoZoom(inputFile: File) {
        var outputUri: Uri? = null
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val storageDirectory = Environment.getExternalStorageDirectory().path
            val outputImage = File(storageDirectory + "/bigIcon")
            if (!outputImage.exists()) {
                if (!outputImage.mkdirs()) {
                    Log.e("TAG", "文件夹创建失败")
                } else {
                    Log.e("TAG", "文件夹创建成功")
                }
            }
            val currentTime = System.currentTimeMillis()
            val mFile = File(outputImage, currentTime.toString() + ".jpg")
            outputUri = Uri.fromFile(mFile)
            mImageUri = outputUri//保存大图路径，剪切后传出来
        }
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(getImageContentUri(this, inputFile), "image/*")
        intent.flags=Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", output_X)
        intent.putExtra("outputY", output_Y)
        intent.putExtra("scale", true)
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, CODE_RESULT_REQUEST)
    }
    private var pvTime: TimePickerView? = null
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        // toInt throws NumberFormatException on non-numeric strings. Calendar months are
        // zero-based, so the month string is used as an index: "10" selects November.
        selectedDate.set(birthyear.toInt(), birthmonth.toInt(), birthday.toInt())
        val startDate = Calendar.getInstance()
        // Months 0 and 11 are January and December, so the selectable range is 23 Jan 1900 to 28
        // Dec 2030.
        startDate.set(1900, 0, 23)
        val endDate = Calendar.getInstance()
        endDate.set(2030, 11, 28)
        //时间选择器
        val builder = TimePickerView.Builder(
            this,
            TimePickerView.OnTimeSelectListener{ date, v ->
                //选中事件回调
                birth.text=getTime(date)
                // getTime has already refreshed the three birth properties, so each call sends the
                // new value. The three posts run on separate threads with no fixed completion
                // order, and each success shows a toast and saves userInfo.
                uploadFile2("birthday");
                uploadFile2("birthmonth");
                uploadFile2("birthyear");
            })
        // The six flags are year, month, day, hour, minute and second; only the date columns are
        // shown.
        builder.setType(
            booleanArrayOf(
                true,
                true,
                true,
                false,
                false,
                false
            )
        )
        builder.setLabel("", "", "", "", "", "")
        builder.isCenterLabel(false)
        builder.setDividerColor(Color.DKGRAY)
        builder.setContentSize(21)
        builder.setDate(selectedDate)
        builder.setRangDate(startDate, endDate)
        builder.setDecorView(null)
        pvTime = builder.build()
    }
    /**
     * Besides formatting, it stores zero-padded parts for uploadFile2, e.g. 3 May 1990 gives
     * birthday "03", birthmonth "05", birthyear "1990" and returns "1990-05-03".
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd")
        birthday=SimpleDateFormat("dd").format(date)
        birthmonth=SimpleDateFormat("MM").format(date)
        birthyear=SimpleDateFormat("yyyy").format(date)
        return format.format(date)
    }

    /**
     * 设置图片
     *
     * @param data
     */
    @Suppress("DEPRECATION")
    private fun setPicToView(data: Intent) {
        // Returns without touching the view when the result has no extras. The cropped bitmap is
        // expected in the "data" extra.
        val extras = data.extras ?: return
        val photo = extras.getParcelable<Bitmap>("data")
        // The bitmap is saved as a quality-100 JPEG under smallIcon only when storage is mounted.
        // A null photo throws inside the try and is only printed.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val storageDirectory = Environment.getExternalStorageDirectory().path
            val outputImage = File("$storageDirectory/smallIcon")
            if (!outputImage.exists()) {
                if (!outputImage.mkdirs()) {
                    Log.e("TAG", "文件夹创建失败")
                } else {
                    Log.e("TAG", "文件夹创建成功")
                }
            }
            val currentTime = System.currentTimeMillis()
            //裁剪后的图片路径
            val mFile = File(outputImage, "$currentTime.jpg")
            try {
                val fect_crrate_path = FileOutputStream(mFile)
                photo!!.compress(Bitmap.CompressFormat.JPEG, 100, fect_crrate_path)
                fect_crrate_path.flush()
                fect_crrate_path.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs whether or not the save succeeded; a null photo clears the image view.
        headImg.setImageBitmap(photo)//在imageview显示小图
    }

    @Throws(IOException::class)//保存图片并上传
    fun saveBitmapToFile(bitmap: Bitmap?, sFileName: String) {
        var dest: BufferedOutputStream? = null
        try {
            val file = File(sFileName)
            val dir = File(
                sFileName
                    .substring(
                        0,
                        sFileName.lastIndexOf(
                            File.separator
                        )
                    )
            )
            if (!dir.exists()) dir.mkdirs()
            file.createNewFile()
            dest = BufferedOutputStream(
                FileOutputStream(file)
            )
            bitmap!!.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                dest
            )
            uploadFilenew()
        } finally {
            try {
                dest?.close()
            } catch (e: IOException) {
            }
        }
    }

    private fun setImageToHeadView(data: Intent) {
        val extras = data.extras
        val bitmap = BitmapFactory.decodeFile(mImageUri!!.encodedPath)
        headImg.setImageBitmap(bitmap)
        saveBitmapToFile(bitmap,uploadFile)
    }

    //加载dialog
    lateinit var button1Dialog: Dialog
    lateinit var touxiang: ImageView
    lateinit var shangchuan:Button
    /**
     * Builds a new bottom sheet on each call. Choosing camera or gallery leaves it open; it closes
     * on cancel or in getMemberHandler after a successful upload.
     */
    private fun show1() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_grxx_headedit, null)
        button1Dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        touxiang = view.findViewById(R.id.touxiang)
        view.findViewById<View>(R.id.quxiao).setOnClickListener(View.OnClickListener {
            button1Dialog.hide()
        })
        view.findViewById<View>(R.id.zhaoxiang).setOnClickListener(View.OnClickListener {
            //跳转到拍照界面
            choseHeadImageFromCameraCapture()
        })
        view.findViewById<View>(R.id.xuanqu).setOnClickListener(View.OnClickListener {
            //"从相册中选取图片"
            choseHeadImageFromGallery()
        })
        button1Dialog.setContentView(view)
        // The view's layout params exist only after setContentView, which is why the width is set
        // afterwards, stretching the sheet to the full screen width.
        val params = view.layoutParams
        params.width = resources.displayMetrics.widthPixels
        view.layoutParams = params
        button1Dialog.window!!.setGravity(Gravity.BOTTOM)
        button1Dialog.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        button1Dialog.show()
    }
    //加载dialog
    private fun show2() {
        // A local dialog that shadows the button1Dialog property. It is sized to the screen width
        // minus 16dp with an 8dp bottom margin, and setCanceledOnTouchOutside lets a tap outside
        // dismiss it.
        val button1Dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_content_circle, null)
        button1Dialog.setContentView(view)
        val params =
            view.layoutParams as ViewGroup.MarginLayoutParams
        params.width =
            resources.displayMetrics.widthPixels - Tools.dp2px(this, 16f)
        params.bottomMargin = Tools.dp2px(this, 8f)
        view.layoutParams = params
        button1Dialog.setCanceledOnTouchOutside(true) //可以用“返回键”取消
        button1Dialog.window!!.setGravity(Gravity.BOTTOM)
        button1Dialog.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        button1Dialog.show()
    }

    //修改性别
    lateinit var genderDialog: Dialog
    lateinit var radioNan: RadioButton
    lateinit var radioNv: RadioButton
    lateinit var group: RadioGroup

    /**
     * The radio state starts from userInfo.gender, not from the row text. Radio clicks change the
     * row text at once, and cancel hides the sheet without restoring it. Confirm uploads whatever
     * the row text then shows.
     */
    private fun showgender() {
        val view = LayoutInflater.from(this).inflate(R.layout.pickerview_custom_options, null)
        genderDialog = Dialog(this, R.style.ActionSheetDialogStyle)
        radioNan = view.findViewById(R.id.radioNan)
        radioNv = view.findViewById(R.id.radioNv)
        if (userInfo.gender == "1"||userInfo.gender == "男") {
            radioNan.isChecked = true
            radioNv.isChecked =false
        } else {
            radioNan.isChecked = false
            radioNv.isChecked = true
        }
        radioNan.setOnClickListener{
            radioNan.isChecked = true
            radioNv.isChecked = false
            gender.text="男"
        }
        radioNv.setOnClickListener{
            radioNan.isChecked = false
            radioNv.isChecked = true
            gender.text="女"
        }
        view.findViewById<View>(R.id.cancel_button).setOnClickListener{
            //用户点击取消按钮，可以处理取消逻辑
            genderDialog.hide()
        }
        view.findViewById<View>(R.id.confirm_button).setOnClickListener{
            //用户点击确定按钮，上传性别
            uploadFile2("gender")
            genderDialog.hide()
        }
        genderDialog.setContentView(view)
        val params = view.layoutParams
        params.width = resources.displayMetrics.widthPixels
        view.layoutParams = params
        genderDialog.window!!.setGravity(Gravity.BOTTOM)
        genderDialog.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        genderDialog.show()
    }

    /**
     * 从照相机中获取照片
     */
    private fun choseHeadImageFromCameraCapture() {
        val intent = Intent()

        val imageFile = File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)
        var fileUri: Uri? = null

        // 如果式7.0及以上的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.action = MediaStore.ACTION_IMAGE_CAPTURE
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // 设置7.0中共享文件
            fileUri = FileProvider.getUriForFile(this, "com.a51zhuixing.zhuixingzu.fileprovider", imageFile)
        } else {
            intent.action = MediaStore.ACTION_IMAGE_CAPTURE
            fileUri = Uri.fromFile(imageFile)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        startActivityForResult(intent, CODE_CAMERA_REQUEST)
    }

    /**
     * 从图库中获取照片
     */
    // 选择图片
    private fun choseHeadImageFromGallery() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, CODE_GALLERY_REQUEST)
    }
    /**
     * Three parallel lists indexed by province, then city, then area: options2Items[p] holds the
     * city names of province p, and options3Items[p][c] holds the areas of city c. The picker
     * needs their lengths to line up.
     */
    private var options1Items = ArrayList<JsonBean>()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    /**
     * MSG_LOAD_FAILED is sent by parseData but has no branch in mHandler.
     */
    internal val MSG_LOAD_DATA = 0x0001
    internal val MSG_LOAD_SUCCESS = 0x0002
    internal val MSG_LOAD_FAILED = 0x0003
    internal var isLoaded = false
    internal var thread: Thread? = null

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOAD_DATA -> if (thread == null) {
                    //在子线程中解析省市区数据
                    thread = Thread(Runnable { initJsonData() })
                    thread!!.start()
                }
                MSG_LOAD_SUCCESS -> isLoaded = true
            }
        }
    }

    /**
     * Defaults stay in place until initView copies the user's values and until getTime replaces
     * them with picker choices.
     */
    var birthyear="1988"
    var birthday="20"
    var birthmonth="10"
    var tmp = "23802083"

    /**
     * Runs on the worker thread from mHandler. It fills the option lists that ShowPickerView reads
     * on the main thread, and MSG_LOAD_SUCCESS at the end is the handoff that allows that read.
     */
    fun initJsonData() {
        val jsonutil= GetJsonDataUtil()
        val JsonData = jsonutil.getJson(this, "province.json")//获取assets目录下的json文件数据
        val jsonBean = parseData(JsonData)//转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBean
        for (i in jsonBean.indices) {//遍历省份
            val CityList = ArrayList<String>()//该省的城市列表（第二级）
            val Province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）
            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                val CityName = jsonBean[i].cityList[c].name
                CityList.add(CityName)//添加城市
                val City_AreaList = ArrayList<String>()//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean[i].cityList[c].area == null) {
                    City_AreaList.add("")
                } else {
                    val c_area=jsonBean[i].cityList[c].area
                    if (c_area.size==0){
                        City_AreaList.add("")
                    }else {
                        for (d in 0 until c_area.size) {//该城市对应地区所有数据
                            val AreaName = c_area[d]
                            City_AreaList.add(AreaName)//添加该城市所有地区数据
                        }
                    }
                }
                Province_AreaList.add(City_AreaList)//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList)
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList)
        }
        // Also sent after a parse failure, in which case isLoaded becomes true with whatever
        // entries parseData kept, possibly none.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    /**
     * Each array element is re-serialised and mapped by Gson into a JsonBean. On any exception the
     * entries parsed so far are kept and MSG_LOAD_FAILED is posted.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }

        return detail
    }
    /**
     * Builds a new picker on each call. The three selected indexes address the parallel lists;
     * only province and city are shown and uploaded, and the area choice is not stored.
     */
    fun ShowPickerView() {// 弹出选择器
        val builder = OptionsPickerView.Builder(this,
            OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v ->
                //返回的分别是三个级别的选中位置
                val tx = options1Items[options1].pickerViewText +
                        options2Items[options1][options2] +
                        options3Items[options1][options2][options3]
                resideprovince.text=options1Items[options1].pickerViewText
                residecity.text=options2Items[options1][options2]
                // Both uploads read the row text set just above, on their own threads, with no
                // fixed order between them.
                uploadFile2("resideprovince")
                uploadFile2("residecity")
            })
        builder.setTitleText("城市选择")//标题
        builder.setDividerColor(Color.BLACK)
        builder.setTextColorCenter(Color.BLACK)
        builder.setContentTextSize(20)
        val pvOptions = builder.build()

        pvOptions.setPicker(options1Items, options2Items, options3Items)//三级选择器
        pvOptions.show()
    }
    private fun showDialog(strMsg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Message").setMessage(strMsg)
        builder.setNegativeButton("确定") { _, _ -> }.show()
    }


    lateinit var btnUpdate:Button
    private val newName = "headimg.jpg"
    /**
     * A fixed path that serves both as the local copy of the avatar and as the file sent by
     * uploadFilenew; setHeadimg uses its existence to pick local over remote.
     */
    private val uploadFile = Environment.getExternalStorageDirectory().toString() + "/zhuixingzu/headimg.jpg"
    //提交的地址
    private val actionUrl = "http://www.app-server.example/app/i/editprofile"
    var password: String = "zhuixingzu"//用户密码

    @SuppressLint("HandlerLeak")
    internal var getMemberHandler2: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                2 -> {
                    val check_name = msg.obj as JSONObject
                    try {
                        if (check_name.getInt("jg") != 0) {
                            Toast.makeText(this@GrxxActivity, "此用户名已经存在不能注册！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                3 -> {
                    val js_str = msg.obj.toString()
                    val gson = Gson()
                    val returnData = gson.fromJson(js_str, ResTishi::class.java)
                    this@GrxxActivity.showContextToast(returnData.tishi)
                    // loginType!! relies on loginType being set; initView sets it to "" in the
                    // cleared-session case, which still passes.
                    if (returnData.status == 1) {//服务器存下了才存到本地
                        appData.saveUserInfo(userInfo, appData.loginType!!)
                    }
                }
                4 -> {
                    Toast.makeText(this@GrxxActivity, "修改失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    internal var getMemberHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                2 -> {
                    val check_name = msg.obj as JSONObject
                    try {
                        if (check_name.getInt("jg") != 0) {
                            Toast.makeText(this@GrxxActivity, "此用户名已经存在不能注册！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                3 -> {
                    Toast.makeText(this@GrxxActivity, "修改成功！", Toast.LENGTH_SHORT).show();
                }
                4 -> {
                    Toast.makeText(this@GrxxActivity, "修改失败！", Toast.LENGTH_SHORT).show();
                }
                5 -> {
                    val jstr = msg.obj.toString()
                    //进行解析
                    val gson = Gson()
                    val returnData = gson.fromJson(jstr, ResTishi::class.java)
                    Toast.makeText(this@GrxxActivity, returnData.tishi, Toast.LENGTH_SHORT).show()
                    // On success the avatar is reloaded from the local file. skipMemoryCache
                    // forces a fresh read of the file that was just overwritten at the same path,
                    // and the head-image sheet is closed.
                    if (returnData.status == 1) {
                        val options = RequestOptions()
                        val rr = System.currentTimeMillis().toString()
                        options
                            .circleCrop()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.ic_default_head)
                            .error(R.drawable.ic_default_head)
                        com.bumptech.glide.Glide.with(this@GrxxActivity).load(File(uploadFile)).apply(options).into(headImg)
                        button1Dialog.hide()
                    }
                }
                6 -> {
                    Toast.makeText(this@GrxxActivity, "上传失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Posts uploadFile as multipart field "pic" on a new thread, with uid, a state token and the
     * password. The file part is added only if the file exists. Only IOException is caught here,
     * while uploadFile2 catches every Exception.
     */
    private fun uploadFilenew() {
        object : Thread() {
            override fun run() {//执行耗时操作
                val params = HashMap<String, String?>()
                params["uid"] = userInfo.uid.toString()
                params["state"] = "EDIT_HEADER_IMG_STATE_TOKEN"
                params["password"] = userInfo.password
                // The minus operator builds a copy of the map without "password" for the log; the
                // request still carries it.
                System.out.print("canshu:" + (params - "password"))
                val files = HashMap<String, File>()
                val ff= File(uploadFile)
                if (ff.exists()) {
                    files["pic"] = ff
                }
                val res: String?
                try {
                    res = UploadUtil.post("http://www.app-server.example/app/i/appeditheaderimg",
                        params,files)
                    val msg = Message()
                    msg.what = if (res != null) 5 else 6 //服务器出错时没有回答
                    msg.obj = res
                    getMemberHandler.sendMessage(msg)
                } catch (e: IOException) {
                    e.printStackTrace()
                    println("上传失败" + e)
                    val msg = Message()
                    msg.what = 6
                    getMemberHandler.sendMessage(msg)
                }
            }
        }.start()
    }

    /**
     *
     * 检测sd卡是否存在
     *
     * @return
     */
    fun hasSdcard(): Boolean {
        val status = Environment.getExternalStorageState()
        // True only for MEDIA_MOUNTED; a read-only mount returns false.
        return status == Environment.MEDIA_MOUNTED
    }

    /**
     * 转Uri
     * @param context
     * @param imageFile
     * @return
     */
    fun getImageContentUri(context: Context, imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=? ",
            arrayOf(filePath), null)

        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor
                .getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri = Uri.parse("content://media/external/images/media")
            return Uri.withAppendedPath(baseUri, "" + id)
        } else {
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                return context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                return null
            }
        }
    }


    /**
     * Sends a Volley GET for the user's record, with the uid placed in the path. Volley delivers
     * both listeners on the main thread, and they forward the result to getMemberHandler as what 1
     * with the JSONObject, or what 0 on error. A new request queue is created on each call.
     */
    fun getMemberByUid(){
        val queue = Volley.newRequestQueue(this)
        val url = "http://www.app-server.example/app/i/get_member_by_uid/uid/" + userInfo.uid + "/state/GET_MEMBER_STATE_TOKEN"
        val jsonRequest = JsonObjectRequest(Request.Method.GET, url, null as JSONObject?,
            Response.Listener { response ->
                println("response=$response")
                val msg = Message()
                msg.obj = response
                msg.what = 1
                getMemberHandler.sendMessage(msg)
            },
            Response.ErrorListener { error ->
                println("有问题！$error")
                val msg = Message()
                msg.what = 0
                getMemberHandler.sendMessage(msg)
            })
        queue.add(jsonRequest)
        println("1111111111111111111")
    }
    /**
     * Sends one profile field per call, chosen by fieldname, and updates the matching userInfo
     * field before the reply. Gender maps the row text to a code: 男 gives "1", 女 gives "2",
     * anything else "0", while userInfo keeps the label. An unknown fieldname sends only uid,
     * state and password.
     */
    private fun uploadFile2(fieldname: String) {
        object : Thread() {
            override fun run() {//执行耗时操作
                val params = HashMap<String, String?>()
                params["uid"] = userInfo.uid.toString()
                params["state"] = "EDIT_PROFILE_STATE_TOKEN"
                params["password"] = userInfo.password
                if (fieldname=="gender") {
                    if (gender.text=="男"){
                        params["gender"] = "1"
                        userInfo.gender="男"
                    }else if (gender.text=="女"){
                        params["gender"] = "2"
                        userInfo.gender="女"
                    }else{
                        params["gender"] = "0"
                        userInfo.gender="未选"
                    }
                } else if (fieldname=="residecity") {
                    params["residecity"] = residecity.text.toString()
                    userInfo.residecity =residecity.text.toString()
                } else if (fieldname=="resideprovince") {
                    params["resideprovince"] = resideprovince.text.toString()
                    userInfo.resideprovince =resideprovince.text.toString()
                } else if (fieldname== "birthyear") {
                    params["birthyear"] = birthyear
                    userInfo.birthyear =birthyear
                } else if (fieldname== "birthmonth") {
                    params["birthmonth"] = birthmonth
                    userInfo.birthmonth =birthmonth
                } else if (fieldname== "birthday") {
                    params["birthday"] = birthday
                    userInfo.birthday =birthday
                }
                System.out.print("canshu:" + (params - "password"))
                // Left empty, so the request has no file part.
                val files = HashMap<String, File>()//图片上传
                val res: String?
                try {
                    res = UploadUtil.post("http://www.app-server.example/app/i/appeditprofile",
                        params,files)
                    val msg = Message()
                    // A null reply is reported as failure 4, the same as a thrown exception.
                    msg.what = if (res != null) 3 else 4 //服务器出错时没有回答
                    msg.obj = res
                    getMemberHandler2.sendMessage(msg)
                } catch (e: Exception) {
                    println("上传失败" + e)
                    val msg = Message()
                    msg.what = 4
                    getMemberHandler2.sendMessage(msg)
                }
            }
        }.start()
    }
    /**
     * A local uploadFile wins, loaded with a circle crop and the memory cache bypassed. Otherwise
     * the server avatar for the uid is requested, with 0 used when no user is stored.
     */
    fun setHeadimg(){
        val uu=File(uploadFile)
        if (uu.exists()) {//如果选取过图片
            val options = RequestOptions()
            options
                .circleCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_default_head)
                .error(R.drawable.ic_default_head)
            com.bumptech.glide.Glide.with(this@GrxxActivity).load(File(uploadFile)).apply(options).into(headImg)
        } else {//使用原来的地址
            val options = RequestOptions()
            options
                .circleCrop()
                .placeholder(R.drawable.ic_default_head)
                .error(R.drawable.ic_default_head)
            val urll = "http://www.app-server.example/avatar.php?uid=" + (appData?.userInfo?.uid ?: 0) + "&size=middle"
            com.bumptech.glide.Glide.with(this@GrxxActivity).load(urll).apply(options).into(headImg)
        }
    }
    /**
     * Supplies the layout whose views the synthetic imports bind, such as toolbar, qq and headImg.
     */
    override fun layoutId(): Int {
        return R.layout.activity_grxx
    }

}
