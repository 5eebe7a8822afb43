/*
 * Runtime permission helper built as a chain of permissions, result and request on a support
 * Fragment. request checks each permission and calls onGranted at once when none is missing.
 * Otherwise it attaches a RequestFragment as a child, which asks only for the missing permissions
 * and then calls back.
 */
package com.zendefen.zendefen.music.utils

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

/**
 * 运行时权限申请：PermissionRequest.with(fragment).permissions(...).result(callback).request()
 * 结果由挂在 fragment 下面的一个无界面 Fragment 收到，调用方不用转发 onRequestPermissionsResult
 */
class PermissionRequest private constructor(private val fragment: Fragment) {

    private var permissions: Array<out String> = emptyArray()
    private var callback: PermissionCallback? = null

    fun permissions(vararg permissions: String): PermissionRequest {
        this.permissions = permissions
        return this
    }

    fun result(callback: PermissionCallback): PermissionRequest {
        this.callback = callback
        return this
    }

    fun request() {
        val denied = permissions.filter {
            // fragment.context!! requires the fragment to be attached when request is called.
            ContextCompat.checkSelfPermission(fragment.context!!, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            callback?.onGranted()
            return
        }
        val requester = RequestFragment()
        requester.callback = callback
        // commitNow attaches the child synchronously, so the requestPermissions call on the next
        // line runs on a fragment that is already added.
        fragment.childFragmentManager.beginTransaction().add(requester, TAG).commitNow()
        requester.requestPermissions(denied.toTypedArray(), REQUEST_CODE)
    }

    interface PermissionCallback {
        fun onGranted()

        fun onDenied()
    }

    class RequestFragment : Fragment() {
        var callback: PermissionCallback? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) {
                return
            }
            // Grants only when every result is granted; an empty result array, as when the request
            // is interrupted, counts as denied.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                callback?.onGranted()
            } else {
                callback?.onDenied()
            }
            // The fragment removes itself after it reports, so each request adds one child and
            // removes it again.
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "PermissionRequest"
        private const val REQUEST_CODE = 0x5A

        @JvmStatic
        fun with(fragment: Fragment): PermissionRequest = PermissionRequest(fragment)
    }
}
