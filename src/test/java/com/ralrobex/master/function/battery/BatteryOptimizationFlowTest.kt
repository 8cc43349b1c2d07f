/*
 * Tests the battery optimization flow: an info screen, an optimizing screen that runs for a few
 * seconds, then the result page. It also covers the shortcut when an optimization is recent and
 * the two ways the optimizing screen can stop early. next builds whatever activity was started
 * last, so each step follows from the intent the previous screen launched. The saved optimization
 * time ties the tests together: a recent value makes start skip to the result page, and an aborted
 * run must leave it unset.
 */
package com.ralrobex.master.function.battery

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class BatteryOptimizationFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun next(): Activity {
        // Throws if nothing was started, so each call also asserts that the previous step launched
        // a screen.
        val intent = shadowOf(app).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    /** The screen the job is started from. */
    private fun home() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Reads a TextView's text as a String; the !! throws if the id is missing from the screen.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun optimizingTheBatteryEndsOnTheResultPage() {
        BatteryOptimizationActivity.start(home(), "home")
        val info = next()
        // Runs the info screen's posted work before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        info.findViewById<View>(R.id.use_button)!!.performClick()
        assertTrue(info.isFinishing)

        val optimizing = next()
        // Six simulated seconds bring the optimization to its success text; the score is checked
        // against the range 93 to 96, not a single value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(app.getString(R.string.optimize_battery_success), optimizing.text(R.id.tv_optimize_content))
        assertTrue(optimizing.text(R.id.tv_score).toInt() in 93..96)
        // One more second lets the optimizing screen move on and start the result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val result = next()
        assertTrue(optimizing.isFinishing)
        assertEquals(app.getString(R.string.battery_optimization), result.text(R.id.tv_back))
        assertEquals("优化电池已完成", result.text(R.id.tv_content))
    }

    @Test
    fun anOptimizationWithinTwelveHoursGoesStraightToTheResultPage() {
        // A time of now falls inside the recent window, so start opens the result page directly
        // instead of the info screen.
        PreferenceHelper.putLong("pre_battery_optimizing_time", System.currentTimeMillis())
        BatteryOptimizationActivity.start(home(), "home")

        val result = next()
        assertEquals(NewRecommandActivity::class.java, result.javaClass)
        assertEquals("电池已优化至最佳", result.text(R.id.tv_content))
    }

    @Test
    fun stoppingTheOptimizationOpensNoResultPage() {
        val intent = Intent(app, BatteryOptimizingActivity::class.java)
        val screen = Robolectric.buildActivity(BatteryOptimizingActivity::class.java, intent).setup().get()
        // Three seconds in, the run is still going, so back brings up a confirmation dialog whose
        // confirm button is clicked next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        screen.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm)!!.performClick()
        // Five more seconds would have finished an uninterrupted run; after stopping, nothing may
        // start in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertTrue(screen.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        // The read falls back to its default of 0, so a stopped run saves no optimization time for
        // the shortcut.
        assertEquals(0L, PreferenceHelper.getLong("pre_battery_optimizing_time", 0))
    }

    @Test
    fun aScreenDestroyedMidOptimizationOpensNoResultPage() {
        val intent = Intent(app, BatteryOptimizingActivity::class.java)
        val controller = Robolectric.buildActivity(BatteryOptimizingActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The screen is destroyed while its steps are still pending; the idle that follows would
        // run them if they had not been dropped.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0L, PreferenceHelper.getLong("pre_battery_optimizing_time", 0))
    }
}
