/*
 * Three hooks a download reports to; T is the type handed to onSuccess.
 */
package com.zendefen.zendefen.core.download

/**
 * 下载结果回调，在主线程调用；成功或失败之后都会调 onFinish
 */
abstract class DownloadCallback<T> {

    abstract fun onSuccess(t: T)

    abstract fun onFail(e: Exception)

    abstract fun onFinish()
}
