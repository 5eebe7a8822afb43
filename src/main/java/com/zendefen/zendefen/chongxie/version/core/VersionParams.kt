/*
 * Serializable settings passed inside Intents from AllenChecker to the service and then to the
 * dialog activity. The Builder fills a single instance, and build returns that same instance, so
 * setter calls made after build still change it.
 */
package com.zendefen.zendefen.chongxie.version.core

import java.io.Serializable

//版本检查的参数：版本地址、解析回应的服务、失败后重试的间隔、提示框页面、下载方式
class VersionParams : Serializable {
    var requestUrl: String? = null
    /**
     * Names the AVersionService subclass that startVersionCheck starts.
     */
    var service: Class<out AVersionService>? = null
    //请求失败后隔多少毫秒再请求，不大于0就不再请求
    var pauseRequestTime: Long = -1
    var customDownloadActivityClass: Class<out VersionDialogActivity> = VersionDialogActivity::class.java
    //不弹提示框，直接下载
    var silentDownload = false
    //已经下好的 apk 也重新下载
    var forceRedownload = false

    class Builder {
        private val params = VersionParams()

        fun setRequestUrl(requestUrl: String) = apply { params.requestUrl = requestUrl }

        fun setService(service: Class<out AVersionService>) = apply { params.service = service }

        fun setPauseRequestTime(pauseRequestTime: Long) = apply { params.pauseRequestTime = pauseRequestTime }

        fun setCustomDownloadActivityClass(activityClass: Class<out VersionDialogActivity>) =
                apply { params.customDownloadActivityClass = activityClass }

        fun setSilentDownload(silentDownload: Boolean) = apply { params.silentDownload = silentDownload }

        fun setForceRedownload(forceRedownload: Boolean) = apply { params.forceRedownload = forceRedownload }

        fun build() = params
    }
}
