/*
 * Runs a battery-saving progress screen: it reads a source tag from its arguments, starts a
 * spinning image, and observes the view model's progress and current-item LiveData before starting
 * it. Each new item swaps its icon into one of two flipper images, and a progress of exactly 100
 * runs the completion sequence. That sequence reveals a completion image, shrinks away the flipper
 * and spinner, and after one second opens the result screen and finishes the host activity.
 */
package app.clean.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import app.clean.ui.databinding.PowerOptimizeLayoutBinding
import app.analytics.EventTracker
import app.ui.dialog.BackPressHandler
import app.library.core.common.base.BaseFragment
import com.torsavio.library.common.utils.ActivityUtils
import app.library.core.function.power.BatteryOptimizeViewModel
import app.library.core.function.power.CleanItem
import app.library.core.function.power.PowerHelper
import com.ralrobex.master.function.ads.OriginalAdOwner
import com.ralrobex.master.function.common.NewRecommandActivity
import com.torsavio.library.common.utils.AnimationHelper
import com.torsavio.library.function.manager.CompleteRecommendType
import com.sdandroid.server.ctscard.R

class BatteryOptimizeFragment : BaseFragment<BatteryOptimizeViewModel, PowerOptimizeLayoutBinding>(),
    BackPressHandler {

    /**
     * Compared by identity, so the flipper only advances when a different item object arrives; a
     * repeat of the same object only refreshes ivFirst and the text.
     */
    private var lastItem: CleanItem? = null
    /**
     * Starts at -1 so the first new item makes it 0 and loads ivSecond, the second loads ivFirst,
     * and so on, alternating with each showNext.
     */
    private var changeCount = -1
    private lateinit var source: String
    private val adOwner = OriginalAdOwner()

    override fun getLayoutId(): Int = R.layout.power_optimize_layout

    override fun getViewModelClass(): Class<BatteryOptimizeViewModel> {
        return BatteryOptimizeViewModel::class.java
    }

    override fun initView() {
        // Falls back to "home" when there are no arguments or no source entry; the value goes into
        // the show event and on to the result screen.
        source = arguments?.getString("source") ?: "home"
        val topLayout = getBinding().llTop
        ActivityUtils.fitStatusBar(topLayout)
        val rotateAnim = AnimationUtils.loadAnimation(context, R.anim.roate_anim)
        getBinding().ivAnim.startAnimation(rotateAnim)
        observeViewModel()

        EventTracker.track("event_phone_battery_saving_optimization_page_show", "source", source)
        lifecycle.addObserver(adOwner)
    }

    fun observeViewModel() {
        getViewModel().getProgress().observe(this, Observer { percent ->
            if (percent != null) {
                getBinding().tvPercent.text = percent.toString()
                getBinding().pbCoolDown.progress = percent
                if (percent == 100) {
                    playCompleteAnimation()
                }
            }
        })

        getViewModel().getCurrentItem().observe(this, Observer { item ->
            if (item != null) {
                if (lastItem !== item) {
                    lastItem = item
                    changeCount++
                    // Alternate the two flipper images so the next one shows the new item.
                    if (changeCount % 2 == 0) {
                        getBinding().ivSecond.setImageResource(item.getIconRes())
                    } else {
                        getBinding().ivFirst.setImageResource(item.getIconRes())
                    }
                    getBinding().flipper.showNext()
                } else {
                    getBinding().ivFirst.setImageResource(item.getIconRes())
                }
                getBinding().tvContent.text = item.getContent()
            }
        })

        // Started only after both observers above are attached.
        getViewModel().start()
    }

    private fun playCompleteAnimation() {
        getBinding().tvContent.text = resources.getString(R.string.opened_save_power)
        // Stops the rotation started in initView before the views fade.
        getBinding().ivAnim.animation.cancel()

        // Scales and fades the completion image in from 0 to 1 over 800 ms; the safe calls skip it
        // if no animator is returned.
        AnimationHelper.createFloatAnimator(0.0f, 1.0f, ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            getBinding().ivComplete.scaleX = value
            getBinding().ivComplete.scaleY = value
            getBinding().ivComplete.alpha = value
        })?.setDuration(800L)?.start()

        // Runs alongside at twice the speed: at value 0.25 the flipper and spinner sit at 0.75,
        // reaching 0 after 400 ms.
        AnimationHelper.createFloatAnimator(0.0f, 1.0f, ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            getBinding().flipper.alpha = 1 - value
            getBinding().flipper.scaleX = 1 - value
            getBinding().flipper.scaleY = 1 - value
            getBinding().ivAnim.alpha = 1 - value
        })?.setDuration(400L)?.start()

        // Fires one second later, after the shrink has ended, and does nothing if the activity is
        // no longer alive.
        getBinding().root.postDelayed({
            if (ActivityUtils.isActivityAlive(activity)) {
                NewRecommandActivity.start(context!!,
                    "超级省电",
                    "手机已成功省电",
                    "${PowerHelper.getSavePercent()}%",
                    CompleteRecommendType.POWER_SAVE,
                    "event_phone_battery_saving_finish_page_show",
                    source,
                    "event_phone_battery_saving_finish_page_close")
                activity!!.finish()
            }
        }, 1000)
    }

    companion object {
        /**
         * Puts source into the arguments bundle that initView reads.
         */
        fun newInstance(source: String): BatteryOptimizeFragment = BatteryOptimizeFragment().apply {
            arguments = Bundle().apply {
                putString("source", source)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return true
    }
}
