/*
 * Shows a battery-status screen, or skips it when a run finished recently. The companion's start
 * compares the stored optimizing time with now and opens either this screen or the shared result
 * page. initView reports the visit, pushes each battery value from the view model into
 * updateViews, and hands off to BatteryOptimizingActivity from the use button. Back and the close
 * button open a stop dialog: its confirm listener calls showAdThenFinish, and its cancel listener
 * only dismisses it.
 */
package com.ralrobex.master.function.battery

import android.content.Context
import android.content.Intent
import android.view.View
import app.clean.ui.databinding.ActivityBatteryOptimizationBinding
import app.analytics.EventProperties
import app.analytics.EventTracker
import com.ralrobex.master.function.common.NewRecommandActivity
import com.ralrobex.master.function.dialog.StopConfirmDialog
import i.g.a.d.policy.FeatureFlags
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.common.utils.ActivityUtils
import app.utils.FormatUtils
import com.torsavio.library.common.utils.PreferenceHelper
import com.torsavio.library.function.battery.BatteryOptimizationViewModel
import com.torsavio.library.function.dialog.BaseDialog
import com.torsavio.library.function.manager.CompleteRecommendType
import com.sdandroid.server.ctscard.R
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class BatteryOptimizationActivity : BaseActivity<BatteryOptimizationViewModel, ActivityBatteryOptimizationBinding>() {

    lateinit var mBatteryInfo: BatteryOptimizationViewModel.BatteryInfo

    companion object Launcher {
        fun start(context: Context, source: String) {
            // A missing key gives 0, so the first launch always opens this screen.
            // BatteryOptimizingActivity writes this time when a run completes. A time saved 3
            // hours ago routes to the result page, and one saved 13 hours ago opens this screen.
            val time = PreferenceHelper.getLong("pre_battery_optimizing_time", 0)
            //距上次优化超过12小时才进入优化页，否则直接显示结果页
            if (System.currentTimeMillis() - time > TimeUnit.HOURS.toMillis(12)) {
                val intent = Intent(context, BatteryOptimizationActivity::class.java)
                intent.putExtra("source", source)
                context.startActivity(intent)
            } else {
                NewRecommandActivity.start(
                        context,
                        context.getString(R.string.battery_optimization),
                        "电池已优化至最佳", "",
                        CompleteRecommendType.BATTERY_OPTIMIZING,
                        "event_battery_optimization_finish_page_show",
                        source, "event_battery_optimization_finish_page_close")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_battery_optimization
    }

    override fun getViewModelClass(): Class<BatteryOptimizationViewModel> {
        return BatteryOptimizationViewModel::class.java
    }

    /**
     * Holds the most recently built stop dialog so onDestroy can dismiss it.
     */
    private var dialog: BaseDialog? = null

    /**
     * There is no super call, so back never closes the screen directly; leaving goes through the
     * dialog's confirm.
     */
    override fun onBackPressed() {
        showStopDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing is dismissed with the screen, then the observers registered in
        // initView are dropped.
        dialog?.dismiss()
        viewModel.batteryInfoLiveData().removeObservers(this)
    }

    override fun initView() {
        //事件上报
        val source = intent.getStringExtra("source")
        val properties = EventProperties()
            .putProperty("source", source)
        EventTracker.track("event_battery_optimization_page_show",
            properties.properties)

        binding.batteryProgress.progress = 0
        binding.closeButton.setOnClickListener {
            showStopDialog()
        }
        // Null values are skipped, so the progress stays at the 0 set above until real data
        // arrives.
        viewModel.batteryInfoLiveData().observe(this) {
            it?.let {
                mBatteryInfo = it
                updateViews(mBatteryInfo)
            }
        }
        binding.useButton.setOnClickListener {
            EventTracker.track("event_battery_optimization_use_click")
            //启动到电池优化界面
            BatteryOptimizingActivity.start(this, source)
            // Finishing after the hand-off keeps this screen out of the back stack.
            // BatteryOptimizingActivity.start applies its own 12-hour check and may open the
            // result page instead.
            finish()
        }
        // The upper bound is exclusive, so the score shown is 75 to 83.
        binding.tvBatteryStore.text = "${Random.nextInt(75, 84)}分"
        //上报展示
        FeatureFlags.preload(this, "battery_opt_finish_standalone")
    }

    private fun showAdThenFinish() {
        FeatureFlags.showAd(this, "battery_opt_finish_standalone") { finish() }
    }

    /**
     * A new dialog is built on each call. It is shown and the show event reported only while the
     * activity is alive.
     */
    private fun showStopDialog() {
        dialog = StopConfirmDialog(this).apply {
            setConfirmListener(ConfirmClickListener(this, this@BatteryOptimizationActivity))
            setCancelListener(CancelClickListener(this))
            if (ActivityUtils.isActivityAlive(this@BatteryOptimizationActivity)) {
                show()
                //上报事件
                EventTracker.track("event_clean_cancel_dialog_show")
            }
        }
    }

    private fun updateViews(info: BatteryOptimizationViewModel.BatteryInfo) {
        binding.batteryProgress.progress = info.percent()
        binding.tvLevel.text = "${info.level()}"
        binding.tvBatteryStatusDes.text = if (info.isCharging()) "充电中" else "放电中"
        binding.tvBatteryVoltageDes.text = info.voltageText()
        binding.tvBatteryCraftDes.text = info.craftText()
        binding.tvBatteryPhoneDes.text = info.phoneText()
        binding.tvBatteryMusicDes.text = info.musicText()
        binding.tvBatteryVideoDes.text = info.videoText()
        // enduranceHours() is multiplied by 60 before formatting, so 5 becomes 300.
        binding.tvBatteryEndurance.text = FormatUtils.formatDuration(info.enduranceHours() * 60, false)
    }

    /**
     * This is a nested class, so it receives the activity explicitly. It dismisses the dialog
     * first; showAdThenFinish then finishes the screen from its callback.
     */
    class ConfirmClickListener(
        private val dialog: StopConfirmDialog,
        private val activity: BatteryOptimizationActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            //上报事件
            EventTracker.track("event_clean_cancel_dialog_confirm_click")
            dialog.dismiss()
            activity.showAdThenFinish()
        }
    }

    /**
     * Cancel only dismisses the dialog, and the screen stays open.
     */
    class CancelClickListener(private val dialog: StopConfirmDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            //上报事件
            EventTracker.track("event_clean_cancel_dialog_cancel_click")
            dialog.dismiss()
        }
    }
}
