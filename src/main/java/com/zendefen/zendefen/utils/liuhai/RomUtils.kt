/*
 * Compares Build.MANUFACTURER with fixed names, ignoring case. isHuawei accepts either of two
 * names.
 */
package com.zendefen.zendefen.utils.liuhai

import android.os.Build

//手机厂商
object RomUtils {

    fun isHuawei(): Boolean = Build.MANUFACTURER.equals("HUAWEI", true) || Build.MANUFACTURER.equals("HONOR", true)

    fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("Xiaomi", true)
}
