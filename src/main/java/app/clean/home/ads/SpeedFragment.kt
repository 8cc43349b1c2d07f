/*
 * Drives a home card from SpeedViewModel.speedSize. A null value is ignored. A value of 0 shows a
 * "cleaned" state with a random picture and item and schedules a reload five minutes later. Any
 * other value waits 500 ms, then counts up from 0 to that value over 3 seconds, updating number,
 * unit and colours. A click opens a recommendation page when the value is 0; otherwise it records
 * the clean time, tracks an event, sets needsRefresh and opens AccelerateActivity, and onResume
 * reloads once when that flag is set.
 */
package app.clean.home.ads

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.Observer
import animation.gradient.AnimatedGradientDrawable
import app.analytics.EventTracker
import app.analytics.EventProperties
import app.clean.ui.databinding.FragmentSpeedLayoutBinding
import app.home.SpeedViewModel
import com.ralrobex.master.function.clean.accelerate.AccelerateActivity
import com.ralrobex.master.function.common.NewRecommandActivity
import com.ralrobex.master.function.main.MainActivity
import com.ralrobex.master.function.util.ReportKeyEventUtils
import com.torsavio.library.function.manager.CompleteRecommendType
import com.sdandroid.server.ctscard.R
import common.util.NumberParser
import app.library.core.common.base.BaseFragment
import com.torsavio.library.common.utils.ActivityUtils
import app.utils.FormatUtils
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class SpeedFragment : BaseFragment<SpeedViewModel, FragmentSpeedLayoutBinding>() {

  private lateinit var speedBackground: AnimatedGradientDrawable

  /**
   * Set just before leaving for AccelerateActivity and cleared in onResume, so exactly one reload
   * follows the return.
   */
  var needsRefresh = false

  /**
   * Posted by showCleanedState and removed in onStop, so a stopped fragment never runs the delayed
   * reload.
   */
  private val resetRunnable = Runnable {
    viewModel.loadSpeedSize()
  }

  override fun getViewModelClass(): Class<SpeedViewModel> {
    return SpeedViewModel::class.java
  }

  override fun getLayoutId() = R.layout.fragment_speed_layout

  override fun initView() {
    speedBackground = AnimatedGradientDrawable(context!!)
    binding.root.background = speedBackground
    viewModel.speedSize.observe(this, Observer {
      if (it != null) {
        if (it == 0L) {
          showCleanedState()
        } else {
          toggleSpeedViews(false)
          binding.root.postDelayed({
            // The delayed start re-checks the activity and attachment, since the fragment may be
            // gone 500 ms later.
            if (activity != null && !activity!!.isFinishing && !isDetached)
              startScanAnimation(it)
          }, 500)
        }
      }
    })
    viewModel.loadSpeedSize()
    binding.root.setOnClickListener {
      if (ActivityUtils.isActivityAlive(activity)) {
        if (activity is MainActivity) {
          (activity as MainActivity).hideGuide(true)
        }
        // A value not loaded yet (null) is not equal to 0L and takes the accelerate branch.
        if (viewModel.speedSize.value == 0L) {
          NewRecommandActivity.start(
            activity!!,
            "\u52a0\u901f\u5b8c\u6210",
            getString(R.string.speed_finish_content),
            " ",
            CompleteRecommendType.ONE_KEY_BOOST,
            "event_accelerae_finish_page_show",
            "home",
            "event_accelerae_finish_page_close"
          )
        } else {
          viewModel.markSpeedCleanTime()
          ReportKeyEventUtils.reportKeyEvent("4", requireActivity())
          needsRefresh = true
          val properties = EventProperties()
          properties.putProperty("location", "home")
          EventTracker.track(
            "event_accelerae_click",
            properties.getProperties()
          )
          AccelerateActivity.start(activity!!, source = "home")
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    if (needsRefresh) {
      viewModel.loadSpeedSize()
      needsRefresh = false
    }
  }

  override fun onStop() {
    super.onStop()
    binding.root.removeCallbacks(resetRunnable)
  }

  fun clickRoot() {
    binding.root.performClick()
  }

  private fun showCleanedState() {
    if (ActivityUtils.isActivityAlive(activity) && isAdded) {
      toggleSpeedViews(true)
      binding.tvPercent.visibility = View.GONE
      binding.ivImg.setImageResource(
        when (Random.nextInt(10) > 5) {
          true -> R.drawable.img_cleaned_cup
          false -> R.drawable.img_cleaned_rocket
        }
      )
      val speedItem = viewModel.randomSpeedItem()
      binding.tvContent.setText(speedItem.title)
      binding.tvSpeed.text = speedItem.btnContent
      try {
        // 0 falls into the lowest branch of applySpeedColor, giving the default background and
        // colour one.
        applySpeedColor(0)
      } catch (e: Exception) {
        e.printStackTrace()
      }
      binding.root.postDelayed(resetRunnable, TimeUnit.MINUTES.toMillis(5))
    }
  }

  private fun startScanAnimation(size: Long) {
    // The Long is narrowed with toInt, so the animated range is whatever that Int holds.
    val valueAnimator = ValueAnimator.ofInt(0, size.toInt())
    valueAnimator.duration = 3000
    binding.lottieScan.visibility = View.VISIBLE
    binding.lottieScan.playAnimation()
    valueAnimator.addUpdateListener { animation ->
      animation?.let {
        // The animator is not tied to the lifecycle, so each frame checks the host before touching
        // views.
        if (ActivityUtils.isActivityAlive(activity)
          && isAdded
        ) {
          try {
            val value = NumberParser.parseInt(it.animatedValue)
            applySpeedColor(value)
            // The animated value is multiplied by 1024 before formatting; e.g. 512 becomes 524288,
            // and splitSize returns number and unit as entries 0 and 1.
            val pairs = FormatUtils.splitSize(value * 1024L, false)
            binding.tvNum.text = pairs[0]
            binding.tvUnit.text = pairs[1]
          } catch (e: java.lang.Exception) {
            e.printStackTrace()
          }
        }
      }
    }
    valueAnimator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (ActivityUtils.isActivityAlive(activity)
          && isAdded
        ) {
          // Once counting ends, the scan animation is replaced by the memory labels, the
          // accelerate button text and the percent text in the asset font.
          binding.lottieScan.cancelAnimation()
          binding.lottieScan.visibility = View.GONE
          binding.tvMemory.visibility = View.VISIBLE
          binding.tvFreeMemory.visibility = View.VISIBLE
          binding.tvSpeed.text = resources.getString(R.string.btn_accelerate)
          val typeface = Typeface.createFromAsset(activity!!.assets, "youshe.ttf")
          binding.tvPercent.typeface = typeface
          binding.tvPercent.visibility = View.VISIBLE
        }
      }
    })
    valueAnimator.start()
  }

  private fun toggleSpeedViews(cleaned: Boolean) {
    binding.speedSize.visibility = if (cleaned) View.GONE else View.VISIBLE
    binding.tvContent.visibility = if (cleaned) View.VISIBLE else View.GONE
    binding.ivImg.visibility = if (cleaned) View.VISIBLE else View.GONE
  }

  private fun applySpeedColor(
    speed: Int
  ) {
    // Thresholds are 819200 for warning and 614400 for orange; e.g. 700000 takes the orange branch
    // and 900000 the warning one.
    if (speed > 800 * 1024) {
      speedBackground.animateToWarning(context!!)
      binding.tvSpeed.setTextColor(resources.getColor(R.color.speed_btn_color_three))
      binding.tvPercent.setTextColor(resources.getColor(R.color.speed_btn_color_three))
    } else if (speed > 600 * 1024) {
      speedBackground.animateToOrange()
      binding.tvSpeed.setTextColor(resources.getColor(R.color.speed_btn_color_two))
      binding.tvPercent.setTextColor(resources.getColor(R.color.speed_btn_color_two))
    } else {
      speedBackground.animateToDefault()
      binding.tvSpeed.setTextColor(resources.getColor(R.color.speed_btn_color_one))
      binding.tvPercent.setTextColor(resources.getColor(R.color.speed_btn_color_one))
    }
  }
}
