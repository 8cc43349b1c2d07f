/*
 * Plays a timed battery-optimizing sequence and records when it completed. The companion's start
 * gates entry on that stored time. initView starts a rotating icon and a 6-second countdown whose
 * callbacks raise score and swap the status text. onFinish posts completeRunnable, which saves the
 * time, opens the result page and finishes. The stop dialog's confirm listener and onDestroy share
 * the handler, animation and countdown fields, and cancel all three so that an interrupted run is
 * never recorded.
 */
package com.ralrobex.master.function.battery

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.clean.ui.databinding.ActivityBatteryOptimizingBinding
import app.analytics.EventTracker
import com.ralrobex.master.function.common.NewRecommandActivity
import com.ralrobex.master.function.dialog.StopConfirmDialog
import i.g.a.d.policy.FeatureFlags
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.common.utils.ActivityUtils
import com.torsavio.library.common.utils.PreferenceHelper
import com.torsavio.library.function.battery.BatteryOptimizingViewModel
import com.torsavio.library.function.dialog.BaseDialog
import com.torsavio.library.function.manager.CompleteRecommendType
import com.sdandroid.server.ctscard.R
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

class BatteryOptimizingActivity : BaseActivity<BatteryOptimizingViewModel, ActivityBatteryOptimizingBinding>() {

    companion object Launcher {
        private var duration = TimeUnit.HOURS.toMillis(12)

        fun start(context: Context, source: String?) {
            // Nothing saved gives 0, so the first start always runs the sequence. After
            // completeRunnable writes the time, any start within 12 hours opens the result page
            // directly.
            val time = PreferenceHelper.getLong("pre_battery_optimizing_time", 0)
            //12小时内只进行一次优化动画，否则直接显示结果页
            if (System.currentTimeMillis() - time > duration) {
                val intent = Intent(context, BatteryOptimizingActivity::class.java)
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

    private var handler: Handler? = null
    private var animation: Animation? = null
    private var source: String? = null
    private var countDownTimer: CountDownTimer? = null
    private var dialog: BaseDialog? = null
    /**
     * This is the starting value; each step adds to it in place.
     */
    private var score = 84

    /**
     * nextInt(2) yields 0 or 1, so each step adds 3 or 4.
     */
    private fun randomScoreStep(): Int = Random().nextInt(2) + 3

    override fun getLayoutId(): Int {
        return R.layout.activity_battery_optimizing
    }

    override fun getViewModelClass(): Class<BatteryOptimizingViewModel> {
        return BatteryOptimizingViewModel::class.java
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
            setConfirmListener(ConfirmClickListener(this, this@BatteryOptimizingActivity))
            setCancelListener(CancelClickListener(this))
            if (ActivityUtils.isActivityAlive(this@BatteryOptimizingActivity)) {
                show()
                //上报事件
                EventTracker.track("event_clean_cancel_dialog_show")
            }
        }
    }

    /**
     * There is no super call, so back only opens the stop dialog.
     */
    override fun onBackPressed() {
        showStopDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // As on the stop dialog's confirm: nothing may update views, record the time or open the
        // result page once the screen is gone.
        animation?.cancel()
        countDownTimer?.cancel()
        // handler stays null until initView runs, and in that case the safe call skips the
        // removal.
        handler?.removeCallbacks(completeRunnable)
    }

    override fun initView() {
        source = intent.getStringExtra("source")
        // The handler is created before the countdown because onFinish and the confirm listener
        // both use it through handler!!.
        handler = Handler(mainLooper)
        animation = AnimationUtils.loadAnimation(this, R.anim.roate_anim)
        binding.loadingIcon.startAnimation(animation)
        binding.tvOptimizeContent.text = getString(R.string.optimize_battery_config)
        // The countdown lasts 6000 ms and ticks every 2000 ms. Ticks with more than 4000 ms left
        // change nothing. Ticks in (2000, 4000] show the config text and ticks at 2000 or less
        // show the battery text, each adding a step. With one tick in each band plus onFinish's
        // step, 84 ends between 93 and 96.
        countDownTimer = object : CountDownTimer(6000, 2000) {
            override fun onFinish() {
                score += randomScoreStep()
                binding.tvScore.text = String.format(Locale.getDefault(), "%1\$d", score)
                binding.tvOptimizeContent.text = getString(R.string.optimize_battery_success)
                animation?.cancel()
                // The 500 ms delay keeps the success text and final score visible before
                // completeRunnable leaves the page.
                handler!!.postDelayed(completeRunnable, 500)
            }

            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished <= 2000) {
                    score += randomScoreStep()
                    binding.tvOptimizeContent.text = getString(R.string.optimize_battery)
                    binding.tvScore.text = String.format(Locale.getDefault(), "%1\$d", score)
                } else if (millisUntilFinished <= 4000) {
                    score += randomScoreStep()
                    binding.tvOptimizeContent.text = getString(R.string.optimize_battery_config)
                    binding.tvScore.text = String.format(Locale.getDefault(), "%1\$d", score)
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * This is a property initializer, so one instance exists from construction and can be removed
     * from the handler later. The time is saved only here, on completion, which makes both
     * launchers skip to the result page for 12 hours.
     */
    private val completeRunnable: Runnable = object : Runnable {
        override fun run() {
            PreferenceHelper.putLong("pre_battery_optimizing_time", System.currentTimeMillis())
            // source is the value read in initView and may be null.
            NewRecommandActivity.start(baseContext,
                getString(R.string.battery_optimization),
                "优化电池已完成", "", CompleteRecommendType.BATTERY_OPTIMIZING,
                "event_battery_optimization_finish_page_show", source,
                "event_battery_optimization_finish_page_close")
            finish()
        }
    }

    /**
     * It stops the animation, the countdown and the pending completion before dismissing. A
     * stopped run therefore never opens the result page or saves the time, and the next start
     * plays the sequence again.
     */
    class ConfirmClickListener(
        private val dialog: StopConfirmDialog,
        private val activity: BatteryOptimizingActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            //上报事件
            EventTracker.track("event_clean_cancel_dialog_confirm_click")
            activity.animation?.cancel()
            activity.countDownTimer?.cancel()
            activity.handler!!.removeCallbacks(activity.completeRunnable)
            dialog.dismiss()
            activity.showAdThenFinish()
        }
    }

    /**
     * Cancel only dismisses the dialog. The countdown keeps running behind it, so the run can
     * still complete.
     */
    class CancelClickListener(private val dialog: StopConfirmDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            //上报事件
            EventTracker.track("event_clean_cancel_dialog_cancel_click")
            dialog.dismiss()
        }
    }
}
