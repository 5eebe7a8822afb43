/*
 * Looks up this app's own package info and returns its versionName, or an empty string when none
 * is set.
 */
package com.zendefen.zendefen.utils

import android.content.Context

object AppUtils {

    //版本名
    fun getVerName(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
