/*
 * Lists the recently used apps that may be stopped, then stops them on a timer. scanRunningApps
 * fills the list and its size. startAccelerate reads that list, stops one app per step on a
 * main-thread Handler and flags the end one step after the last stop. Both methods set LiveData
 * directly, so both must run on the main thread, and scan must come first or start finds an empty
 * list.
 */
package com.torsavio.library.function.memory

import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torsavio.library.ui.model.AppItem
import modules.cleaner.app.function.system.ProcessKiller
import java.util.concurrent.TimeUnit

/**
 * The memory boost: the running apps (used in the last hour, by usage access) that ProcessKiller
 * may stop, and their stop, one app per step so the screen can show each icon in turn.
 */
class MemoryAccelerateViewModel(application: Application) : AndroidViewModel(application) {
    private val apps = MutableLiveData<List<AppItem>>()
    private val count = MutableLiveData<Int>()
    private val finished = MutableLiveData<Boolean>()
    private val handler = Handler(Looper.getMainLooper())
    private var accelerated = 0

    fun appList(): LiveData<List<AppItem>> = apps

    fun appCount(): LiveData<Int> = count

    fun accelerateFinished(): LiveData<Boolean> = finished

    fun acceleratedCount(): Int = accelerated

    fun scanRunningApps() {
        val context = getApplication<Application>()
        val usage = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        val pm = context.packageManager
        // The query returns whole daily buckets that overlap the last hour, so lastTimeUsed is
        // checked again. A package seen in several buckets is kept once, and a package that is no
        // longer installed is dropped.
        val items = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - RECENT_MILLIS, now)
            .filter { it.lastTimeUsed >= now - RECENT_MILLIS }
            .map { it.packageName }
            .distinct()
            .mapNotNull {
                try {
                    pm.getApplicationInfo(it, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            }
            .filter { ProcessKiller.isStoppable(context, it) }
            .map { AppItem(it.packageName, pm.getApplicationIcon(it)) }
        apps.value = items
        count.value = items.size
    }

    fun startAccelerate() {
        val context = getApplication<Application>()
        val items = apps.value.orEmpty()
        // Drops every pending stop and end flag of an earlier run, so a second call restarts the
        // run instead of doubling it.
        handler.removeCallbacksAndMessages(null)
        accelerated = 0
        items.forEachIndexed { index, item ->
            handler.postDelayed({
                ProcessKiller.kill(context, item.packageName)
                accelerated++
            }, index * STEP_MILLIS)
        }
        // Comes one step after the last stop, at 1080 ms for three apps. An empty list flags the
        // end on the next loop pass.
        handler.postDelayed({ finished.value = true }, items.size * STEP_MILLIS)
    }

    override fun onCleared() {
        // Pending stops are dropped so that none runs after the model is gone.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private val RECENT_MILLIS = TimeUnit.HOURS.toMillis(1)

        // The screen's progress runs at least 360 ms per app.
        private const val STEP_MILLIS = 360L
    }
}
