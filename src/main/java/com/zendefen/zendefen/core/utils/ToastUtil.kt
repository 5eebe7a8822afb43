/*
 * Every show method leads to showText, which shows a short toast using the application context
 * from AppCache. Resource ids are turned into strings first. Toasts need a thread with a Looper,
 * normally the main thread.
 */
package com.zendefen.zendefen.core.utils

import android.widget.Toast
import com.zendefen.zendefen.music.cache.AppCache

/**
 * 全局吐司，用 AppCache 里的应用 Context
 */
object ToastUtil {

    fun show(text: String) = showText(text)

    fun show(resId: Int) = showResource(resId)

    fun showMessage(text: String) = showText(text)

    fun showToast(text: String) = showText(text)

    fun showToast(resId: Int) = showResource(resId)

    fun showRes(resId: Int) = showResource(resId)

    fun showResToast(resId: Int) = showResource(resId)

    fun showResource(resId: Int) {
        showText(AppCache.get().context.getString(resId))
    }

    fun showText(text: String) {
        Toast.makeText(AppCache.get().context, text, Toast.LENGTH_SHORT).show()
    }
}
