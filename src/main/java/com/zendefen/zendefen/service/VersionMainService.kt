/*
 * Checks a fetched update description against the installed app version and offers an update when
 * the server's version is newer. AVersionService passes the fetched text to onResponses, which
 * parses it with Tools.getUpdateInfo. The remote versioncode is compared with the local version
 * code first as text, then as a number, and only a larger remote code leads to showVersionDialog
 * with the update URL and description.
 */
package com.zendefen.zendefen.service

import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.zendefen.zendefen.R
import com.zendefen.zendefen.chongxie.version.core.AVersionService
import com.zendefen.zendefen.utils.Tools
import java.io.ByteArrayInputStream
import java.nio.charset.Charset

class VersionMainService : AVersionService() {

    private var updateInfo: UpdateInfo? = null

    @Throws(Exception::class)
    fun getVersionCode(): Int {
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
    }

    @Throws(Exception::class)
    fun getVersionName(): String {
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName
    }

    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onResponses(service: AVersionService?, response: String?) {
        Log.e("读取到xml",response);

        updateInfo = Tools.getUpdateInfo(ByteArrayInputStream(response?.toByteArray(Charset.defaultCharset())));
        var iVersionCode:String? = updateInfo?.versioncode;

        // versioncode must be numeric text. A null code counts as 0, so no dialog appears;
        // non-numeric text throws NumberFormatException from toInt. Example: remote 12 against
        // local 10 passes 12 > 10 and shows the dialog.
        if(iVersionCode == getVersionCode().toString()){
            Log.e("版本号相同",iVersionCode);
        }
        else if((iVersionCode?.toInt() ?: 0 > getVersionCode())){
            Log.e("版本号不相同 ", updateInfo!!.versioncode + "localVersion" + getVersionName());

            showVersionDialog(updateInfo?.url, "检测到新版本" + getVersionName(), updateInfo?.description)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //android8.0以上
                showVersionDialog(updateInfo?.url, "检测到新版本:" + updateInfo!!.versionname, updateInfo?.description + "\n\n" + "当前版本：" + getVersionName() + "\n\n" + application.getString(R.string.ifupdate));

            }else {
                showVersionDialog(updateInfo?.url, "检测到新版本:" + updateInfo!!.versionname, updateInfo?.description + "\n\n" + "当前版本：" + getVersionName());

            }
        }
    }
}
