/*
 * Checks that FeatureFlags reads each placement's enable switch from the default policy bundle,
 * and that showAd runs the caller's callback whether the placement is on or off.
 */
package i.g.a.d.policy

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {

    @Test
    fun readsEachPlacementSwitchFromTheDefaultBundle() {
        assertTrue(FeatureFlags.isEnabled("splash_express"))
        assertFalse(FeatureFlags.isEnabled("battery_opt_finish_standalone"))
        // A page the bundle does not hold stays off.
        assertFalse(FeatureFlags.isEnabled("wifi_channel_native_express"))
    }

    @Test
    fun showAdRunsTheCallbackWhenNoAdComes() {
        // showAd needs a real Activity, so one is built and taken through setup.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ran = mutableListOf<String>()
        // On: the loader answers no fill. Off: nothing is loaded.
        FeatureFlags.showAd(activity, "splash_express") { ran += "on" }
        FeatureFlags.showAd(activity, "battery_opt_finish_standalone") { ran += "off" }
        // No looper idling happens between the calls and the assert, so both callbacks ran during
        // showAd itself.
        assertEquals(listOf("on", "off"), ran)
    }
}
