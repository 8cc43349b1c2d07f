/*
 * Writes info and debug messages to Android's log, all under the one tag "Logger".
 */
package trace.log

import android.util.Log

/** The app's debug log, under one tag. */
object Logger {
    private const val TAG = "Logger"

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
