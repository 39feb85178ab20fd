/*
 * Forwards the pause, resume and destroy events of every activity to the AddapptrEventRewarded
 * given in the constructor, while ignoring start, stop, create and save-state events.
 */
package com.taltator.addapptr.internal.googleadapter

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AddapptrActivityLifecycleCallbacks(private val eventRewarded: AddapptrEventRewarded) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        eventRewarded.onPause(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {
        eventRewarded.onDestroy(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {
        eventRewarded.onResume(activity)
    }
}
