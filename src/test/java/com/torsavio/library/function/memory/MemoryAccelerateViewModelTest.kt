/*
 * Checks how MemoryAccelerateViewModel picks running apps from usage stats and installed package
 * flags, then stops them one by one. The setup installs six packages, each with a daily usage
 * record and a chosen last-used time. scanRunningApps fills appList and appCount. startAccelerate
 * posts its steps to the main looper, so finishing needs looper time.
 */
package com.torsavio.library.function.memory

import android.app.ActivityManager
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MemoryAccelerateViewModelTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Captured once so that every usage record shares the same base time.
     */
    private val now = System.currentTimeMillis()

    /**
     * Installs the package with the given flags and adds a daily usage record over the last 12
     * hours whose last use was minutesAgo minutes before now.
     */
    private fun used(packageName: String, flags: Int, minutesAgo: Long) {
        val app = ApplicationInfo()
        app.packageName = packageName
        app.flags = flags
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = app
        shadowOf(context.packageManager).installPackage(info)
        val usage = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        shadowOf(usage).addUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(now - TimeUnit.HOURS.toMillis(12)).setLastTimeStamp(now)
                .setLastTimeUsed(now - TimeUnit.MINUTES.toMillis(minutesAgo)).build()
        )
    }

    @Before
    fun useApps() {
        // Only notes, used 10 minutes ago, and maps, used 50 minutes ago, should qualify. Old was
        // used 180 minutes ago, stopped and settings carry the stopped and system flags, and this
        // app is excluded even at 1 minute.
        used("com.example.notes", 0, 10)
        used("com.example.maps", 0, 50)
        used("com.example.old", 0, 180)
        used("com.example.stopped", ApplicationInfo.FLAG_STOPPED, 5)
        used("com.android.settings", ApplicationInfo.FLAG_SYSTEM, 1)
        used(context.packageName, 0, 1)
    }

    @Test
    fun runningAppsAreTheStoppableOnesUsedInTheLastHour() {
        val viewModel = MemoryAccelerateViewModel(context)
        viewModel.scanRunningApps()
        assertEquals(
            setOf("com.example.notes", "com.example.maps"),
            viewModel.appList().value!!.map { it.packageName }.toSet()
        )
        assertEquals(2, viewModel.appCount().value)
    }

    @Test
    fun accelerateStopsEachAppThenFinishes() {
        val viewModel = MemoryAccelerateViewModel(context)
        viewModel.scanRunningApps()
        viewModel.startAccelerate()
        // Right after startAccelerate nothing has finished, because the steps are posted; one
        // second of looper time completes them.
        assertNull(viewModel.accelerateFinished().value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(viewModel.accelerateFinished().value!!)
        assertEquals(2, viewModel.acceleratedCount())
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The shadow ActivityManager keeps the package of the last killBackgroundProcesses call.
        // Matching the list's last app shows the apps are stopped in list order.
        assertEquals(viewModel.appList().value!!.last().packageName, shadowOf(manager).backgroundPackage)
    }
}
