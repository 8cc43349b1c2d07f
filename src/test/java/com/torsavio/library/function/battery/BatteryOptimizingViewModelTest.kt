package com.torsavio.library.function.battery

import com.torsavio.library.common.utils.PreferenceHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BatteryOptimizingViewModelTest {
    private fun optimizedAgo(millis: Long): Boolean {
        PreferenceHelper.putLong("pre_battery_optimizing_time", System.currentTimeMillis() - millis)
        return BatteryOptimizingViewModel.optimizedRecently()
    }

    @Test
    fun onlyAnOptimizationWithinTwelveHoursIsRecent() {
        assertFalse(BatteryOptimizingViewModel.optimizedRecently())
        assertTrue(optimizedAgo(TimeUnit.HOURS.toMillis(11)))
        assertFalse(optimizedAgo(TimeUnit.HOURS.toMillis(13)))
        assertTrue(optimizedAgo(-TimeUnit.HOURS.toMillis(1)))
    }
}
