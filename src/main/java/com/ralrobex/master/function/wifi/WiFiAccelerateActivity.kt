package com.ralrobex.master.function.wifi

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import app.clean.ui.databinding.ActivityWifiAccelerateBinding
import com.ralrobex.master.function.common.NewRecommandActivity
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.PreferenceHelper
import com.torsavio.library.function.manager.CompleteRecommendType

/**
 * Network acceleration: reads the connection's signal strength and link speed while the Wi-Fi
 * animation plays, records the time (the home card reads pre_wifi_accelerate_time), then opens
 * the result page with what it read.
 */
class WiFiAccelerateActivity : WifiCheckActivity<ActivityWifiAccelerateBinding>() {
    override val finishAdKey = "wifi_boost_finish_standalone"
    override val titleBar get() = binding.layoutTitle
    override val anim get() = binding.vAnim

    override fun getLayoutId() = R.layout.activity_wifi_accelerate

    override fun check(connection: WifiInfo) {
        binding.vAnim.repeatCount = 2
        binding.vAnim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (canShowResult()) showResult(wifiState.connection() ?: connection)
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun showResult(connection: WifiInfo) {
        PreferenceHelper.putLong("pre_wifi_accelerate_time", System.currentTimeMillis())
        NewRecommandActivity.startWithSecondary(
            this,
            getString(R.string.wifi_accelerate),
            getString(R.string.wifi_signal_desc),
            getString(R.string.wifi_signal_focus, WifiManager.calculateSignalLevel(connection.rssi, 101)),
            getString(R.string.wifi_link_speed_desc),
            getString(R.string.wifi_link_speed_focus, connection.linkSpeed),
            CompleteRecommendType.WIFI_ACCELERATE,
            "event_network_acceleration_finish_page_show",
            intent.getStringExtra("source"),
            "event_network_acceleration_finish_page_close",
            false
        )
        finish()
    }

    companion object {
        fun start(cxt: Context, source: String = "home") {
            val intent = Intent(cxt, WiFiAccelerateActivity::class.java).putExtra("source", source)
            if (cxt !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            cxt.startActivity(intent)
        }
    }
}
