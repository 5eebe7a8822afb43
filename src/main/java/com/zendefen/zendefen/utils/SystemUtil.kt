/*
 * Returns, as strings, the device brand, the model, the default locale's language code and the
 * Android release, read from Build and Locale.
 */
package com.zendefen.zendefen.utils

import android.os.Build
import java.util.Locale

object SystemUtil {

    /** 手机厂商 */
    fun getDeviceBrand(): String = Build.BRAND

    /** 手机型号 */
    fun getSystemModel(): String = Build.MODEL

    /** 手机当前系统语言 */
    fun getSystemLanguage(): String = Locale.getDefault().language

    /** Android 系统版本号 */
    fun getSystemVersion(): String = Build.VERSION.RELEASE
}
