/*
 * Keeps one shared time of the last allowed tap, so any allowed tap blocks every caller for the
 * next 500 ms.
 */
package com.torsavio.library.common.utils

import android.os.SystemClock

/** Lets one tap through per half second, so a double tap does not run an action twice. */
object ClickThrottle {
    private const val INTERVAL_MS = 500L
    /**
     * Starts one interval back, so the first tap passes even when the clock reads zero.
     */
    private var lastClick = -INTERVAL_MS

    @JvmStatic
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // a clock behind the last tap (a test sandbox starts a fresh clock) is no double tap
        if (now >= lastClick && now - lastClick < INTERVAL_MS) return false
        lastClick = now
        return true
    }
}
