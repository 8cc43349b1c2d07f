/*
 * Runs the cool-down screen on a paused frame clock and checks how it ends. Left alone, it shows
 * the optimize_cpu text, then the done text, then queues NewRecommandActivity and finishes.
 * Stopped through the back dialog, or destroyed midway, it is expected to start nothing and to
 * leave pre_cool_down_time at 0. With frames paused, time only moves through idle, which steps the
 * main looper in 20 ms slices.
 */
package com.ralrobex.master.function.cooldown

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.ralrobex.master.function.common.NewRecommandActivity
import android.view.View
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class CoolDownFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Animation frames keep to the clock (unpaused, Robolectric runs an animation through at once). */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /** Lets the screen run, a frame's worth of steps at a time, as the animation's clock needs. */
    private fun idle(seconds: Int) = repeat(seconds * 50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /**
     * Reads a TextView's text by id; the !! fails the test if the view is missing.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun coolingDownEndsOnTheResultPage() {
        val intent = Intent(app, CoolDownActivity::class.java).putExtra("source", "home")
        val screen = Robolectric.buildActivity(CoolDownActivity::class.java, intent).setup().visible().get()
        // idle(5) is 250 steps of 20 ms, five seconds, which puts the screen mid-run on the CPU
        // text.
        idle(5)
        assertEquals(app.getString(R.string.optimize_cpu), screen.text(R.id.tv_content))
        // Eight more seconds, 13 in all, carry it past the end of the run.
        idle(8)
        assertEquals(app.getString(R.string.cool_down_done), screen.text(R.id.tv_content))

        // The result page is only queued, not built; the !! fails if nothing was started.
        val started = shadowOf(app).nextStartedActivity!!
        assertEquals(NewRecommandActivity::class.java.name, started.component!!.className)
        val result = Robolectric.buildActivity(NewRecommandActivity::class.java, started).setup().visible().get()
        assertTrue(screen.isFinishing)
        assertEquals("手机降温", result.text(R.id.tv_back))
        assertEquals("手机降温完成", result.text(R.id.tv_content))
    }

    @Test
    fun stoppingTheCoolDownOpensNoResultPage() {
        val intent = Intent(app, CoolDownActivity::class.java).putExtra("source", "home")
        val screen = Robolectric.buildActivity(CoolDownActivity::class.java, intent).setup().get()
        idle(5)
        assertEquals(app.getString(R.string.optimize_cpu), screen.text(R.id.tv_content))
        // Back opens a confirm dialog, and its tv_confirm stops the cool-down.
        screen.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm)!!.performClick()
        // Twelve more seconds, past where the run would have ended, to show that no late result
        // start happens.
        idle(12)

        assertTrue(screen.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        // A stopped run leaves the cool-down time at its default of 0.
        assertEquals(0L, PreferenceHelper.getLong("pre_cool_down_time", 0L))
    }

    @Test
    fun aScreenDestroyedMidCoolDownOpensNoResultPage() {
        val intent = Intent(app, CoolDownActivity::class.java).putExtra("source", "home")
        val controller = Robolectric.buildActivity(CoolDownActivity::class.java, intent).setup()
        idle(5)
        // Destroying mid-run must also cancel the later result start and the time record.
        controller.pause().stop().destroy()
        idle(12)

        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0L, PreferenceHelper.getLong("pre_cool_down_time", 0L))
    }
}
