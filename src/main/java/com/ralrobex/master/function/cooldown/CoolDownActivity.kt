/*
 * Runs a timed cooling screen: a ten-second animator counting 0 to 100 drives the status text
 * while the snow view plays. When it ends, the snow stops, the finish images cross-fade in over
 * one second, the current time is stored under "pre_cool_down_time", and the recommendation page
 * opens before the activity closes. A back press opens a stop dialog instead; its confirm pauses
 * the animator, so the completion path never runs, and finishes only after the ad callback. The
 * nested listeners reach the activity, its binding and its animator through the references they
 * hold.
 */
package com.ralrobex.master.function.cooldown

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import com.ralrobex.master.function.common.NewRecommandActivity
import com.torsavio.library.common.base.BaseActivity
import com.torsavio.library.common.utils.AnimationHelper
import com.torsavio.library.function.manager.CompleteRecommendType
import com.sdandroid.server.ctscard.R
import app.clean.ui.databinding.ActivityCoolDownBinding
import app.analytics.EventProperties
import app.analytics.EventTracker
import com.ralrobex.master.function.dialog.StopConfirmDialog
import i.g.a.d.policy.FeatureFlags
import com.torsavio.library.common.utils.ActivityUtils
import core.library.common.util.helper.AnimationEndCallback
import com.torsavio.library.common.utils.PreferenceHelper
import core.library.common.ui.viewmodel.CoolDownViewModel
import com.torsavio.library.function.dialog.BaseDialog
import java.util.concurrent.TimeUnit

class CoolDownActivity : BaseActivity<CoolDownViewModel, ActivityCoolDownBinding>() {


    companion object {
        /**
         * Six hours in milliseconds, 21,600,000.
         */
        val COOL_DOWN_TIME = TimeUnit.HOURS.toMillis(6)
    }


    /**
     * Public so the nested listener classes can pause it or strip its listeners.
     */
    val animator = ValueAnimator.ofInt(0, 100)
    /**
     * Holds the most recent stop dialog, so onDestroy can dismiss it; each back press replaces it.
     */
    private var dialog: BaseDialog? = null

    /**
     * Back never closes the screen directly; only the dialog's confirm path or the completed
     * animation does.
     */
    override fun onBackPressed() {
        showStopDialog()
    }


    override fun getViewModelClass() = CoolDownViewModel::class.java
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        // Paused, not cancelled, as on the stop dialog's confirm, so a screen destroyed mid-way
        // neither records the time nor opens the finish page.
        animator.pause()
    }

    override fun initView() {
        // Preloads under the same key that showAdThenFinish later shows.
        FeatureFlags.preload(this, "cool_temperature_finish_standalone")
        // May be null; it is forwarded to the finish page through the end listener.
        val source = intent.getStringExtra("source")
        binding.vSnow.startSnow()
        val propertyBuilder = EventProperties()
        propertyBuilder.putProperty("source", intent.getStringExtra("source"))
        EventTracker.track("event_cool_down_page_show", propertyBuilder.properties)
        // Progress text changes with the animated percentage
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            // Values 0–30 show the system text, 31–60 the CPU text, and 61–100 the screen text;
            // for example, 45 shows the CPU text.
            when {
                value <= 30 -> binding.tvContent.text = getString(R.string.optimize_sys)
                value <= 60 -> binding.tvContent.text = getString(R.string.optimize_cpu)
                else -> binding.tvContent.text = getString(R.string.optimize_screen)
            }
        }
        animator.duration = 10 * 1000L
        // Attached before start so the completion path is in place for the first run.
        animator.addListener(CoolDownEndListener(this, source))
        animator.start()
    }



    class CoolDownEndListener(private val activity: CoolDownActivity, private val source: String?) : AnimatorListenerAdapter() {

        class FinishAnimationListener(private val endListener: CoolDownEndListener) : AnimationEndCallback {
            override fun onAnimationEnd(animation: Animator?) {
                // Forces both finish views fully opaque in case the fade's last frame stopped
                // short of 1.
                endListener.activity.binding.ivFinishBg.alpha = 1F
                endListener.activity.binding.ivFinish.alpha = 1F
                // Passes the launch source and the show and close event names to the finish page,
                // then closes this screen.
                NewRecommandActivity.start(endListener.activity, "手机降温",
                        "手机降温完成", "", CompleteRecommendType.COOL_DOWN,
                        "event_cool_down_finish_page_show",
                        endListener.source,
                        "event_cool_down_finish_page_close")
                endListener.activity.finish()
            }
        }

        // Cross-fades the cooling views out and the finish views in
        class FadeUpdateListener(private val endListener: CoolDownEndListener) : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The fade value goes from 0 to 1; at 0.25 the cooling views sit at 0.75 alpha and
                // the finish views at 0.25.
                endListener.activity.binding.ivCoolBg.alpha = 1F - (animation.animatedValue as Float)
                endListener.activity.binding.vSnow.alpha = 1F - (animation.animatedValue as Float)
                endListener.activity.binding.ivFinishBg.alpha = animation.animatedValue as Float
                endListener.activity.binding.ivFinish.alpha = animation.animatedValue as Float

            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Clearing both listener sets stops the percentage listener from overwriting the done
            // text and keeps this listener from running again.
            activity.animator.removeAllUpdateListeners()
            activity.animator.removeAllListeners()
            activity.binding.vSnow.stopSnow()
            activity.binding.tvContent.text = activity.getString(R.string.cool_down_done)
            AnimationHelper.animateFloat(0F, 1F, 1000L, FadeUpdateListener(this),
                    FinishAnimationListener(this))
            // Reached only on natural completion, so the stored time marks a finished cool-down.
            PreferenceHelper.putLong("pre_cool_down_time",System.currentTimeMillis());
        }

    }

    fun showAdThenFinish() {
        // finish() runs only from the callback, after showAd.
        FeatureFlags.showAd(this, "cool_temperature_finish_standalone") {
            finish()
        }

    }


    fun showStopDialog() {
        val stopDialog = StopConfirmDialog(this)
        dialog = stopDialog
        stopDialog.setConfirmListener(DialogConfirmClickListener(stopDialog,this))
        stopDialog.setCancelListener(DialogCancelClickListener(stopDialog))
        // The dialog is still stored in the field even when it is not shown.
        if (ActivityUtils.isActivityAlive(this)) {
            stopDialog.show()
            EventTracker.track("event_clean_cancel_dialog_show")
        }
    }


    class DialogConfirmClickListener(private val stopDialog: StopConfirmDialog,private val activity: CoolDownActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            EventTracker.track("event_clean_cancel_dialog_confirm_click")
            // Pausing rather than cancelling matters here, because cancel() would also fire
            // onAnimationEnd and run the completion path.
            activity.animator.pause()
            stopDialog.dismiss()
            activity.showAdThenFinish()
        }
    }

    class DialogCancelClickListener(private val stopDialog: StopConfirmDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The animator keeps running, so cooling resumes as if nothing happened.
            stopDialog.dismiss()
            EventTracker.track("event_clean_cancel_dialog_cancel_click")
        }
    }

    override fun getLayoutId() = R.layout.activity_cool_down

}
