/*
 * Keeps a LiveData of the latest battery status for as long as the view model lives. It registers
 * a receiver at creation and unregisters it in onCleared. Each broadcast is wrapped in a
 * BatteryInfo, which turns the intent's extras into a percent, voltage text and estimated use
 * times.
 */
package com.torsavio.library.function.battery

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.utils.FormatUtils
import java.util.Locale

/** Follows the system's battery status (the sticky ACTION_BATTERY_CHANGED) while the battery page is open. */
class BatteryOptimizationViewModel(application: Application) : AndroidViewModel(application) {
    private val batteryInfo = MutableLiveData<BatteryInfo?>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Receivers registered without a handler run on the main thread, so setting value
            // directly is allowed.
            batteryInfo.value = BatteryInfo(intent)
        }
    }

    init {
        // registerReceiver returns the last sticky battery intent, so the status is known at once
        // instead of at the next change. A null return leaves the value unset.
        application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.let { batteryInfo.value = BatteryInfo(it) }
    }

    fun batteryInfoLiveData(): LiveData<BatteryInfo?> = batteryInfo

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }

    /**
     * One battery status. The use times are what is left of a full charge's reckoned hours of calls,
     * music, video and mixed use at the present charge.
     */
    class BatteryInfo(status: Intent) {
        private val rawLevel = status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        private val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        private val state = status.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        private val voltage = status.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
        private val technology = status.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""

        fun level() = rawLevel

        /**
         * Level over scale as a whole percent, rounded down: level 45 of scale 50 gives 90.
         */
        fun percent() = rawLevel * 100 / scale

        fun isCharging() =
            state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL

        /** The voltage comes in millivolts. */
        fun voltageText() = String.format(Locale.US, "%.2fV", voltage / 1000f)

        fun craftText() = technology

        fun phoneText() = timeLeft(CALL_HOURS)

        fun musicText() = timeLeft(MUSIC_HOURS)

        fun videoText() = timeLeft(VIDEO_HOURS)

        /**
         * 24 hours scaled by percent and rounded down: at 90 percent, 24 * 90 / 100 = 21.
         */
        fun enduranceHours() = ENDURANCE_HOURS * percent() / 100

        /**
         * Full hours turned to minutes and scaled: 20 call hours at 90 percent give 20 * 60 * 90 /
         * 100 = 1080.
         */
        private fun timeLeft(fullHours: Int) = FormatUtils.formatDuration(fullHours * 60 * percent() / 100, true)

        private companion object {
            const val CALL_HOURS = 20
            const val MUSIC_HOURS = 60
            const val VIDEO_HOURS = 12
            const val ENDURANCE_HOURS = 24
        }
    }
}
