/*
 * When run, logs the window's display cutout: the four safe-area insets, then either a no-notch
 * message or the count and rectangles of the cutout areas. It is a Runnable so it can be posted to
 * the decor view, because rootWindowInsets is null until the view is attached.
 */
package com.zendefen.zendefen.ui.activity

import android.util.Log
import android.view.View

internal class NotchParamsLogger(private val decorView: View) : Runnable {
    override fun run() {
        // Returns without logging anything while the view has no insets yet.
        val windowInsets = decorView.rootWindowInsets ?: return
        val displayCutout = windowInsets.displayCutout
        // A null cutout logs nothing at all, not even the no-notch message.
        displayCutout?.let {
            //安全区域距离屏幕左边的距离 SafeInsetLeft
            Log.e("TAG", "安全区域距离屏幕左边的距离 SafeInsetLeft:${it.safeInsetLeft}")
            //安全区域距离屏幕右部的距离 SafeInsetRight
            Log.e("TAG", "安全区域距离屏幕右部的距离 SafeInsetRight:${it.safeInsetRight}")
            //安全区域距离屏幕顶部的距离 SafeInsetTop
            Log.e("TAG", "安全区域距离屏幕顶部的距离 SafeInsetTop:${it.safeInsetTop}")
            //安全区域距离屏幕底部的距离 SafeInsetBottom
            Log.e("TAG", "安全区域距离屏幕底部的距离 SafeInsetBottom:${it.safeInsetBottom}")
            //获取刘海屏区域集合
            val boundingRects = it.boundingRects
            boundingRects.let { bound ->
                if (bound == null || bound.size == 0) {
                    Log.e("TAG", "不是刘海屏")
                } else {
                    Log.e("TAG", "刘海屏数量:${bound.size}")
                    bound.forEach { rect ->
                        Log.e("TAG", "刘海屏区域：$rect")
                    }
                }
            }
        }
    }
}
