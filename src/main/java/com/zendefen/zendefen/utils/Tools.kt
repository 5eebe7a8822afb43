/*
 * Groups static helpers for dp conversion, timestamp formatting, screen size, phone-number checks,
 * storage permission and parsing an update description from XML. Every date helper goes through
 * format; the ones that take seconds multiply by 1000 first.
 */
package com.zendefen.zendefen.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.util.DisplayMetrics
import android.util.Xml
import android.view.WindowManager
import com.zendefen.zendefen.service.UpdateInfo
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Tools {

    //dp 转 px
    fun dip2px(context: Context?, dpValue: Float): Float {
        // Adds 0.5 so that dp2px's truncation rounds to nearest. The context must not be null.
        return dpValue * context!!.resources.displayMetrics.density + 0.5f
    }

    fun dp2px(context: Context, dpValue: Float): Int = dip2px(context, dpValue).toInt()

    //毫秒时间戳转日期
    fun getDateToString(milliseconds: Long): String = format(milliseconds, "yyyy-MM-dd")

    //毫秒时间戳转日期时间
    fun getDatetimeToString(milliseconds: Long): String = format(milliseconds, "yyyy-MM-dd HH:mm")

    //秒时间戳转日期
    fun getTime(seconds: Int): String = format(seconds * 1000L, "yyyy-MM-dd")

    //秒时间戳按格式显示，格式为空时只显示日期
    fun showTime(seconds: Long, pattern: String?): String = format(seconds * 1000L, pattern ?: "yyyy-MM-dd")

    fun IntToLong(value: Int): Long = value.toLong()

    /**
     * Builds a new SimpleDateFormat on each call, with Locale.CHINA and the device's default time
     * zone.
     */
    private fun format(milliseconds: Long, pattern: String): String =
            SimpleDateFormat(pattern, Locale.CHINA).format(Date(milliseconds))

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    //整个屏幕的高度（含状态栏和导航栏）
    fun getTotalScreenHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    //大陆手机号
    fun isMobileNO(mobile: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(mobile)

    //没有 SD 卡读写权限时申请
    fun verifyStoragePermissions(activity: Activity) {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Only the write permission is checked. When it is missing, both permissions are requested
        // with request code 1, and the result goes to the activity's onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, 1)
        }
    }

    //解析 version.xml：versioncode、versionname、url、description、url_server
    fun getUpdateInfo(input: InputStream): UpdateInfo? {
        val values = HashMap<String, String>()
        val parser = Xml.newPullParser()
        parser.setInput(input, "utf-8")
        var type = parser.eventType
        while (type != XmlPullParser.END_DOCUMENT) {
            // depth > 1 skips the root element. Each child's trimmed text is stored under its tag
            // name, so a repeated tag keeps its last value.
            if (type == XmlPullParser.START_TAG && parser.depth > 1) {
                values[parser.name] = parser.nextText().trim()
            }
            type = parser.next()
        }
        // A stream with no child elements gives null. Expected tags that are missing become empty
        // strings.
        if (values.isEmpty()) return null
        return UpdateInfo(values["versioncode"] ?: "", values["versionname"] ?: "", values["url"] ?: "",
                values["description"] ?: "", values["url_server"] ?: "")
    }
}
