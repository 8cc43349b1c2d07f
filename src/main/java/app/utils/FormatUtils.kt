/*
 * Turns byte counts and minute counts into display text and reads the device's total memory
 * through the app's Application.
 */
package app.utils

import android.app.ActivityManager
import android.content.Context
import com.ralrobex.master.App
import java.util.Locale

/** Text for sizes and durations, and the phone's total memory. */
object FormatUtils {

    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /** [number, unit] for [size] bytes in steps of 1024, with one decimal when [decimal], else whole. */
    @JvmStatic
    fun splitSize(size: Long, decimal: Boolean): Array<String> {
        // Negative sizes are shown as 0 B.
        var value = size.coerceAtLeast(0L).toDouble()
        var unit = 0
        // Divides until under 1024 or the last unit: 1536 gives 1.5 KB, 6291456 gives 6.0 MB, and
        // anything past that stays in TB.
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        // Rounding comes after the unit is chosen, so 1048575 shows as 1024.0KB, and 1536 without
        // decimals shows as 2KB; Locale.US keeps the point as the separator.
        val number = if (decimal) String.format(Locale.US, "%.1f", value) else String.format(Locale.US, "%.0f", value)
        return arrayOf(number, UNITS[unit])
    }

    /** [size] bytes as one text, such as "6.0MB" (decimal) or "6MB". */
    @JvmStatic
    fun formatSize(size: Long, decimal: Boolean): String = splitSize(size, decimal).joinToString("")

    /** The phone's total memory in KB. */
    @JvmStatic
    fun getTotalMemory(): Long {
        val info = ActivityManager.MemoryInfo()
        (App.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // totalMem is in bytes, so dividing by 1024 gives KB.
        return info.totalMem / 1024
    }

    /** [minutes] as hours and minutes; the minutes part is left out when it is 0, unless [withMinutes]. */
    @JvmStatic
    fun formatDuration(minutes: Int, withMinutes: Boolean): String {
        // 125 gives 2 hours and 5 minutes; 120 gives only the hours, unless withMinutes adds the 0
        // minutes.
        val hours = minutes / 60
        val rest = minutes % 60
        return if (rest != 0 || withMinutes) "${hours}小时${rest}分钟" else "${hours}小时"
    }
}
