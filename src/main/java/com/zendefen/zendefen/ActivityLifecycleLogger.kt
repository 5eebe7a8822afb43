/*
 * Writes a debug log line under MyApplication.logTag with the activity's class name when an
 * activity is created, started or destroyed. The other lifecycle callbacks do nothing.
 * MyApplication registers one instance at startup, so this covers every activity of the app.
 */
package com.zendefen.zendefen

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(MyApplication.logTag, "onCreated: ${activity.componentName.className}")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(MyApplication.logTag, "onStart: ${activity.componentName.className}")
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d(MyApplication.logTag, "onDestroy: ${activity.componentName.className}")
    }
}
