/*
 * Drives a background data parse from the thread that owns this handler, matching each message
 * against GrxxActivity's MSG_ constants. A load request starts a parse thread, success sets
 * isLoaded and shows the picker, and failure only shows a toast.
 */
package com.zendefen.zendefen.ui.activity

import android.os.Handler
import android.os.Message
import android.widget.Toast

class ProvinceDataHandler(private val activity: GrxxActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        if (msg.what == activity.MSG_LOAD_DATA) {
            if (activity.thread == null) {//如果已创建就不再重新创建子线程了
                Toast.makeText(activity, "Begin Parse Data", Toast.LENGTH_SHORT).show()
                // 子线程中解析数据
                activity.thread = Thread(Runnable { activity.initJsonData() })
                // The thread is stored on the activity before it starts, so later load messages
                // find it and skip creating another.
                activity.thread!!.start()
            }
        } else if (msg.what == activity.MSG_LOAD_SUCCESS) {
            Toast.makeText(activity, "Parse Succeed", Toast.LENGTH_SHORT).show()
            activity.isLoaded = true
            activity.ShowPickerView()
        } else if (msg.what == activity.MSG_LOAD_FAILED) {
            Toast.makeText(activity, "Parse Failed", Toast.LENGTH_SHORT).show()
        }
    }
}
