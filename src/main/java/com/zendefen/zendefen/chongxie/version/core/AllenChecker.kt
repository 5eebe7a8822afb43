/*
 * Starts the service class named in VersionParams and passes the params as a Serializable extra
 * under VERSION_PARAMS_KEY, where AVersionService reads them back.
 */
package com.zendefen.zendefen.chongxie.version.core

import android.content.Context
import android.content.Intent

object AllenChecker {
    const val VERSION_PARAMS_KEY = "VERSION_PARAMS_KEY"

    //启动参数里的版本服务，由它去读版本地址
    fun startVersionCheck(context: Context?, versionParams: VersionParams) {
        context!!.startService(Intent(context, versionParams.service).putExtra(VERSION_PARAMS_KEY, versionParams))
    }
}
