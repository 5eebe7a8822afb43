/*
 * Receives the XML text of a version check through the inherited onResponses callback and parses
 * it with Tools.getUpdateInfo into an UpdateInfo. It then compares the remote versioncode with the
 * installed package's versionCode and chooses the text and download URL for showVersionDialog. The
 * Parcelable members carry no state: the parcel constructor reads nothing, and writeToParcel
 * writes nothing.
 */
package com.zendefen.zendefen.service

import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.zendefen.zendefen.R
import com.zendefen.zendefen.chongxie.version.core.AVersionService
import com.zendefen.zendefen.utils.Tools
import java.io.ByteArrayInputStream
import java.nio.charset.Charset

class VersionService() : AVersionService() ,Parcelable{


    /**
     * Replaced on every response; it stays null until the first onResponses call.
     */
    private var updateInfo: UpdateInfo? = null

    /**
     * Ignores the parcel and builds an empty service through the primary constructor.
     */
    constructor(parcel: Parcel) : this()

    //获取versionCode
    @Throws(Exception::class)
    fun getVersionCode() = packageManager.getPackageInfo(packageName, 0).versionCode
    //获取versionName
    @Throws(Exception::class)
    fun getVersionName(): String = packageManager.getPackageInfo(packageName, 0).versionName

    override fun onBind(intent: Intent): IBinder = throw UnsupportedOperationException("Not yet implemented")

    override fun onResponses(service: AVersionService?, response: String?) {
        Log.e("读取到xml",response)
        //解析xml，交给dialog处理
        updateInfo = Tools.getUpdateInfo(ByteArrayInputStream(response?.toByteArray(Charset.defaultCharset())))
        // This is null when parsing gave no UpdateInfo; that case falls through to the final else
        // branch.
        val newVerCode = updateInfo?.versioncode

        // The remote code is compared as text. For example, remote "11" with installed 11 becomes
        // "11" == "11", which counts as up to date.
        if (newVerCode == getVersionCode().toString()) { // 版本号相同
            Log.e("版本号相同", "$newVerCode")
            showVersionDialog(null, "当前最新版本", "无需更新！")
        } else if ((newVerCode?.toInt() ?: 0) > getVersionCode()) { // 版本号不同
            Log.e("版本号不同 ", "" + updateInfo!!.versioncode + "localVersion" + getVersionName())
            showVersionDialog(updateInfo?.url, "检测到新版本" + getVersionName(), updateInfo?.description)

            //Android 8.0 及以上在说明后追加一段提示文字
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Passing the url lets the dialog offer a download. The title uses the remote
                // versionname, and the body appends the installed versionName.
                showVersionDialog(
                    updateInfo?.url,
                    "检测到新版本:" + updateInfo!!.versionname,
                    updateInfo?.description + "\n\n当前版本：" + getVersionName() + "\n\n" + application.getString(
                        R.string.notice_android8
                    )
                )
            } else {
                showVersionDialog(
                    updateInfo?.url,
                    "检测到新版本:" + updateInfo!!.versionname,
                    updateInfo?.description + "\n\n当前版本：" + getVersionName()
                )
            }
        }else{
            // Reached when the remote code is lower than the installed one, or when it is missing.
            showVersionDialog(null, "当前最新版本", "无需更新！")
        }
    }

    /**
     * No file descriptors are involved, so this returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * Rebuilds instances through the parcel constructor, which discards the parcel contents.
     */
    companion object CREATOR : Parcelable.Creator<VersionService> {
        override fun createFromParcel(parcel: Parcel): VersionService {
            return VersionService(parcel)
        }

        override fun newArray(size: Int): Array<VersionService?> {
            return arrayOfNulls(size)
        }
    }
}
