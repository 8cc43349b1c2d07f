/*
 * Runs a timed boost screen. On creation it shows an amount of memory and counts it down to zero
 * over three seconds, while ProcessViewModel supplies package names that are killed on a
 * background coroutine. When the countdown ends, the finish animation plays. Three seconds later a
 * location-permission check decides whether a wifi scan animation runs before the result page
 * opens. The stop dialog, reached from the title bar or back, leads to showFinishAd, which sets
 * finishFlag so that the delayed permission check and the wifi animation's end no longer open the
 * result page. handler holds the delayed step, and onDestroy clears it.
 */
package com.ralrobex.master.function.clean.accelerate

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.ralrobex.master.function.common.NewRecommandActivity
import com.torsavio.library.common.base.BaseActivity
import me.drakeet.support.toast.ToastCompat
import com.torsavio.library.function.manager.CompleteRecommendType
import com.sdandroid.server.ctscard.R
import lib.common.core.base.viewmodel.MainViewModel
import com.torsavio.library.common.utils.ActivityUtils
import app.utils.FormatUtils
import com.torsavio.library.common.utils.PreferenceHelper
import modules.base.lib.common.utils.PermissionUtils
import com.torsavio.library.function.dialog.BaseDialog
import modules.base.lib.widget.wifi.WifiScanner
import app.clean.ui.databinding.ActivityAccelerateLayoutBinding
import app.analytics.EventTracker
import modules.cleaner.app.function.clean.accelerate.ProcessViewModel
import core.clean.master.function.dialog.PermissionDialog
import com.ralrobex.master.function.dialog.StopConfirmDialog
import i.g.a.d.policy.FeatureFlags
import app.log.PermissionManager
import modules.cleaner.app.function.system.ProcessKiller
import app.remote.config.PolicyManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.random.Random

class AccelerateActivity : BaseActivity<MainViewModel, ActivityAccelerateLayoutBinding>() {

    /**
     * The amount shown and counted down, in the form FormatUtils.splitSize takes; it is set once
     * in initView.
     */
    private var speedNumber = 0L
    /**
     * Set only by showFinishAd; once true, the delayed permission check and the end of the wifi
     * animation return without opening the result page.
     */
    private var finishFlag = false
    private var launchSplash = false

    /**
     * The latest non-null wifi scan result as text; whether it is null or empty decides if the
     * result page gets the wifi description and result.
     */
    private var wifiResult: String? = null
    private var viewModel: ProcessViewModel? = null
    private var stopDialog: BaseDialog? = null

    /**
     * Holds the latest non-empty package list from the view model; killAll works on a snapshot of
     * it.
     */
    private val cleanList = arrayListOf<String>()
    /**
     * Main-looper handler that carries the delayed permission step; onDestroy removes all its
     * callbacks so that step cannot run after the activity is gone.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.activity_accelerate_layout
    }

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    /**
     * Preloads the finish ad, wires the title bar to the stop dialog and starts the view model
     * load, then shows the amount and starts the countdown that drives the rest of the flow.
     */
    override fun initView() {
        FeatureFlags.preload(this, "onekey_boost_finish_standalone");
        ActivityUtils.fitStatusBar(binding.layoutTitle);
        binding.tvTitle.setText(R.string.speed_up);
        binding.layoutTitle.setOnClickListener {
            showStopConfirmDialog()
        }

        binding.vAnim.playAnimation()
        initViewModel()

        // The "number" extra is written by start. A value of 0 falls back to getMaxMemorySize()
        // times a random factor from 0 to 39, so the fallback can itself be 0.
        speedNumber = intent.getLongExtra("number", 0L)
        if (speedNumber == 0L) {
            speedNumber = FormatUtils.getTotalMemory() * Random.nextInt(40)
        }
        // splitSize returns the number at index 0 and the unit at index 1.
        val array = FormatUtils.splitSize(speedNumber, true)
        binding.tvGbNumber.text = array[0]
        binding.tvMbUnit.text = array[1]
        animateNumberCountdown(speedNumber)

        val source = intent?.getStringExtra("source")
        EventTracker.track("event_accelerae_page_show", "source", source)
    }

    /**
     * Each non-empty list from the view model replaces cleanList and starts a new round of kills;
     * empty lists are ignored and kill nothing.
     */
    fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ProcessViewModel::class.java)
        viewModel?.cleanListData?.observe(this) {
            if (it.isNotEmpty()) {
                cleanList.clear()
                cleanList.addAll(it)
                killAll()
            }
        }
        viewModel?.load()
    }

    // Kills the collected processes off the main thread
    private fun killAll() {
        // GlobalScope is not tied to this activity, so the kills keep running after it is
        // destroyed. They go through a copy, which the main thread's refills cannot change.
        val packages = cleanList.toList()
        GlobalScope.launch(Dispatchers.Default) {
            packages.forEach {
                Log.d("kestrel", "kill :$it")
                ProcessKiller.kill(this@AccelerateActivity, it)
            }
        }
    }


    /**
     * Records the clean time, then opens the result page. The wifi description and result are
     * passed only when wifiOperate is true, and empty strings otherwise; this screen then
     * finishes.
     */
    private fun showResultPage(wifiOperate: Boolean) {
        PreferenceHelper.putLong("speed_clean_time", System.currentTimeMillis())
        val description = resources.getString(R.string.finish_speed_up_desc)
        val wifiDes = if (wifiOperate) resources.getString(R.string.wifi_channel_result_desc) else ""
        val wifiResult = if (wifiOperate) getWifiResult() else ""
        NewRecommandActivity.startWithSecondary(
            this,
            completeTitle,
            description,
            "",
            wifiDes,
            wifiResult,
            CompleteRecommendType.ONE_KEY_BOOST,
            "event_accelerae_finish_page_show",
            intent.getStringExtra("source"),
            "event_accelerae_finish_page_close",
            launchSplash
        )
        finish()
    }

    override fun onBackPressed() {
        showStopConfirmDialog()
    }

    /**
     * finishFlag is set before the ad shows so that pending steps stop; the screen finishes in the
     * ad callback, and only if it is still alive.
     */
    private fun showFinishAd() {
        finishFlag = true
        FeatureFlags.showAd(this, "onekey_boost_finish_standalone") {
            if (ActivityUtils.isActivityAlive(this)) {
                finish()
            }
        }
    }

    private val completeTitle = "加速完成"
    /**
     * Request code that onRequestPermissionsResult matches to handle the wifi permission answer.
     */
    private val WIFI_PERMISSION_REQUEST_CODE = 260

    // The animator drops all of its listeners once it ends
    fun createValueAnimator(
        start: Float, end: Float, listener: ValueAnimator.AnimatorUpdateListener
    ): ValueAnimator {
        // Duration defaults to 400 ms; callers may override it with setDuration, as
        // playCleanFinishAnimation does for the icon fade-in.
        return ValueAnimator.ofFloat(start, end).apply {
            addUpdateListener(listener)
            duration = 400L
            addListener(AnimatorEndCleaner(this))
        }
    }

    /**
     * Starts a wifi scan whose non-null results are stored as they arrive, then swaps in the wifi
     * animation and plays it. When the animation ends, the result page includes the wifi lines
     * only if a result has arrived by then.
     */
    fun startWifiAnimation() {
        val wifiScanner = WifiScanner()
        wifiScanner.getResultLiveData().observe(this, {
            if (it != null) {
                setWifiResult(it.toString())
            }
        })
        wifiScanner.start(this)
        binding.ivClean.visibility = View.INVISIBLE
        binding.vAnim.setAnimation("anim/wifi_opt.json")
        binding.vAnim.visibility = View.VISIBLE
        binding.vAnim.alpha = 1f
        binding.vAnim.scaleX = 1f
        binding.vAnim.scaleY = 1f
        binding.vAnim.playAnimation()
        binding.vAnim.repeatCount = 3
        binding.vAnim.repeatMode = ValueAnimator.RESTART
        binding.vAnim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.vAnim.cancelAnimation()
                // A stop confirmed during the animation leaves the exit to the ad callback in
                // showFinishAd.
                if (isFinishRequested()) return
                showResultPage(!getWifiResult().isNullOrEmpty())
            }
        })
        binding.tvComplete.text = resources.getString(R.string.wifi_optimizing)
    }

    fun setWifiResult(result: String) {
        this.wifiResult = result
    }

    fun getWifiResult(): String? {
        return this.wifiResult
    }

    fun isFinishRequested(): Boolean {
        return finishFlag
    }

    /**
     * With the permission already present the wifi animation starts at once; otherwise the dialog
     * leads to skipping, requesting the permission, or opening settings.
     */
    private fun checkLocationPermission() {
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startWifiAnimation()
        } else {
            showPermissionDialog()
        }
    }


    /**
     * Fades in the done icon over 800 ms while the progress views shrink and fade to zero over 400
     * ms. After three seconds it runs the permission check, unless a stop was confirmed in the
     * meantime.
     */
    fun playCleanFinishAnimation() {
        binding.tvComplete.visibility = View.VISIBLE
        binding.tvComplete.text = resources.getString(R.string.had_speed_finish)
        binding.ivClean.visibility = View.VISIBLE
        createValueAnimator(0f, 1f, listener = {
            val fraction = it.animatedValue as Float
            binding.ivClean.scaleX = fraction
            binding.ivClean.scaleY = fraction
            binding.ivClean.alpha = fraction
        }).setDuration(800L).start()

        createValueAnimator(0f, 1f, listener = {
            val fraction = it.animatedValue as Float
            val v = 1 - fraction
            binding.llCleanParent.alpha = v
            binding.llCleanParent.scaleX = v
            binding.llCleanParent.scaleY = v
            binding.vAnim.alpha = v
            binding.vAnim.scaleX = v
            binding.vAnim.scaleY = v
        }).setDuration(400L).start()

        handler.postDelayed({
            if (isFinishRequested()) return@postDelayed
            checkLocationPermission()
        }, 3000L)
    }


    /**
     * A new dialog is built on each call, and the latest is kept in stopDialog for onDestroy; it
     * is shown only while the activity is alive. Confirm leads to showFinishAd, and cancel just
     * closes it.
     */
    fun showStopConfirmDialog() {
        stopDialog = StopConfirmDialog(this).apply {
            setConfirmListener(ConfirmCancelClickListener(this, this@AccelerateActivity))
            setCancelListener(DismissDialogClickListener(this))
            if (ActivityUtils.isActivityAlive(this@AccelerateActivity)) {
                show()
                EventTracker.track("event_clean_cancel_dialog_show")
            }
        }
    }

    /**
     * grantedAlready is read once, when the dialog is built. Cancel shows a toast and goes
     * straight to the result page without requesting anything.
     */
    fun showPermissionDialog() {
        val permissionDialog = PermissionDialog(this)
        permissionDialog.setType(1)
        val grantedAlready = PermissionManager.shouldShowWifiSettings(this)
        permissionDialog.setShowSettings(grantedAlready)
        permissionDialog.setCancelClickListener {
            ToastCompat.makeText(
                this,
                getString(R.string.wifi_no_permission),
                Toast.LENGTH_LONG
            ).show()
            permissionDialog.dismiss()
            showResultPage(!getWifiResult().isNullOrEmpty())
        }
        permissionDialog.setConfirmClickListener {
            EventTracker.track("authority_dialog_confirm")
            // If the permission was refused for good, the settings open and this screen finishes.
            // Otherwise the answer arrives in onRequestPermissionsResult.
            if (grantedAlready) {
                permissionDialog.dismiss()
                PermissionManager.openSettings(this)
                finish()
            } else {
                PermissionManager.requestWifiPermission(this, WIFI_PERMISSION_REQUEST_CODE)
                PermissionManager.markRequested()
            }
            permissionDialog.dismiss()
        }
        permissionDialog.show()
    }

    /**
     * Counts the shown amount from total down to 0 over 3000 ms; when it ends, the finish
     * animation starts, but only if the activity is still alive.
     */
    fun animateNumberCountdown(total: Long) {
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            val animatedFraction = valueAnimator.animatedValue as Float
            // Example: with total 4000 and an animated value of 0.25, the labels show
            // splitSize(1000); the last frame shows splitSize(0).
            val array = FormatUtils.splitSize((total * animatedFraction).toLong(), true)
            binding.tvGbNumber.text = array[0]
            binding.tvMbUnit.text = array[1]
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {
                if (ActivityUtils.isActivityAlive(this@AccelerateActivity)) {
                    playCleanFinishAnimation()
                }
            }

        })
        animator.duration = 3000L
        animator.start()
    }


    /**
     * Dismisses the last stop dialog and drops the pending permission step so that neither
     * outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopDialog?.dismiss()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * If the permission is granted, the wifi animation starts and PolicyManager is updated with
     * null; if it is denied, the result page opens at once. Other request codes are ignored here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == WIFI_PERMISSION_REQUEST_CODE) {
            if (PermissionManager.hasWifiPermission()) {
                startWifiAnimation()
                PolicyManager.getInstance().update(null)
            } else {
                showResultPage(!getWifiResult().isNullOrEmpty())
            }
        }
    }

    /**
     * Cancel button of the stop dialog: it logs the click and closes the dialog, and the boost
     * flow carries on.
     */
    private class DismissDialogClickListener(private val dialog: StopConfirmDialog) :
        View.OnClickListener {

        override fun onClick(v: View) {
            EventTracker.track("event_clean_cancel_dialog_cancel_click")
            dialog.dismiss()
        }

    }

    /**
     * Keeps the animator it was added to, so that at the end it can clear that animator's update
     * and lifecycle listeners, itself included.
     */
    private class AnimatorEndCleaner(private val animator: ValueAnimator) :
        AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            animator.removeAllUpdateListeners()
            animator.removeAllListeners()
        }
    }

    /**
     * Confirm button of the stop dialog: it logs the click, closes the dialog and hands off to
     * showFinishAd, which ends the screen after the ad.
     */
    private class ConfirmCancelClickListener(
        private val dialog: StopConfirmDialog,
        private val activity: AccelerateActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            EventTracker.track(
                "event_clean_cancel_dialog_confirm_click"
            )
            dialog.dismiss()
            activity.showFinishAd()
        }

    }

    companion object {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets cxt be a non-activity context. A cleanSize of 0 makes the
         * screen pick a random amount.
         */
        fun start(cxt: Context, cleanSize: Long = 0, source: String? = null) {
            val intent = Intent(cxt, AccelerateActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("number", cleanSize)

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            cxt.startActivity(intent)
        }

    }
}
