package com.torsavio.library.function.battery

import androidx.lifecycle.ViewModel
import com.torsavio.library.common.utils.PreferenceHelper
import java.util.concurrent.TimeUnit

/** The optimizing animation's view model; the screen keeps its own timer and score. */
class BatteryOptimizingViewModel : ViewModel() {
    companion object {
        /**
         * Whether the battery was optimized within the last 12 hours (pre_battery_optimizing_time, written when the
         * optimizing animation ends). Both battery launchers then open the result page instead. A clock set back
         * before that time also counts as recent.
         */
        @JvmStatic
        fun optimizedRecently(): Boolean =
            System.currentTimeMillis() - PreferenceHelper.getLong("pre_battery_optimizing_time", 0) <=
                TimeUnit.HOURS.toMillis(12)
    }
}
