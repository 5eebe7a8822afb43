/*
 * Helpers for showing sizes and durations as text, and for showing short toasts from a Context or
 * a Fragment. Each toast helper shows the toast right away and returns it, so the caller can keep
 * or cancel it.
 */
package com.zendefen.zendefen

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.Toast

fun Context.dataFormat(size: Long): String {
    var res: String? = null
    // Integer division drops the remainder. For example, 1,048,575 bytes becomes 1023 KB, and
    // because 1023 is at least 512, the MB branch is used.
    val kb = (size / 1024).toInt()
    res = if (kb < 512) {
        kb.toString() + " KB"
    } else {
        // Rounds to two decimals. 1023 / 1024 = 0.999, times 100 = 99.9, which rounds to 100 and
        // gives "1.0 MB".
        val result2 = Math.round(kb.toDouble() / 1024 * 100).toDouble()
        "${result2 / 100} MB"
    }
    return res
}
fun formatDuration(duration: Long?): String {
    var res = ""

    val HOUR:Long = 60
    val LASTNUM:Long = 9
    // duration is a count of seconds and must not be null. For example, 605 splits into minute 10
    // and second 5.
    val minute = duration!!/HOUR;
    val second = duration%HOUR;
    // A value of 9 or less gets a leading zero, so 605 becomes "10' 05''".
    if(minute > LASTNUM){
        if(second > LASTNUM){
            res = ""+minute + "' " + second + "''"
        }else{
            res = ""+minute + "' 0" + second + "''";
        }
    }else{
        if(second > LASTNUM){
            res = "0"+minute+"' " + second + "''"
        }else{
            res = "0"+minute+"' 0" + second + "''";
        }
    }
    return res
}
@JvmName("formatDurationExt")
fun Long?.formatDuration(): String = formatDuration(this)
//不需要单例的吐司
fun Context.showToast(content: String): Toast {
    // Uses the global application context, not the receiver.
    val toast = Toast.makeText(MyApplication.context, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

//片段中的吐司
fun Fragment.showToast(content: String): Toast {
    val toast = Toast.makeText(activity?.applicationContext, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}
