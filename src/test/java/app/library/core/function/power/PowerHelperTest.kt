/*
 * Checks PowerHelper against system settings written through Robolectric's content resolver. It
 * also checks that BatteryOptimizeViewModel walks through PowerHelper.items() as its progress
 * climbs to 100.
 */
package app.library.core.function.power

import android.os.Looper
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PowerHelperTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    @Test
    fun settingsAboveTheirSavingValueDrawPower() {
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30_000)
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200)
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0)

        assertEquals(listOf(false, true, true, false), PowerHelper.items().map { it.isEnabled })
        // Two of the four settings count as drawing power, and powerNumber counts exactly those.
        assertEquals(2, PowerHelper.powerNumber())
        assertEquals(13, PowerHelper.getSavePercent())
        assertTrue(PowerHelper.shouldShowWarning())

        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 102)
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        assertFalse(PowerHelper.shouldShowWarning())
    }

    @Test
    fun optimizingPassesEachDrainOnTheWayToHundred() {
        val viewModel = BatteryOptimizeViewModel()
        val seen = ArrayList<CleanItem>()
        // observeForever needs no lifecycle owner, so every value set during the run is recorded.
        viewModel.getCurrentItem().observeForever { seen.add(it) }

        viewModel.start()
        // Four seconds of main-looper time let the staged progress run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        assertEquals(100, viewModel.getProgress().value)
        // Each drain appears once, in PowerHelper's own order, with no extra or repeated item.
        assertEquals(PowerHelper.items(), seen)
    }
}
