/*
 * Uses reflection to clear the input method manager's private view fields when the view they hold
 * belongs to the given context, so that context is no longer reachable through the system service.
 */
package com.zendefen.zendefen.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.lang.reflect.Field

object CleanLeakUtils {
    /**
     * 修复InputMethodManager造成的内存泄露
     */
    fun fixInputMethodManagerLeak(context: Context?) {
        if (context == null) {
            return
        }

        val arr: Array<String>
        val inputMethodManager = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        var f: Field? = null
        var obj_get: Any? = null
        // Fields are checked in array order. A null or non-View value is skipped, but a View from
        // another context ends the loop and leaves later fields untouched.
        for (i in arr.indices) {
            val fieldName = arr[i]
            try {
                f = inputMethodManager.javaClass.getDeclaredField(fieldName)
                if (!f!!.isAccessible) {
                    f.isAccessible = true
                }
                obj_get = f.get(inputMethodManager)
                if (obj_get != null && obj_get is View) {
                    if (obj_get.context === context) {  // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(inputMethodManager, null)
                    } else {
                        // 不是想要目标销毁的, 不要处理, 也就不用继续for循环了
                        break
                    }
                }
            } catch (t: Throwable) {
                // A missing or inaccessible field only prints its trace, and the loop moves on to
                // the next name.
                t.printStackTrace()
            }
        }

    }
}
