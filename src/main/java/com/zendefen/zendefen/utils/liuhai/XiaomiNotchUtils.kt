/*
 * Reads a system property and calls a hidden Window method, both through reflection. Any failure
 * yields false or a printed stack trace and leaves the window unchanged.
 */
package com.zendefen.zendefen.utils.liuhai

import android.content.Context
import android.view.Window

//小米刘海屏（MIUI 的系统属性和 Window 接口）
object XiaomiNotchUtils {

    fun hasNotch(context: Context): Boolean = try {
        val sp = context.classLoader.loadClass("android.os.SystemProperties")
        // Reads the property with a default of 0, so only an explicit value of 1 counts as a
        // notch.
        sp.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType).invoke(null, "ro.miui.notch", 0) == 1
    } catch (e: Exception) {
        false
    }

    //竖屏和横屏都延伸到刘海区域
    fun setFullScreenWindowLayoutInDisplayCutout(window: Window) {
        val flags = 0x00000100 or 0x00000200 or 0x00000400
        try {
            // The three flags are combined with OR and passed in one call.
            Window::class.java.getMethod("addExtraFlags", Int::class.javaPrimitiveType).invoke(window, flags)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
