/*
 * Toast helpers for pages and fragments; each extension function forwards to the top-level
 * function with the same name.
 */
package com.zendefen.zendefen

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.Toast

//页面里的吐司
fun showContextToast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Needed because this extension and the top-level function would otherwise compile to the same
 * static JVM signature.
 */
@JvmName("showContextToastExt")
fun Context.showContextToast(msg: String) = showContextToast(this, msg)

//片段里的吐司
fun showFragmentToast(fragment: Fragment, msg: String) {
    Toast.makeText(fragment.activity?.applicationContext, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("showFragmentToastExt")
fun Fragment.showFragmentToast(msg: String) = showFragmentToast(this, msg)
