/*
 * Counts started activities across the app and keeps the activities that are created but not yet
 * destroyed. A count going from 0 to 1 reports foreground with that list; going from 1 to 0
 * reports background.
 */
package com.ralrobex.master.function.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registered by the Application: tells HotStartAdManager when the app's last started activity
 * stops (the app went to the background) and when the first one starts again, with the activities
 * alive at that moment.
 */
class HotStartActivityCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Passed by reference, so later creates and destroys show in what HotStartAdManager holds.
     */
    private val activities = ArrayList<Activity>()
    private var startedCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Moving from A to B starts B before A stops, so the count goes 1, 2, 1 and no event
        // fires.
        if (startedCount++ == 0) {
            HotStartAdManager.instance.onForeground(activities)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Only the last stop reaches 0, for example when the user leaves for the home screen.
        if (--startedCount == 0) {
            HotStartAdManager.instance.markBackground()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
