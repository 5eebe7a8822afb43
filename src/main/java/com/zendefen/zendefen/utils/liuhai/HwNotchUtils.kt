/*
 * Reaches vendor-only classes through reflection by name. On devices without them the lookup
 * throws and is caught: hasNotch returns false, and the layout call prints the trace and leaves
 * the window unchanged.
 */
package com.zendefen.zendefen.utils.liuhai

import android.content.Context
import android.view.Window
import android.view.WindowManager

//华为刘海屏（华为的系统接口，只在华为手机上有）
object HwNotchUtils {

    fun hasNotch(context: Context): Boolean = try {
        val util = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        // hasNotchInScreen is invoked as a static method. The Class object passed as the receiver
        // is ignored.
        util.getMethod("hasNotchInScreen").invoke(util) as Boolean
    } catch (e: Exception) {
        false
    }

    //内容延伸到刘海区域
    fun setFullScreenWindowLayoutInDisplayCutout(window: Window) {
        val layoutParams: WindowManager.LayoutParams = window.attributes
        try {
            val ex = Class.forName("com.huawei.android.view.LayoutParamsEx")
            val obj = ex.getConstructor(WindowManager.LayoutParams::class.java).newInstance(layoutParams)
            ex.getMethod("addHwFlags", Int::class.javaPrimitiveType).invoke(obj, 0x00010000)
            // Writing the attributes back is what applies the added flag to the window.
            window.attributes = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
