/*
 * Checks the memory boost screen against usage stats seeded in Robolectric: usedApp installs a
 * package and gives it a daily record used a minute ago, and the AppOps mode for usage stats
 * decides whether the screen scans or asks for access. With access, the header counts the seeded
 * apps, and the boost button runs for a few seconds and then hands over to the common result page;
 * without it, a usage access dialog shows at setup and dismissing it closes the screen. The last
 * test pauses the choreographer so the progress animation only moves as the clock is advanced.
 */
package com.ralrobex.master.function.memory

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import com.ralrobex.master.function.dialog.UsageAccessDialog
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MemoryAccelerateFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper's clock by whole seconds, running every task that falls due in that
     * time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun usedApp(packageName: String) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        })
        val now = System.currentTimeMillis()
        // The record spans the last hour, from 3,600,000 ms before now, with the last use 60,000
        // ms ago, so it lies inside a daily query made now.
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(now - 3_600_000)
                .setLastTimeStamp(now).setLastTimeUsed(now - 60_000).build())
    }

    @Test
    fun boostStopsTheRunningAppsThenShowsTheResultPage() {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        usedApp("com.example.notes")
        usedApp("com.example.maps")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        MemoryAccelerateActivity.start(home)
        val boost = Robolectric.buildActivity(MemoryAccelerateActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        idle(1)
        // Two seeded apps, so the header text begins with 2.
        assertTrue(boost.requireViewById<TextView>(R.id.tv_header_title).text.startsWith("2"))

        boost.requireViewById<TextView>(R.id.btn_accelerate).performClick()
        // Five seconds covers the boost run; by then the screen has finished and started the
        // result page.
        idle(5)
        assertTrue(boost.isFinishing)
        val result = Robolectric.buildActivity(NewRecommandActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        idle(1)
        assertEquals(app.getString(R.string.memory_boost), result.requireViewById<TextView>(R.id.tv_back).text.toString())
        assertEquals(app.getString(R.string.memory_optimized), result.requireViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun withoutUsageAccessItAsksAndClosesWhenTheAskIsDismissed() {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        // Setup alone shows the dialog, since the mode is MODE_IGNORED.
        val boost = Robolectric.buildActivity(MemoryAccelerateActivity::class.java).setup().get()
        val ask = ShadowDialog.getLatestDialog() as UsageAccessDialog
        assertTrue(ask.isShowing)
        ask.dismiss()
        idle(1)
        assertTrue(boost.isFinishing)
    }

    @Test
    fun stoppingTheBoostMidProgressEndsItsAnimation() {
        ShadowChoreographer.setPaused(true) // frames keep to the clock
        // 50 steps of 20 ms make one second, each step letting the paused choreographer draw one
        // frame.
        fun frames(seconds: Int) = repeat(seconds * 50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        (1..6).forEach { usedApp("com.example.app$it") }
        val controller = Robolectric.buildActivity(MemoryAccelerateActivity::class.java).setup().visible()
        controller.get().requireViewById<TextView>(R.id.btn_accelerate).performClick()
        frames(1)
        // Back in mid progress raises a dialog whose confirm view ends the boost.
        controller.get().onBackPressed()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(controller.get().isFinishing)
        // The value shown at the moment of leaving; five more seconds of frames after destroy must
        // leave it unchanged, so the animation no longer updates the view.
        val progress = controller.get().requireViewById<TextView>(R.id.tv_progress_value).text.toString()
        controller.pause().stop().destroy()
        frames(5)
        assertEquals(progress, controller.get().requireViewById<TextView>(R.id.tv_progress_value).text.toString())
    }
}
