/*
 * Registers a receiver in onStart and removes it in onStop, so battery updates only reach the
 * views while the page is visible. Each broadcast, whether the first sticky one or a later change,
 * goes through showState, which fills the level text, the progress bar and the status line.
 */
package com.cleaner.app.ui.lockscreen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.clean.ui.databinding.FragmentChargingBinding
import app.library.core.common.base.BaseFragment
import com.sdandroid.server.ctscard.R
import lib.common.core.base.viewmodel.MainViewModel

/**
 * The charging page: the battery level and whether it is charging, from the system's battery
 * broadcast, kept current while the page is started.
 */
class ChargingFragment : BaseFragment<MainViewModel, FragmentChargingBinding>() {
    /**
     * The same receiver object must be passed to both register and unregister.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = showState(intent)
    }

    override fun getLayoutId() = R.layout.fragment_charging

    override fun getViewModelClass() = MainViewModel::class.java

    override fun initView() {
        // The views fill from the battery broadcast, in onStart.
    }

    override fun onStart() {
        super.onStart()
        // The battery broadcast is sticky: registering hands back the current state at once.
        requireContext().registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { showState(it) }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the register in onStart; the lifecycle calls the two in order.
        requireContext().unregisterReceiver(receiver)
    }

    private fun showState(intent: Intent) {
        // Level as a whole percent: level 45 of scale 100 gives 45, level 3 of scale 5 gives 60. A
        // missing level counts as 0 and a missing scale as 100.
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // The percent also drives the progress bar, which assumes a 0 to 100 range.
        binding.tvChargingLevel.text = getString(R.string.charging_level, level)
        binding.pbCharging.progress = level
        binding.tvChargingStatus.setText(
            when (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
                BatteryManager.BATTERY_STATUS_FULL -> R.string.charging_full
                BatteryManager.BATTERY_STATUS_CHARGING -> R.string.charging_now
                else -> R.string.charging_not
            }
        )
    }
}
