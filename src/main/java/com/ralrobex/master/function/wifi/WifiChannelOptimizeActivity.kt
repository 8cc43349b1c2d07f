package com.ralrobex.master.function.wifi

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import app.clean.ui.databinding.ActivityWifiChannelOptimizateBinding
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.manager.CompleteRecommendType
import com.torsavio.library.function.wifi.channel.WiFiChannels
import com.torsavio.library.function.wifi.channel.WiFiSignal
import com.torsavio.library.function.wifi.channel.WiFiWidth

/**
 * Channel optimization: scans the networks around, then opens the result page with the connected
 * network's channel, how many networks overlap it, and the least crowded channel of its band
 * (which only the router can switch to).
 */
class WifiChannelOptimizeActivity : WifiCheckActivity<ActivityWifiChannelOptimizateBinding>() {
    override val finishAdKey = "wifi_channel_finish_standalone"
    override val titleBar get() = binding.layoutTitle
    override val anim get() = binding.vAnim

    override fun getLayoutId() = R.layout.activity_wifi_channel_optimizate

    override fun check(connection: WifiInfo) {
        binding.vAnim.repeatCount = ValueAnimator.INFINITE
        wifiState.scan { if (canShowResult()) showResult(connection, it) }
    }

    private fun showResult(connection: WifiInfo, results: List<ScanResult>) {
        // A scan without the location permission does not name the connected network: its own
        // 20 MHz channel then stands for it.
        val own = results.firstOrNull { it.BSSID == connection.bssid }?.let { WiFiSignal.of(it) }
            ?: WiFiSignal(connection.frequency, WiFiWidth.MHZ_20, connection.frequency)
        val others = results.filter { it.BSSID != connection.bssid }.map { WiFiSignal.of(it) }
        val overlapping = others.count { own.overlaps(it.low, it.high) }
        val quietest = WiFiChannels.quietest(own.frequency, others)
        NewRecommandActivity.startWithSecondary(
            this,
            getString(R.string.wifi_channel_optimize),
            getString(R.string.wifi_channel_result_desc),
            getString(R.string.wifi_channel_focus, WiFiChannels.channelOf(own.frequency), overlapping),
            getString(R.string.wifi_channel_best_desc),
            WiFiChannels.channelOf(quietest).toString(),
            CompleteRecommendType.WIFI_CHANNEL,
            "event_channel_optimization_finish_page_show",
            intent.getStringExtra("source"),
            "event_channel_optimization_finish_page_close",
            false
        )
        finish()
    }

    companion object {
        fun start(cxt: Context, source: String) {
            val intent = Intent(cxt, WifiChannelOptimizeActivity::class.java).putExtra("source", source)
            if (cxt !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            cxt.startActivity(intent)
        }
    }
}
