package com.ralrobex.master.function.wifi

import android.net.wifi.WifiInfo
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.analytics.EventTracker
import app.clean.ui.databinding.WifiScanLayoutBinding
import com.ralrobex.master.function.dialog.StopConfirmDialog
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.ActivityUtils
import com.torsavio.library.function.wifi.WifiState
import i.g.a.d.policy.FeatureFlags
import me.drakeet.support.toast.ToastCompat

/**
 * The frame of the Wi-Fi screens: a title bar, the Wi-Fi animation and a status line. With the
 * phone on no Wi-Fi it leaves at once with a toast; otherwise the subclass checks the connection
 * in [check] and opens its result. Back or the title bar asks before stopping; a stop shows the
 * placement's full-screen ad, when there is one, then closes the screen.
 */
abstract class WifiCheckActivity : AppCompatActivity() {
    protected lateinit var binding: WifiScanLayoutBinding
    protected lateinit var wifiState: WifiState
    private var stopped = false
    private var stopDialog: StopConfirmDialog? = null

    protected abstract val titleRes: Int
    protected abstract val finishAdKey: String

    protected abstract fun check(connection: WifiInfo)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WifiScanLayoutBinding(null, layoutInflater.inflate(R.layout.wifi_scan_layout, null))
        setContentView(binding.root)
        binding.tvTitle.setText(titleRes)
        binding.layoutTitle.setOnClickListener { showStopDialog() }
        wifiState = WifiState(this)
        val connection = wifiState.connection()
        if (connection == null) {
            ToastCompat.makeText(this, getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        FeatureFlags.preload(this, finishAdKey)
        binding.vAnim.setAnimation("anim/wifi_opt.json")
        binding.vAnim.playAnimation()
        check(connection)
    }

    /** False once the user has stopped or the screen is going: the check then opens no result. */
    protected fun canShowResult(): Boolean = !stopped && ActivityUtils.isActivityAlive(this)

    override fun onBackPressed() {
        showStopDialog()
    }

    private fun showStopDialog() {
        val dialog = StopConfirmDialog(this)
        stopDialog = dialog
        dialog.setConfirmListener {
            EventTracker.track("event_clean_cancel_dialog_confirm_click")
            dialog.dismiss()
            stopped = true
            FeatureFlags.showAd(this, finishAdKey) {
                if (ActivityUtils.isActivityAlive(this)) finish()
            }
        }
        dialog.setCancelListener {
            EventTracker.track("event_clean_cancel_dialog_cancel_click")
            dialog.dismiss()
        }
        dialog.show()
        EventTracker.track("event_clean_cancel_dialog_show")
    }

    override fun onDestroy() {
        super.onDestroy()
        stopDialog?.dismiss()
        wifiState.cancel()
    }
}
