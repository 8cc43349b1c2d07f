/*
 * Checks that BatteryOptimizationViewModel builds its battery info from ACTION_BATTERY_CHANGED
 * intents. It uses the sticky intent present when the view model is created, then any later
 * broadcast once the main looper delivers it.
 */
package com.torsavio.library.function.battery

import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryOptimizationViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Only level, scale and status vary. Voltage stays at 3845 and technology at "Li-poly", so the
     * text fields have fixed expectations.
     */
    private fun status(level: Int, scale: Int, state: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
        .putExtra(BatteryManager.EXTRA_STATUS, state).putExtra(BatteryManager.EXTRA_VOLTAGE, 3845)
        .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-poly")

    @Test
    fun batteryInfoComesFromTheSystemStatus() {
        // Level 100 of scale 200 gives 50 percent. At that percent the expected times are 10h
        // phone, 30h music and 6h video, 12 hours of endurance, and 3845 shows as "3.85V".
        app.sendStickyBroadcast(status(100, 200, BatteryManager.BATTERY_STATUS_DISCHARGING))
        val info = BatteryOptimizationViewModel(app).batteryInfoLiveData().value!!

        assertEquals(100, info.level())
        assertEquals(50, info.percent())
        assertFalse(info.isCharging())
        assertEquals("3.85V", info.voltageText())
        assertEquals("Li-poly", info.craftText())
        assertEquals("10小时0分钟", info.phoneText())
        assertEquals("30小时0分钟", info.musicText())
        assertEquals("6小时0分钟", info.videoText())
        assertEquals(12, info.enduranceHours())
    }

    @Test
    fun laterStatusReplacesTheInfo() {
        app.sendStickyBroadcast(status(80, 100, BatteryManager.BATTERY_STATUS_DISCHARGING))
        val viewModel = BatteryOptimizationViewModel(app)

        // This broadcast is not sticky. It reaches the view model's receiver only after the main
        // looper idles, so the info is read after that.
        app.sendBroadcast(status(5, 100, BatteryManager.BATTERY_STATUS_CHARGING))
        shadowOf(Looper.getMainLooper()).idle()

        val info = viewModel.batteryInfoLiveData().value!!
        assertTrue(info.isCharging())
        // Level 5 of 100 is 5 percent, a tenth of the first test's 50. Video falls accordingly to
        // a tenth of 6 hours, 36 minutes, and endurance to 1 hour.
        assertEquals("0小时36分钟", info.videoText())
        assertEquals(1, info.enduranceHours())
    }
}
