/*
 * Holds the fixed list of power drains, built on first use from the app's strings, and derives
 * counts from their live settings. The chosen lock time's name is kept in the app's preferences
 * under a single key.
 */
package app.library.core.function.power

import android.provider.Settings
import com.ralrobex.master.App
import com.sdandroid.server.ctscard.R

/** The power drains of the power-saving pages, read from the system settings, and the chosen lock time's name. */
object PowerHelper {
    private const val KEY_LOCK_TIME = "power_lock_time"

    /** The lock time comes first: the power-saving page redraws row 0 after a new lock time is chosen. */
    private val items by lazy {
        // The strings are read once, when the list is first built.
        val context = App.instance
        listOf(
            CleanItem(Settings.System.SCREEN_OFF_TIMEOUT, 30_000, 5, context.getString(R.string.lock_time_label),
                context.getString(R.string.power_lock_time_content), R.drawable.ic_placeholder),
            CleanItem(Settings.System.SCREEN_BRIGHTNESS, 102, 10, context.getString(R.string.power_brightness),
                context.getString(R.string.power_brightness_content), R.drawable.ic_placeholder),
            CleanItem(Settings.System.ACCELEROMETER_ROTATION, 0, 3, context.getString(R.string.power_rotation),
                context.getString(R.string.power_rotation_content), R.drawable.ic_placeholder),
            CleanItem(Settings.System.HAPTIC_FEEDBACK_ENABLED, 0, 2, context.getString(R.string.power_haptic),
                context.getString(R.string.power_haptic_content), R.drawable.ic_placeholder)
        )
    }

    fun items(): List<CleanItem> = items

    /** How many settings still draw power. */
    fun powerNumber() = items.count { it.isEnabled }

    /**
     * This is true as soon as one setting draws power; for example, brightness 200 and rotation 1
     * with the others saved give powerNumber 2 and a save percent of 10 + 3 = 13.
     */
    fun shouldShowWarning() = powerNumber() > 0

    /** The share of the battery that the settings still drawing power are reckoned to cost. */
    fun getSavePercent() = items.filter { it.isEnabled }.sumOf { it.savePercent }

    /**
     * This is null until a lock time has been saved.
     */
    fun currentLockTime(): String? = App.getPreferences().getString(KEY_LOCK_TIME, null)

    fun saveLockTime(name: String) {
        // apply writes to disk in the background, but currentLockTime sees the new name at once.
        App.getPreferences().edit().putString(KEY_LOCK_TIME, name).apply()
    }
}
