package com.ralrobex.master.function.util

import android.content.Context
import app.analytics.EventTracker

/**
 * Key events: numbered steps the app reports as they happen ("2" home shown, "3" privacy agreed,
 * "4" and "5" one-key boost started and finished, "6" an ad shown on a key page).
 */
object ReportKeyEventUtils {

    /** The key pages are the feature finish pages: their ad placements end in "_finish_standalone". */
    fun isKeyPage(pageName: String): Boolean = pageName.endsWith("_finish_standalone")

    fun reportKeyEvent(code: String, context: Context) = EventTracker.track("key_event", "code", code)
}
