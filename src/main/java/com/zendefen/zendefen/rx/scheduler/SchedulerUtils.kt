/*
 * Supplies an Rx transformer, applied with compose, that subscribes upstream on the io scheduler
 * and delivers results on the Android main thread.
 */
package com.zendefen.zendefen.rx.scheduler

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerUtils {

    /** 在 io 线程请求，在主线程回调 */
    fun <T> ioToMain(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
