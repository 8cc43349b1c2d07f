package modules.base.lib.common.utils

import android.app.ActivityManager
import android.content.Context

/** The memory a boost freed: the phone's available memory now, less what it was when the boost began. */
object MemoryStats {
    private var activityManager: ActivityManager? = null
    private var availableAtStart = 0L

    @JvmStatic
    fun markStart(context: Context) {
        val manager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager = manager
        availableAtStart = availableMemory(manager)
    }

    /** 0 before any boost began, and when memory has shrunk since. */
    @JvmStatic
    fun getCleanedSize(): Long {
        val manager = activityManager ?: return 0L
        return Math.max(0L, availableMemory(manager) - availableAtStart)
    }

    private fun availableMemory(manager: ActivityManager): Long {
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return info.availMem
    }
}
