/*
 * Drives the antivirus flow under Robolectric, starting it from a bare host activity and following
 * the intent that start launches. startFromHome returns the next started intent, and each test
 * builds the activity for it. idle moves the paused main looper's clock forward so delayed posts
 * run. The first test sets the unlock preference first, so the start opens the scan screen
 * directly. The second leaves it unset, so the start lands on the ad gate instead.
 */
package com.ralrobex.master.function.antivirus

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AntiVirusFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper by the given seconds and runs every message posted with a delay
     * inside that span; the scan and its animations reach their end only this way.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun startFromHome(): android.content.Intent {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        AntiVirusActivity.start(home)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun scanShowsTheOpenScreenLockThenAScanAgainEndsOnTheResultPage() {
        PreferenceHelper.putBoolean("has_use_anti_virus", true) // the unlock, as a try sets it
        val scan = Robolectric.buildActivity(AntiVirusActivity::class.java, startFromHome()).setup().visible().get()
        // Five simulated seconds let the first scan finish, after which the count text reports one
        // serious problem.
        idle(5)
        assertEquals(app.getString(R.string.find_serious_problem, "1"), scan.requireViewById<TextView>(R.id.tv_anti_virus_count).text.toString())

        scan.requireViewById<TextView>(R.id.btn_scan).performClick()
        idle(6)
        // Scanning again finishes the scan screen and starts the result page, whose intent is
        // taken from the started queue below.
        assertTrue(scan.isFinishing)
        val result = Robolectric.buildActivity(NewRecommandActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        idle(1)
        assertEquals(app.getString(R.string.anti_virus), result.requireViewById<TextView>(R.id.tv_back).text.toString())
        assertEquals(app.getString(R.string.your_mobile_phone_safe), result.requireViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun withoutTheUnlockTheGateFindsNoAdAndCloses() {
        val intent = startFromHome()
        assertEquals(AntiVirusAdActivity::class.java.name, intent.component!!.className)
        val gate = Robolectric.buildActivity(AntiVirusAdActivity::class.java, intent).setup().get()
        idle(2)
        // With no unlock and no ad to show, the gate reports the failed unlocking in a toast.
        assertEquals(app.getString(R.string.function_unlocking_failed_please_try_again), ShadowToast.getTextOfLatestToast())
        assertTrue(gate.isFinishing)
        // A gate that fails to unlock opens nothing further, so the started queue is empty.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
