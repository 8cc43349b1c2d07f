package com.ralrobex.master.function.wifi

import android.net.wifi.WifiInfo
import android.view.View
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import app.analytics.EventTracker
import com.airbnb.lottie.LottieAnimationView
import com.ralrobex.master.function.dialog.StopConfirmDialog
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.common.utils.ActivityUtils
import com.torsavio.library.function.wifi.WifiState
import i.g.a.d.policy.FeatureFlags
import lib.common.core.base.viewmodel.MainViewModel
import me.drakeet.support.toast.ToastCompat

/**
 * What the Wi-Fi screens share; each has its own layout with a title bar, the Wi-Fi animation and
 * a status line. With the phone on no Wi-Fi it leaves at once with a toast; otherwise the
 * subclass checks the connection in [check] and opens its result. Back or the title bar asks
 * before stopping; a stop shows the placement's full-screen ad, when there is one, then closes
 * the screen.
 */
abstract class WifiCheckActivity<B : ViewDataBinding> : BaseActivity<MainViewModel, B>() {
    protected lateinit var wifiState: WifiState
    private var stopped = false
    private var stopDialog: StopConfirmDialog? = null

    protected abstract val finishAdKey: String
    protected abstract val titleBar: View
    protected abstract val anim: LottieAnimationView

    protected abstract fun check(connection: WifiInfo)

    override fun getViewModelClass() = MainViewModel::class.java

    override fun initView() {
        titleBar.setOnClickListener { showStopDialog() }
        wifiState = WifiState(this)
        val connection = wifiState.connection()
        if (connection == null) {
            ToastCompat.makeText(this, getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        FeatureFlags.preload(this, finishAdKey)
        anim.setAnimation("anim/wifi_opt.json")
        anim.playAnimation()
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
