/*
 * Decides, when the app comes back to the foreground, whether to show the splash screen again.
 * markBackground stores a timestamp and onForeground reads and clears it, so each background
 * period leads to at most one check. The splash is requested only after more than 30 seconds away
 * and only if every given activity passes shouldShowSplash.
 */
package com.ralrobex.master.function.ads

import android.app.Activity
import android.util.Log
import com.ralrobex.master.function.common.NewRecommandActivity
import com.ralrobex.master.function.main.SplashActivity
import java.util.concurrent.TimeUnit

class HotStartAdManager private constructor() {

    companion object {
        val instance: HotStartAdManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HotStartAdManager()
        }
    }

    private var backgroundTimestamp: Long = 0

    fun markBackground() {
        backgroundTimestamp = System.currentTimeMillis()
    }

    fun onForeground(activities: ArrayList<Activity>?) {
        // A zero timestamp means no background was marked, or it was already consumed, so nothing
        // happens.
        if (activities == null || backgroundTimestamp == 0L) {
            return
        }

        val backgroundDuration = System.currentTimeMillis() - backgroundTimestamp
        // Cleared before the checks, so a second foreground call without a new markBackground does
        // nothing.
        backgroundTimestamp = 0

        // The comparison is strict: 31000 ms away qualifies, exactly 30000 ms does not.
        if (TimeUnit.SECONDS.toMillis(30) < backgroundDuration && shouldShowSplash(activities)) {
            val size = activities.size
            var previousActivity = ""
            for (i in 0 until size) {
                val activity = activities[i]
                val name = activity.javaClass.name
                // Each class name is followed by a semicolon, so two activities A and B give
                // "A;B;".
                previousActivity += "$name;"
            }
            SplashActivity.trigger.show(previousActivity)
        }
    }

    // The splash is shown only when every activity is an ordinary app page.
    private fun shouldShowSplash(activities: ArrayList<Activity>): Boolean {
        var showSplash = true
        for (activity in activities) {
            val name = activity.javaClass.name
            // The first match ends the loop with false; an empty list stays true.
            if (name.startsWith("com.ralrobex.master.function.ads")
                || name.startsWith("com.ralrobex.master.function.outside")
                || name.startsWith("com.ralrobex.master.function.extActivity")
                || !name.startsWith("com.ralrobex.master")
                || activity is SplashActivity
                || activity is NewRecommandActivity
            ) {
                showSplash = false
                break
            }
        }
        Log.d("process_observer", "isToShowSplash activity size is ${activities.size} ret is $showSplash")
        return showSplash
    }
}
